package com.valredor.yundimember.screens;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.model.SCSubmitOpenServiceModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.usercenter.myservice.PatientServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** "My service" in the user centre lists the service packs the user has bought, or says there are none. */
public class PatientServiceActivityTest extends ScreenTestBase {

    @Test
    public void listsTheBoughtPacks() throws Exception {
        final PatientServiceActivity empty = Robolectric.buildActivity(PatientServiceActivity.class).setup().get();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return empty.findViewById(R.id.tv_patient_service_empty).getVisibility() == View.VISIBLE;
            }
        });

        SCSubmitOpenServiceModel open = new SCSubmitOpenServiceModel();
        open.setUserId(mUser.getUserId());
        open.setServicePackId("1");
        Result opened = new Result();
        ValredorAPIImpl.getInstance(RuntimeEnvironment.getApplication()).openService(open, opened, SCEnum.STYLE_GETDATA.SERVERONLY);
        ok(opened);

        PatientServiceActivity activity = Robolectric.buildActivity(PatientServiceActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_patient_service);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_patient_service_empty).getVisibility());
    }
}
