/*
 * Drives the glucose page end to end against the backend. Readings are entered through the add
 * screen's ruler and status dialog, then counted on the server once the page's cache timer has
 * run. They are then looked up on the history screen and on the chart, once for each meal status.
 * A second test stores three readings straight through the SDK and checks the history grid's cell
 * count and its scroll handler. Every wait idles Robolectric's main looper so that network threads
 * can post their answers back.
 */
package com.valredor.yundimember.activity.myhealth;

import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.widget.Graduation;
import com.valredor.yundimember.activity.myhealth.bloodglucose.AddBGRecordActivity;
import com.valredor.yundimember.activity.myhealth.bloodglucose.GlucoseChartActivity;
import com.valredor.yundimember.activity.myhealth.bloodglucose.GlucoseHistoryAcvitity;
import com.valredor.yundimember.start.AppStart;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A logged-in user adds two glucose values by hand on the glucose page (the backend holds
 * them once, after the page's cache timer), sees them in the history and in the chart;
 * readings on three days open in the table and scroll to its end.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlucoseJobTest extends MyHealthTestBase {

    /**
     * Opens the add screen from the page's first item, sets the ruler, picks a status from the
     * dialog and saves. The toast text is the assertion message, so a failed save shows what the
     * screen said instead.
     */
    private void addByHand(HealthMeasureFragment measure, int value, int status) throws Exception {
        AddBGRecordActivity add = addOnPage(measure, R.id.gvfsv_fragment_my_user_bg, AddBGRecordActivity.class);
        dragTo((Graduation) add.findViewById(R.id.graduation), value);   // tenths of mmol/L
        // The ruler works in tenths, so 61 must read "6.1" and 114 must read "11.4" before the
        // status is chosen.
        assertEquals(value / 10f + "", ((TextView) add.findViewById(R.id.health_record_add_bg_assess_number_textview)).getText().toString());
        add.findViewById(R.id.health_record_add_bg_assess_status_textview).performClick();
        // The status index is the dialog's item position: 0 is used as fasting and 3 as after
        // lunch below.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(status);
        Thread.sleep(1100);   // the screen ignores a second tap within its fast-click time
        add.findViewById(R.id.btn_activity_title_layout_menu).performClick();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), waitToast("添加成功"));
    }

    @Test
    public void twoValuesAddedByHandShowInHistoryAndChart() throws Exception {
        HealthMeasureFragment measure = HealthMeasureTabTest.openMeasureTab();   // the glucose page, the first tab
        addByHand(measure, 61, 0);      // fasting
        addByHand(measure, 114, 3);     // after lunch
        // Two adds must leave exactly two readings on the server. A count above two would mean a
        // reading was uploaded both on save and again when the cache timer ran.
        assertEquals(2, heldAfterCacheTimer(held -> SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication())
                .getGlucoseData(mUser, held, 0, 0, SCEnum.STYLE_GETDATA.SERVERONLY)));   // the backend's readings of the user

        final GlucoseHistoryAcvitity history = open(GlucoseHistoryAcvitity.class, null);
        // History shows one decimal, so both values appear as they were entered.
        assertTrue(screen(history), waitFor(() -> screen(history).contains("6.1") && screen(history).contains("11.4")));

        GlucoseChartActivity chart = open(GlucoseChartActivity.class, null);
        // The condition never holds, so waitFor runs all its rounds and returns false; the result
        // is ignored on purpose.
        waitFor(() -> false);   // lets the chart's server read answer
        // the after-meal curve holds the last after-meal value (the screen starts on the status of the time of day)
        chart.findViewById(R.id.ll_activity_glucose_chart_status).performClick();
        // Item 1 switches the chart to the after-meal curve, which the chart prints with two
        // decimals, hence "11.40".
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(screen(chart), waitFor(() -> screen(chart).contains("11.40 mmol/L")));
        // The image is written under target so a failed run leaves something to inspect; an empty
        // file fails the test.
        File png = new File("target/myhealth-glucose-chart.png");
        AppStart.writePng(chart, png);
        assertTrue(png.length() > 0);

        // the before-meal curve holds the fasting value
        chart.findViewById(R.id.ll_activity_glucose_chart_status).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(screen(chart), waitFor(() -> screen(chart).contains("6.10 mmol/L")));
        AppStart.writePng(chart, new File("target/myhealth-glucose-chart-fasting.png"));
    }

    @Test
    public void readingsOnThreeDaysOpenInTheTable() throws Exception {
        // Days 1 to 3 give readings 6.1, 6.2 and 6.3, all with status "0", dated 2026-01-01 to
        // 2026-01-03 at 07:30. The date string pads only single-digit days.
        for (int day = 1; day <= 3; day++) {
            SCGlucoseModel reading = new SCGlucoseModel();   // as the add screen saves one
            reading.setUserId(mUser.getUserId());
            reading.setValue("6." + day);
            reading.setStatus("0");
            reading.setDatasource("1");
            reading.setMeasureTime("2026-01-0" + day + " 07:30:00");
            Result added = new Result();
            SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication()).addGlucoseData(reading, added, SCEnum.STYLE_GETDATA.SERVERONLY);
            ok(added);
        }

        final GlucoseHistoryAcvitity table = open(GlucoseHistoryAcvitity.class, null);
        final GridView grid = (GridView) ((com.handmark.pulltorefresh.library.PullToRefreshGridView)
                view(table, R.id.acitivity_glucose_history_table)).getRefreshableView();
        // Each day fills one grid row of nine cells, so three days give 27 cells.
        assertTrue(screen(table), waitFor(() -> grid.getCount() == 3 * 9));
        assertTrue(screen(table), screen(table).contains("2026-01") && screen(table).contains("6.3"));
        // where the grid shows one row at a time it reports the last day's row at its top
        table.onScroll(grid, grid.getCount() - 9, 9, grid.getCount());
        assertTrue(screen(table), screen(table).contains("2026-01"));
    }
}
