/*
 * Loads the signed-in user's step history for the current month and draws it once the screen is
 * built. setContentView binds the chart and the two text views, sets up the chart, then starts
 * getStepHistory. Its success callback hands the result to showChart, which fills in the totals
 * and builds one data set with an x label and a y entry per day at the same index. Failure, cancel
 * and a null result leave the chart showing its no-data text.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCStepHistoryListModel;
import com.valredor.sdk.model.SCStepHistoryModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.TimeUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 步数趋势: this month's daily steps (ValredorAPIImpl.getStepHistoryList from the first of the
 * month to today) as a line chart, one point a day labelled with its day, and the month's total
 * and daily average.
 */
public class StepCounterChartActivity extends TitleActivity {

    private LineChart mLineChart;
    private TextView mTotalTv;
    private TextView mAverageTv;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_step_counter_chart);
        mLineChart = (LineChart) findViewById(R.id.lc_activity_step_counter_chart);
        mTotalTv = (TextView) findViewById(R.id.tv_activity_step_counter_chart_total);
        mAverageTv = (TextView) findViewById(R.id.tv_activity_step_counter_chart_average);
        // The empty description removes the chart's default corner text, and turning off scaling
        // and pinch keeps the whole month fixed in view.
        mLineChart.setDescription("");
        mLineChart.setNoDataText(getString(R.string.step_counter_chart_no_data));
        mLineChart.setScaleEnabled(false);
        mLineChart.setPinchZoom(false);
        // Requested last, after the views exist, because the callback writes to them.
        getStepHistory();
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.step_counter_chart_title);
    }

    private void getStepHistory() {
        SCUserModel userModel = Utils.getUserInfo(this);
        // The argument 0 gives this month's span, with the start date at index 0 and the end date
        // at index 1.
        List<String> startEndDate = TimeUtils.getStartEndDayOfMonth(0);
        ValredorAPIImpl.getInstance(this).getStepHistoryList(userModel.getUserId(), startEndDate.get(0), startEndDate.get(1), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // The result is cast to SCStepHistoryListModel; a null result draws nothing.
                if (t != null) {
                    showChart((SCStepHistoryListModel) t);
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private void showChart(SCStepHistoryListModel listModel) {
        // An empty total or average shows "0" instead, and the values go into the format resources
        // as text.
        mTotalTv.setText(getString(R.string.step_counter_chart_total, Utils.isEmpty(listModel.getTotalExercise()) ? "0" : listModel.getTotalExercise()));
        mAverageTv.setText(getString(R.string.step_counter_chart_average, Utils.isEmpty(listModel.getAverageExercise()) ? "0" : listModel.getAverageExercise()));
        List<SCStepHistoryModel> dayList = listModel.getDataList();
        // Returning here skips setData, so the chart keeps its no-data text while the totals are
        // already filled in.
        if (dayList == null || dayList.isEmpty()) {
            return;
        }
        List<String> xVals = new ArrayList<String>();
        List<Entry> yVals = new ArrayList<Entry>();
        // The loop index i is the x slot of both the label and the entry, so label i and point i
        // line up.
        for (int i = 0; i < dayList.size(); i++) {
            SCStepHistoryModel day = dayList.get(i);
            String date = day.getExerciseDate();
            // "2020-05-07" is labelled "07".
            xVals.add(date != null && date.length() >= 2 ? date.substring(date.length() - 2) : "");
            float steps = 0;
            // Float.parseFloat throws on null or non-numeric text, which is caught below; "1234"
            // plots as 1234.0.
            try {
                steps = Float.parseFloat(day.getAmount());
            } catch (Exception e) {
                // a day without a number counts as 0 steps
            }
            yVals.add(new Entry(steps, i));
        }
        // A single data set, named with the chart title and drawn in the app's base colour for
        // both the line and the dots.
        LineDataSet dataSet = new LineDataSet(yVals, getString(R.string.step_counter_chart_title));
        dataSet.setColor(ContextCompat.getColor(this, R.color.app_base_color));
        dataSet.setCircleColor(ContextCompat.getColor(this, R.color.app_base_color));
        List<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(dataSet);
        mLineChart.setData(new LineData(xVals, dataSets));
        // Redraws now that the data has arrived, which happens after the first layout.
        mLineChart.invalidate();
    }
}
