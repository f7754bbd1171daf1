/*
 * Uploads one day of steps, dated today, for the logged-in user, then opens the step chart and
 * checks the drawn point and the total label. The upload is server-only and must succeed before
 * the activity is built, because the activity loads the month's days when it is created. The chart
 * data is set from a network callback, so waitFor spins the looper until getData is no longer
 * null.
 */
package com.valredor.yundimember.screens;

import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.model.SCSyncStepListModel;
import com.valredor.sdk.model.SCUploadStepModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.util.TimeUtils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.dietandsport.StepCounterChartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The step trend draws this month's synced days, one point each, with the month's total. */
public class StepCounterChartActivityTest extends ScreenTestBase {

    @Test
    public void drawsTheSyncedDays() throws Exception {
        List<SCUploadStepModel> days = new ArrayList<SCUploadStepModel>();
        SCUploadStepModel today = new SCUploadStepModel();
        today.setUserId(mUser.getUserId());
        // Today always falls in the current month, so the one synced day is sure to be in the
        // month the chart shows.
        today.setExerciseDate(TimeUtils.getTodayDate());
        today.setAmount("4200");
        days.add(today);
        SCSyncStepListModel sync = new SCSyncStepListModel();
        sync.setExercises(days);
        Result synced = new Result();
        ValredorAPIImpl.getInstance(RuntimeEnvironment.getApplication()).uploadStepCounter(sync, synced, SCEnum.STYLE_GETDATA.SERVERONLY);
        ok(synced);

        StepCounterChartActivity activity = Robolectric.buildActivity(StepCounterChartActivity.class).setup().get();
        final LineChart chart = (LineChart) activity.findViewById(R.id.lc_activity_step_counter_chart);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return chart.getData() != null;
            }
        });
        LineData data = chart.getData();
        // One synced day must give exactly one entry in the first data set.
        assertEquals(1, data.getDataSets().get(0).getEntryCount());
        // The amount string "4200" must come back as the y value 4200, compared with zero
        // tolerance.
        assertEquals(4200f, data.getDataSets().get(0).getYVals().get(0).getVal(), 0f);
        // The label is formatted from the step_counter_chart_total resource; with a single day,
        // the total equals that day's amount.
        assertEquals(activity.getString(R.string.step_counter_chart_total, "4200"),
                ((TextView) activity.findViewById(R.id.tv_activity_step_counter_chart_total)).getText().toString());
    }
}
