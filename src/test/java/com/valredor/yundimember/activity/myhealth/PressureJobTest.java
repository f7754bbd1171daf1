/*
 * Adds blood pressure readings by hand and checks where they appear. Readings come in either
 * through the pressure page's add screen, using the picker dialog in choose, or straight through
 * the SDK without a pulse. They are then counted on the server and looked for in the history, the
 * chart and the monthly report list. The report test follows the list to a single month's page and
 * fetches that page's URL to check the HTML itself. The add screen must refuse a systolic value
 * that is not above the diastolic one.
 */
package com.valredor.yundimember.activity.myhealth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;

import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.bloodpressure.MyUserBPAddOrEditRecordActivity;
import com.valredor.yundimember.activity.myhealth.bloodpressure.PressureChartActivity;
import com.valredor.yundimember.activity.myhealth.bloodpressure.PressureHistoryAcvitity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pressure value added by hand (on the pressure page, stored once) shows in the history and the month's report; systolic not above diastolic is refused. */
public class PressureJobTest extends MyHealthTestBase {

    /**
     * Opens the add screen directly with mode 1 and the logged-in user, instead of going through
     * the measure page.
     */
    private MyUserBPAddOrEditRecordActivity openAdd() {
        Bundle extras = new Bundle();
        extras.putInt("bp_mode", 1);                       // as MeasureFragment passes them
        extras.putSerializable("user_info_name", mUser);
        return open(MyUserBPAddOrEditRecordActivity.class, extras);
    }

    /**
     * Sets both pickers in the pressure dialog, confirms it, then saves; the save's outcome is
     * left to the caller's toast check.
     */
    private static void choose(MyUserBPAddOrEditRecordActivity add, int systolic, int diastolic) throws Exception {
        add.findViewById(R.id.view_pressure).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker_systolic)).setValue(systolic);
        ((NumberPicker) dialog.findViewById(R.id.picker_diastolic)).setValue(diastolic);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();   // the dialog's buttons answer through its handler
        Thread.sleep(1100);   // past the screen's fast-click time
        add.findViewById(R.id.btn_activity_title_layout_menu).performClick();
    }

    @Test
    public void pressureAddedByHandShowsInHistory() throws Exception {
        HealthMeasureFragment measure = HealthMeasureTabTest.openMeasureTab();
        ((ViewGroup) measure.getView().findViewById(R.id.tl_fragment_health_measure)).getChildAt(1).performClick();   // the pressure page
        shadowOf(getMainLooper()).idle();
        for (int[] bp : new int[][] {{128, 82}, {135, 85}}) {
            choose(addOnPage(measure, R.id.gvfsv_fragment_my_user_bp, MyUserBPAddOrEditRecordActivity.class), bp[0], bp[1]);
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), waitToast("添加成功"));
            // Clearing the toast makes the second reading's waitToast wait for its own message,
            // not find the first one's.
            ShadowToast.reset();
        }
        // Two saves must give exactly two server readings, so neither is uploaded a second time
        // when the cache timer runs.
        assertEquals(2, heldAfterCacheTimer(held -> SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication())
                .getPressureData(mUser, held, 0, 0, SCEnum.STYLE_GETDATA.SERVERONLY)));   // the backend's readings of the user: each once

        Bundle extras = new Bundle();
        extras.putSerializable("user_info_name", mUser);
        final PressureHistoryAcvitity history = open(PressureHistoryAcvitity.class, extras);
        // 135 and 85 come from the second reading.
        assertTrue(screen(history), waitFor(() -> screen(history).contains("135") && screen(history).contains("85")));
    }

    /** Stores a reading as the add screen saves one with its pulse set to none. */
    private void addWithoutPulse(String measureTime) throws Exception {
        // No pulse is set, and every reading is 128/82 with datasource "1"; only the time varies.
        SCPressureModel reading = new SCPressureModel();
        reading.setUserId(mUser.getUserId());
        reading.setSystolic("128");
        reading.setDiastolic("82");
        reading.setDatasource("1");
        reading.setMeasureTime(measureTime);
        Result added = new Result();
        SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication()).addPressureData(reading, added, SCEnum.STYLE_GETDATA.SERVERONLY);
        ok(added);
    }

    @Test
    public void readingWithoutPulseShowsInTheChart() throws Exception {
        // Dating the reading now places it in the chart's current range.
        addWithoutPulse(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        final PressureChartActivity chart = open(PressureChartActivity.class, null);
        assertTrue(screen(chart), waitFor(() -> screen(chart).contains("128/82")));
    }

    @Test
    public void fullReportListKeepsItsRowsWhenTheNextPageIsEmpty() throws Exception {
        for (int month = 1; month <= 10; month++) {   // ten monthly reports: exactly one page
            // One reading on the 15th of each month from January to October 2025 gives ten monthly
            // reports, exactly one page.
            addWithoutPulse(String.format(Locale.US, "2025-%02d-15 08:00:00", month));
        }
        final PressureReportListActivity list = open(PressureReportListActivity.class, null);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.patient_pressure_report_rl);
        // Eleven items are the ten reports plus the load-more footer.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 11));   // ten rows and the load-more footer
        // Showing the footer makes the list ask for the next page, which has no rows.
        rows.scrollToPosition(10);   // the footer asks for the next page, which is empty
        waitFor(() -> false);
        // An empty next page must leave the loaded rows showing and keep the empty view hidden.
        assertEquals(View.VISIBLE, list.findViewById(R.id.patient_pressure_report_sl).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.patient_pressure_report_empty_ll).getVisibility());
    }

    @Test
    public void systolicNotAboveDiastolicShowsTheMessage() throws Exception {
        // Equal values, 90 and 90, must be refused the same way as a lower systolic value.
        choose(openAdd(), 90, 90);
        assertTrue(waitToast("收缩压须大于舒张压"));
    }

    @Test
    public void reportOfTheMonthIsShownAndListed() throws Exception {
        final PressureReportActivity empty = open(PressureReportActivity.class, null);
        // Before any reading exists, the report screen shows its empty view.
        assertTrue(waitFor(() -> empty.findViewById(R.id.patient_pressure_report_empty_ll).getVisibility() == View.VISIBLE));

        choose(openAdd(), 142, 91);
        assertTrue(waitToast("添加成功"));
        final PressureReportActivity report = open(PressureReportActivity.class, null);
        final View menu = report.findViewById(R.id.btn_activity_title_layout_menu);
        // The title bar's menu only appears once the server has a report, so it is awaited before
        // being tapped.
        assertTrue(waitFor(() -> menu.getVisibility() == View.VISIBLE));   // a report exists: the list can be opened
        menu.performClick();
        Intent listIntent = shadowOf(report).getNextStartedActivity();
        assertEquals(PressureReportListActivity.class.getName(), listIntent.getComponent().getClassName());

        final PressureReportListActivity list = Robolectric.buildActivity(PressureReportListActivity.class, listIntent).setup().get();
        // The month is formatted the same way the list prints it, for the current month of the
        // reading just added.
        final String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
        assertTrue(screen(list), waitFor(() -> screen(list).contains(month)));

        // the month's report opens as a page of that month's readings
        ((RecyclerView) list.findViewById(R.id.patient_pressure_report_rl)).getChildAt(0).performClick();
        // The row's click starts the report page, and the page is built from that intent so it
        // gets the url extra.
        Intent pageIntent = shadowOf(list).getNextStartedActivity();
        PressureReportActivity page = Robolectric.buildActivity(PressureReportActivity.class, pageIntent).setup().get();
        // The page's web view wraps a platform WebView through getView, and that inner view's
        // shadow records the URL that was loaded.
        String url = shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.patient_pressure_report_webview)).getView()).getLastLoadedUrl();
        assertEquals(pageIntent.getStringExtra("url"), url);
        assertEquals(View.GONE, page.findViewById(R.id.patient_pressure_report_empty_ll).getVisibility());   // no 暂无数据 under the report
        // The page's HTML is fetched straight from the URL to check that it holds the month and
        // the 142/91 reading.
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains(month) && html.contains("142/91"));
        }
    }
}
