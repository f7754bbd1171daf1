/*
 * Builds a weight trend display from a list of SCBMIModel records on two stacked CombinedCharts.
 * The foreground chart holds the green weight line. The background chart holds filled limit bands
 * and a grey divider line. Both charts get the same x labels and the same y maximum: setData
 * builds the labels from the day of month of the dates Utils returns for the week or month
 * starting at mStartTime, and getMaxWeightValue gives the maximum. Tapping a point on either chart
 * records its index, writes that record's date, weight, BMI result and BMI into the info TextView,
 * redraws the foreground chart so the tapped point is hollow, and forwards the event to the
 * ChartListener; setWeightBMIInfoTextView and initBackgroundChart must run before any tap or
 * refreshChartView, since both reuse the view and the stored background chart.
 */
package com.valredor.yundimember.activity.myhealth.bmi;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.MyUserChartConfig.STATUS;
import com.valredor.yundimember.activity.myhealth.MyUserChartConfig.STYLE;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 体重趋势图显示
 */
public class MyUserWeightChartConfig {
    private static final String TAG = MyUserWeightChartConfig.class.getSimpleName();
    private CombinedChart mChart;
    /**
     * Records in plotting order: record i is plotted at x index i, and the same index picks the
     * record whose info is shown when a point is tapped.
     */
    private List<SCBMIModel> mList;
    private Context mContext;
    /*体重上限*/
    private float mLimitUp = 280;
    /*体重下限*/
    private float mLimitDown = 10;
    /*Y轴刻度的倍数*/
    private static final int MULTIPLE_VALUE = 20;
    /*点的数量*/
    private int mCount;
    /**
     * Set when the user taps a point inside the record list and cleared by refreshChartView; while
     * it is set, initChartView keeps mCurrentClickIndex instead of moving it back to the last
     * record.
     */
    private boolean isSelected = false;
    /**
     * Info text of the last tapped record, which onNothingSelected puts back into the view; it
     * stays null until a point has been tapped.
     */
    private CharSequence weightBMIInfo;
    private STYLE mStyle;
    private STATUS mStatus;
    /**
     * Days of the shown week or month, filled by setData from Utils; if that call throws, the
     * previous list stays and its labels are reused.
     */
    private ArrayList<Date> dates = new ArrayList<Date>();
    private int weekStyleDay;//在周类型下，距离月类型下的日
    private int weekStyleMonth;//在周类型下，选定日对应的月份，1，2，3...12
    private int weekStyleNextMonth;//在周类型月类型切换，如果有跨月现象（此数据为跨月后的月份）
    private TextView mWeightBMIInfoView;
    /**
     * Stored by initBackgroundChart so refreshChartView can rebuild it; it is null until that
     * method has run.
     */
    private CombinedChart mBackgroundChart;
    /**
     * Receives every selection after this class has handled it, including taps whose index lies
     * outside the record list.
     */
    private ChartListener mChartListener;
    private SimpleDateFormat dateFormatMMdd = new SimpleDateFormat("MM月dd日");
    /**
     * Two-digit day of month used for each x axis label.
     */
    private SimpleDateFormat dateFormatdd = new SimpleDateFormat("dd");

    private SimpleDateFormat dateFormatMM = new SimpleDateFormat("MM");
    /*已保存当前选择的横坐标*/
    private int mCurrentClickIndex;

    /**
     * Callback for a selection on either chart, given the library's own entry, data set index and
     * highlight.
     */
    public interface ChartListener {
        void onValueSelected(Entry e, int dataSetIndex, Highlight h);
    }

    /**
     * Start of the shown period, passed unchanged to Utils.getWeekOrMonthShowStr each time the x
     * labels are built.
     */
    private String mStartTime;

    /**
     * Only stores references; nothing is drawn until initChartView and initBackgroundChart are
     * called.
     */
    public MyUserWeightChartConfig(CombinedChart chart, List<SCBMIModel> list, Context context, ChartListener listener, STATUS status, String time) {
        mChart = chart;
        mList = list;
        mContext = context;
        mChartListener = listener;
        mStartTime = time;
    }

    /**
     * Stores the view for later selections and shows the newest record, the last in the list, at
     * once; with a null or empty list the view's text is left as it was.
     */
    public void setWeightBMIInfoTextView(TextView view) {
        mWeightBMIInfoView = view;
        if (mList != null && mList.size() > 0) {
            SCBMIModel model = mList.get(mList.size() - 1);
            mWeightBMIInfoView.setText(getWeightBMIInformation(model));
        }
    }

    /**
     * Rebuilds the foreground chart from scratch and is called again by the selection listener so
     * the hollow marker follows the tapped point. Style and status are stored before the null
     * check so those later rebuilds reuse them.
     */
    public void initChartView(STYLE style, STATUS status) {
        mStyle = style;
        mStatus = status;
        if (null == mChart) {
            return;
        }
        if (null != mList && mList.size() > 0) {
            // Without a user selection the last record is marked, so after a refresh the newest
            // point is the hollow one.
            if (!isSelected) {
                mCurrentClickIndex = mList.size() - 1;
            }
        }
        mChart.setDescription("");
        mChart.setDrawGridBackground(true);
        mChart.setDrawBarShadow(false);
        mChart.getLegend().setEnabled(false);
        mChart.setHighlightEnabled(false);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);

        mChart.setBackgroundColor(Color.TRANSPARENT);
        mChart.setBorderWidth(1);
        mChart.setBorderColor(Color.TRANSPARENT);
        mChart.setDrawBorders(false);
        mChart.setGridBackgroundColor(Color.TRANSPARENT);

        mChart.setOnChartValueSelectedListener(onChartValuesSelected());
        mChart.setClickable(true);
        mChart.setDoubleTapToZoomEnabled(false);

        // Only line and scatter layers are drawn; the weight series is a line set.
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMaxValue(getMaxWeightValue());
        leftAxis.setTextColor(ContextCompat.getColor(mContext, R.color.light_measure));
        // The label count is one per step of 20: a maximum of 100 gives 5 labels.
        // getMaxWeightValue is computed again here rather than reused.
        leftAxis.setLabelCount((int) (getMaxWeightValue() / MULTIPLE_VALUE));
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        // Labels show one decimal with digit grouping, so 100 appears as 100.0.
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float f) {
                DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");
                return mFormat.format(f);
            }
        });

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(ContextCompat.getColor(mContext, R.color.light_measure));
        switch (style) {
            case WEEK:
                // Week view draws every day's label; month view draws one label and then skips 4,
                // so every fifth day is labelled.
                xAxis.resetLabelsToSkip();
                break;
            case MONTH:
                xAxis.setLabelsToSkip(4);
                break;
            default:
                break;
        }
        // setData must run before the line is made: it fills dates and mCount as a side effect,
        // and its labels set how many x positions the chart has.
        CombinedData data = new CombinedData(setData(style, mStartTime));
        // Week and month lines are built the same way; any other style leaves the chart with
        // labels but no line.
        switch (style) {
            case WEEK:
                data.setData(generateWeekLine(status));
                break;
            case MONTH:
                data.setData(generateMonthLine(status));
                break;
            default:
                break;
        }
        mChart.setData(data);
        mChart.invalidate();
    }

    /**
     * Replaces the records and drops any user selection, so the last record becomes the marked
     * point again; the background chart must already have been stored by initBackgroundChart.
     */
    public void refreshChartView(List<SCBMIModel> list, STYLE style, STATUS status) {
        mList = list;
        isSelected = false;
        initChartView(style, status);
        initBackgroundChart(mBackgroundChart, style, status);
    }

    /**
     * Sets up the chart drawn behind the foreground one, with a white background and a single line
     * layer; it uses the same y maximum and x labels so the bands line up with the weight line.
     */
    public void initBackgroundChart(CombinedChart chart, STYLE style, STATUS status) {
        mBackgroundChart = chart;
        mBackgroundChart.setDescription("");
        mBackgroundChart.setDrawGridBackground(true);
        mBackgroundChart.setDrawBarShadow(false);
        mBackgroundChart.getLegend().setEnabled(false);
        mBackgroundChart.setHighlightEnabled(false);
        mBackgroundChart.setTouchEnabled(true);
        mBackgroundChart.setDragEnabled(false);
        mBackgroundChart.setScaleEnabled(false);
        mBackgroundChart.setPinchZoom(false);

        mBackgroundChart.setBackgroundColor(Color.WHITE);
        mBackgroundChart.setBorderWidth(1);
        mBackgroundChart.setBorderColor(Color.LTGRAY);
        mBackgroundChart.setDrawBorders(false);
        mBackgroundChart.setGridBackgroundColor(Color.TRANSPARENT);

        // The background chart also forwards taps, so a tap handled here also rebuilds the
        // foreground chart.
        mBackgroundChart.setOnChartValueSelectedListener(onChartValuesSelected());
        mBackgroundChart.setClickable(true);
        mBackgroundChart.setDoubleTapToZoomEnabled(false);

        mBackgroundChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE
        });

        YAxis rightAxis = mBackgroundChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);

        YAxis leftAxis = mBackgroundChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMaxValue(getMaxWeightValue());
        leftAxis.setTextColor(ContextCompat.getColor(mContext, R.color.light_measure));
        leftAxis.setLabelCount((int) (getMaxWeightValue() / MULTIPLE_VALUE));
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float f) {
                DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");
                return mFormat.format(f);
            }
        });

        XAxis xAxis = mBackgroundChart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(ContextCompat.getColor(mContext, R.color.light_measure));
        switch (style) {
            case WEEK:
                xAxis.resetLabelsToSkip();
                break;
            case MONTH:
                xAxis.setLabelsToSkip(4);
                break;
            default:
                break;
        }
        // As in initChartView, setData runs first so mCount is set before generateBackgroundLine
        // sizes the bands.
        CombinedData data = new CombinedData(setData(style, mStartTime));
        data.setData(generateBackgroundLine(status));
        mBackgroundChart.setData(data);
        mBackgroundChart.invalidate();
    }

    /* 生成月的显示数据 */
    private LineData generateMonthLine(STATUS status) {
        LineData data = new LineData();
        updateWeightLimitValue(status);
        LineDataSet bgData = getWeightMonthLine();
        data.addDataSet(bgData);
        return data;
    }

    /* 生成周的显示数据 */
    private LineData generateWeekLine(STATUS status) {
        LineData data = new LineData();
        updateWeightLimitValue(status);
        LineDataSet bgData = getWeightWeekLine();
        data.addDataSet(bgData);
        return data;
    }

    /**
     * Builds the green weight series: each record with a non-empty, non-zero weight becomes a
     * point at its list index, so the line has gaps where a weight is missing. Returns null for a
     * null or empty list. A weight string that is not a number makes Float.valueOf throw
     * NumberFormatException.
     */
    private LineDataSet getWeightMonthLine() {
        LineDataSet weightData = null;
        if (null != mList && !mList.isEmpty()) {
            ArrayList<Entry> weightEntries = new ArrayList<>();
            for (int index = 0; index < mList.size(); index++) {
                SCBMIModel model = mList.get(index);
                float weightValue = 0f;
                // A null or empty weight stays 0 and is then left out by the check below.
                if (null != model.getWeight() && !TextUtils.isEmpty(model.getWeight())) {
                    weightValue = Float.valueOf(model.getWeight());
                }
                if (0 != weightValue) {
                    weightEntries.add(new Entry(weightValue, index));
                }
            }
            weightData = new LineDataSet(weightEntries, "体重曲线");
            weightData.setAxisDependency(YAxis.AxisDependency.LEFT);
            weightData.setColor(Color.rgb(10, 179, 90));
            weightData.setCircleColor(Color.rgb(10, 179, 90));
            weightData.setLineWidth(1f);
            weightData.setCircleSize(2.7f);
            weightData.setFillAlpha(255);
            weightData.enableDashedLine(0f, 0f, 0f);
            weightData.setFillColor(Color.rgb(10, 179, 90));
            weightData.setDrawCircleHole(false);
            // The selected point is drawn hollow: getIsHoles gives one flag per record, true only
            // at mCurrentClickIndex.
            weightData.setDrawCircleHoles(getIsHoles());
            weightData.setIsHoles(true);
            // Value labels are hidden by giving their text a transparent colour.
            weightData.setValueTextColor(Color.TRANSPARENT);
        }
        return weightData;
    }

    /**
     * Builds the same series as getWeightMonthLine; only the caller differs.
     */
    private LineDataSet getWeightWeekLine() {
        LineDataSet weightData = null;
        if (null != mList && !mList.isEmpty()) {
            ArrayList<Entry> weightEntries = new ArrayList<>();
            for (int index = 0; index < mList.size(); index++) {
                SCBMIModel model = mList.get(index);
                float weightValue = 0f;
                if (null != model.getWeight() && !TextUtils.isEmpty(model.getWeight())) {
                    weightValue = Float.valueOf(model.getWeight());
                }
                if (0 != weightValue) {
                    weightEntries.add(new Entry(weightValue, index));
                }

            }
            weightData = new LineDataSet(weightEntries, "体重曲线");
            weightData.setAxisDependency(YAxis.AxisDependency.LEFT);
            weightData.setColor(Color.rgb(10, 179, 90));
            weightData.setCircleColor(Color.rgb(10, 179, 90));
            weightData.setLineWidth(1f);
            weightData.setCircleSize(2.7f);
            weightData.setFillAlpha(255);
            weightData.enableDashedLine(0f, 0f, 0f);
            weightData.setFillColor(Color.rgb(10, 179, 90));
            weightData.setDrawCircleHole(false);
            weightData.setDrawCircleHoles(getIsHoles());
            weightData.setIsHoles(true);
            weightData.setValueTextColor(Color.TRANSPARENT);
        }
        return weightData;
    }

    /**
     * 圆点是否空心
     */
    private List<Boolean> getIsHoles() {
        // One flag per record in list order; with 5 records and index 2 selected the result is
        // false, false, true, false, false. It is only called after mList has been checked to be
        // non-empty.
        List<Boolean> colorList = new ArrayList<>();
        for (int index = 0; index < mList.size(); index++) {
            if (index == mCurrentClickIndex) {
                colorList.add(true);
            } else {
                colorList.add(false);
            }
        }
        return colorList;
    }

    /* 生成背景图 */
    private LineData generateBackgroundLine(STATUS status) {
        LineData data = new LineData();
        // mCount must already be set by setData, because both bands run from x 0 to mCount.
        updateWeightLimitValue(status);
        LineDataSet weightLimitDown = getWeightLimitDown(mCount);
        LineDataSet weightLimitUp = getWeightLimitUp(mCount);
        // The upper band is added first so the white fill of the lower band, added after it, is
        // painted over it below mLimitDown.
        data.addDataSet(weightLimitUp);
        data.addDataSet(weightLimitDown);
        // The loop runs once, with index 0, and adds a light grey vertical line at x 0 from 0 to
        // 50 with zero-size circles and no values.
        for (int index = 0; index < 1; index++) {
            ArrayList<Entry> line = new ArrayList<Entry>();
            if (index == 0) {
                line.add(new Entry(0, index));
                line.add(new Entry(50, index));
            } else {
                line.add(new Entry(0, index));
                line.add(new Entry((float) 0.5, index));
            }

            LineDataSet set = new LineDataSet(line, "分割线");
            set.setColor(Color.LTGRAY);
            set.setLineWidth(1);
            set.setCircleColor(Color.rgb(240, 238, 70));
            set.setCircleSize(0);
            set.enableDashedLine(0f, 0f, 0f);
            set.setDrawValues(false);
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            data.addDataSet(set);
        }

        return data;
    }

    /**
     * 体重上限
     */
    private LineDataSet getWeightLimitUp(int count) {
        // Two points at height mLimitUp, at x 0 and x count, form a horizontal line; its line and
        // circles are transparent, so only the pale fill below it shows.
        ArrayList<Entry> entry = new ArrayList<Entry>();
        entry.add(new Entry(mLimitUp, 0));
        entry.add(new Entry(mLimitUp, count));
        LineDataSet weightLimitUp = new LineDataSet(entry, "体重上限");
        weightLimitUp.setDrawFilled(true);
        weightLimitUp.setDrawCircles(true);
        weightLimitUp.setAxisDependency(YAxis.AxisDependency.LEFT);
        weightLimitUp.setColor(Color.TRANSPARENT);
        weightLimitUp.setCircleColor(Color.TRANSPARENT);
        weightLimitUp.setLineWidth(0f);
        weightLimitUp.setCircleSize(0f);
        weightLimitUp.setFillAlpha(255);
        weightLimitUp.setFillColor(Color.rgb(246, 250, 254));
        weightLimitUp.setValueTextColor(Color.TRANSPARENT);
        weightLimitUp.setDrawCircleHole(false);
        weightLimitUp.setHighLightColor(Color.rgb(244, 117, 117));
        return weightLimitUp;
    }

    /**
     * 体重下限
     */
    private LineDataSet getWeightLimitDown(int count) {
        // Same shape at height mLimitDown, with a white fill.
        ArrayList<Entry> entry = new ArrayList<Entry>();
        entry.add(new Entry(mLimitDown, 0));
        entry.add(new Entry(mLimitDown, count));
        LineDataSet weightLimitDown = new LineDataSet(entry, "体重下限");
        weightLimitDown.setDrawFilled(true);
        weightLimitDown.setDrawCircles(true);
        weightLimitDown.setAxisDependency(YAxis.AxisDependency.LEFT);
        weightLimitDown.setColor(Color.TRANSPARENT);
        weightLimitDown.setCircleColor(Color.TRANSPARENT);
        weightLimitDown.setLineWidth(0f);
        weightLimitDown.setCircleSize(0f);
        weightLimitDown.setFillAlpha(255);
        weightLimitDown.setFillColor(Color.WHITE);
        weightLimitDown.setDrawCircleHole(false);
        weightLimitDown.setHighLightColor(Color.rgb(244, 117, 117));
        weightLimitDown.setValueTextColor(Color.TRANSPARENT);
        return weightLimitDown;
    }

    /* 更新体重上限值 */
    private void updateWeightLimitValue(STATUS status) {
        // mLimitUp becomes 7 for STATUS.EMPTY and 10 otherwise, replacing the initial 280 before
        // any band is drawn; mLimitDown keeps 10.
        if(status==STATUS.EMPTY){
            mLimitUp = 7f;
        }else{
            mLimitUp = 10f;
        }
    }

    /* 设置X轴的值 */
    private ArrayList<String> setData(STYLE style, String startTime) {
        ArrayList<String> xVals = new ArrayList<String>();
        // The default count is 7 positions for a week and 30 for a month; any other style keeps 7
        // and does not refresh dates.
        int count = 7;
        switch (style) {
            case WEEK: {
                count = 7;
                try {
                    dates = Utils.getWeekOrMonthShowStr("weekType", startTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case MONTH:
                   {
                count = 30;
                try {
                    dates = Utils.getWeekOrMonthShowStr("monthType", startTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
        //如果有数据并且数据的个数大于折线默认值，则数量应该以数据的数量为准，确保折线图按照条数量正常显示
        if (null != mList) {
            // A month view with 35 records gets 35 positions instead of 30, so every record has an
            // x position for the background bands.
            if (count < mList.size()) {
                count = mList.size();
            }
        }
        // Labels come only from dates, so their number can differ from mCount.
        if (dates.size() > 0) {
            for (int i = 0; i < dates.size(); i++) {
                xVals.add(String.valueOf(dateFormatdd.format(dates.get(i))));
            }
        }
        // Stored as a side effect, for generateBackgroundLine to read later.
        mCount = count;
        return xVals;
    }

    /**
     * Number of days in the current month by the device calendar, for example 28 or 29 for
     * February.
     */
    private int getMonthDays() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getActualMaximum(Calendar.DATE);
    }

    /**
     * Returns the y axis maximum. It takes the largest weight among records with a non-null BMI
     * and a non-empty weight and rounds it up to an integer, then raises it to the next multiple
     * of 20 and adds one more step of 20. Example: 63.2 gives 64, and 64 % 20 = 4, so (20 - 4) +
     * 64 + 20 = 100; exactly 60 gives 80. A null or empty list gives 150; a list with no
     * qualifying record gives 20.
     */
    private float getMaxWeightValue() {
        float value = 0.0f;
        float finalValue = 0f;
        if (null != mList && !mList.isEmpty()) {
            for (SCBMIModel model : mList) {
                if (null != model && null != model.getBmi()) {
                    if (null != model && !TextUtils.isEmpty(model.getWeight())) {
                        // parseFloat throws NumberFormatException on a weight that is not a
                        // number.
                        if (value <= Float.parseFloat(model.getWeight())) {
                            value = Float.parseFloat(model.getWeight());
                        }
                    }
                }
            }
            int weight = (int) Math.ceil(value);
            if (weight % MULTIPLE_VALUE == 0) {
                finalValue = weight + MULTIPLE_VALUE;
            } else {
                finalValue = (MULTIPLE_VALUE - (weight % MULTIPLE_VALUE)) + weight + MULTIPLE_VALUE;
            }
        } else {
            finalValue = 150f;
        }
        return finalValue;
    }

    /**
     * A new listener is built on each call; each chart gets its own, and both act on the same
     * fields.
     */
    private OnChartValueSelectedListener onChartValuesSelected() {
        return new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Only an index inside the record list changes the selection; other taps are just
                // forwarded.
                if (mList.size() > e.getXIndex()) {
                    isSelected = true;
                    mCurrentClickIndex = e.getXIndex();
                    SCBMIModel model = mList.get(e.getXIndex());
                    weightBMIInfo = getWeightBMIInformation(model);
                    mWeightBMIInfoView.setText(weightBMIInfo);
                    // LinkMovementMethod lets links inside the HTML text respond to taps.
                    mWeightBMIInfoView.setMovementMethod(LinkMovementMethod.getInstance());
                    // The rebuild lets getIsHoles mark the new index; isSelected keeps
                    // initChartView from resetting it to the last record.
                    initChartView(mStyle, mStatus);
                }
                // Forwarded for every selection, so mChartListener must not be null.
                mChartListener.onValueSelected(e, dataSetIndex, h);
            }

            @Override
            public void onNothingSelected() {
                // Puts back the text of the last tapped record; before any tap this value is null.
                mWeightBMIInfoView.setText(weightBMIInfo);
            }
        };
    }

    /**
     * Builds the HTML info for one record: a small grey date line, then the weight with two
     * decimals and the kg string, the BMI result text, and the BMI. Returns an empty string for a
     * null model, a missing measure time or a time that cannot be parsed.
     */
    private CharSequence getWeightBMIInformation(SCBMIModel model) {
        CharSequence charSequence = "";
        String date = "";
        String weight = "";
        String weightResult = "";
        String weightColor = "";
        String bmiColor = "";
        String bmi = "";
        String dateColor = "<font color='#747474'>";
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (null != model) {
            try {
                StringBuffer sb = new StringBuffer();
                // An empty weight still yields the kg suffix, with no number before it; a weight
                // of "65.456" becomes 65.46.
                if (Utils.isEmpty(model.getWeight())) {
                    sb.append("");
                } else {
                    sb.append(String.format("%.2f", Double.valueOf(model.getWeight())));
                }
                weight = sb.toString() + mContext.getString(R.string.kg);
                weightResult = Utils.calBmiResult(model);
                weightColor = "<font color='#747474' >";
                // The result text turns red when Utils.calBmiType returns 2 or more.
                if (Utils.calBmiType(model) >= 2) {
                    weightColor = "<font color='#e93c3c' >";
                }
                // 没有测量时间时不显示信息
                if (model.getMeasureTime() == null || model.getMeasureTime().isEmpty()) {
                    return charSequence;
                }
                // The time must match yyyy-MM-dd HH:mm:ss, and only the date part is shown; a
                // mismatch throws ParseException, caught below, leaving the empty result.
                Date date01 = sDateFormat.parse(model.getMeasureTime());
                date = simpleDateFormat.format(date01);

                // A missing BMI shows as an empty value after the label.
                bmi = Utils.isEmpty(model.getBmi()) ? "" : model.getBmi();
                bmiColor = "<font color='#747474' >";
                String glucoseInfo = "<small>" + dateColor + date + "</font>" + "</small>" + "<br></br>" + bmiColor + "体重：" + weight + "</font>" + weightColor + weightResult + "</font>" + "<font color='#747474' >BMI：" + bmi + "</font>";
                charSequence = Html.fromHtml(glucoseInfo);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return charSequence;
    }
}
