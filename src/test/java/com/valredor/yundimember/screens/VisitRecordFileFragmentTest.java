package com.valredor.yundimember.screens;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.model.SCAddFileRecordModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealthservice.change.HealthFileActivity;
import com.valredor.yundimember.activity.myhealthservice.change.healthfile.VisitRecordFileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The health file's visit-record tab lists the user's visit records (type "2"); nothing is added there. */
public class VisitRecordFileFragmentTest extends ScreenTestBase {

    private void addRecord(String type) throws Exception {
        SCAddFileRecordModel model = new SCAddFileRecordModel();
        model.setUserId(mUser.getUserId());
        model.setType(type);
        model.setFileTime("2026-11-02");
        model.setInputStatus("2");
        Result added = new Result();
        ValredorAPIImpl.getInstance(RuntimeEnvironment.getApplication()).addFileRecord(model, added, SCEnum.STYLE_GETDATA.SERVERONLY);
        ok(added);
    }

    @Test
    public void showsTheVisitRecords() throws Exception {
        addRecord("2");
        HealthFileActivity activity = Robolectric.buildActivity(HealthFileActivity.class).setup().get();
        VisitRecordFileFragment visit = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VisitRecordFileFragment) {
                visit = (VisitRecordFileFragment) fragment;
            }
        }
        assertNotNull(visit);
        final RecyclerView list = (RecyclerView) visit.getView().findViewById(R.id.rv_fragment_health_file);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, visit.getView().findViewById(R.id.iv_fragment_health_file_add).getVisibility());
    }
}
