package com.valredor.yundimember.screens;

import android.content.Intent;
import android.webkit.WebView;

import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealthservice.HealthReportInformationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A health report row (HealthReportFragment) opens the report page at the URL it built. */
public class HealthReportInformationActivityTest extends AppTestBase {

    @Test
    public void loadsTheReportUrl() {
        String url = "http://localhost:" + Integer.getInteger("backend.port", 18080) + "/page/healthReport?userId=u1&medicalRecordId=m1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthReportInformationActivity.class).putExtra("health_record_url", url);
        HealthReportInformationActivity activity = Robolectric.buildActivity(HealthReportInformationActivity.class, intent).setup().get();

        WebView web = (WebView) activity.findViewById(R.id.wv_health_report_information);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
