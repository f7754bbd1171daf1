package com.valredor.yundimember.screens;

import android.content.Intent;
import android.widget.TextView;

import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;
import com.valredor.weex.ui.WXStudioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Without the Weex renderer, the studio page shows the studio it was opened for (CompanyListActivity's extras). */
public class WeexScreensTest extends AppTestBase {

    @Test
    public void studioPageShowsTheStudio() {
        SCCompanyModel company = new SCCompanyModel();
        company.setComCName("Riverside Care Studio");
        company.setComCode("C001");
        company.setGoodAtArea("Diabetes");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXStudioActivity.class)
                .putExtra("studioId", "C001").putExtra("userId", "u1").putExtra("company_info", company).putExtra("mode", 2);
        WXStudioActivity activity = Robolectric.buildActivity(WXStudioActivity.class, intent).setup().get();

        assertEquals("Riverside Care Studio", ((TextView) activity.findViewById(R.id.tv_activity_title_layout_title)).getText().toString());
        assertEquals("Diabetes", ((TextView) activity.findViewById(R.id.tv_activity_wx_studio_good_at)).getText().toString());
        assertEquals("C001", ((TextView) activity.findViewById(R.id.tv_activity_wx_studio_code)).getText().toString());
    }
}
