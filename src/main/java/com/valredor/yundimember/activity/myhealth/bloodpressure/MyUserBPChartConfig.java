/*
 * Configures two MPAndroidChart CombinedCharts for a blood-pressure screen: a foreground chart
 * that draws systolic and diastolic lines from a list of SCPressureModel records, and a background
 * chart that draws only the axes, the date labels and two limit lines taken from
 * SCPressureControlModel data. Both charts share one Y-axis maximum, computed from the readings,
 * and the same x labels, built from the start time and the week or month style. Tapping a point
 * stores its index, writes the reading into a TextView and rebuilds the foreground chart so that
 * only the selected point is drawn with a hole marker. The TextView must be set before any point
 * is tapped, and initBackgroundChart must run before refreshChartView, because refreshChartView
 * passes the stored background chart back in.
 */
package com.valredor.yundimember.activity.myhealth.bloodpressure;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.valredor.sdk.model.SCPressureControlModel;
import com.valredor.sdk.model.SCPressureModel;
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
 * 健康血压界面报表图像管理配置类
 */
public class MyUserBPChartConfig {
    /**
     * Step between Y-axis grid labels. The axis maximum is always rounded to a multiple of it, and
     * the label count is that maximum divided by it.
     */
    private static final int MULTIPLE_VALUE = 40;

    /**
     * A record's position in this list is the x index of its chart entries and the index used when
     * a point is selected.
     */
    private List<SCPressureModel> mList;
    private CombinedChart mChart, mBackgroundChart;
    private TextView mGlucoseInfoView;

    /**
     * Text from the most recent tap. It is written back into the info view when the chart reports
     * that nothing is selected.
     */
    private CharSequence mPressureInformation;

    private Context mContext;

    // 质控边界上线
    private float mLimitUp = 10f;
    // 质控边界下线
    private float mLimitDown = 4.4f;

    private ChartListener mChartListener;

    private STYLE mStyle;

    private STATUS mStatus;

    /**
     * Index of the highlighted record. It defaults to the last record unless the user has tapped
     * one, and getIsHoles and getColors compare against it.
     */
    private int mCurrentClickIndex;

    /**
     * Set by a tap so that the rebuild that follows keeps the tapped index. refreshChartView
     * clears it, which moves the highlight back to the newest record.
     */
    private boolean isSelected = false;

    /**
     * Number of x slots, stored by setData: 7 for a week or 30 for a month, raised to the list
     * size when there are more records.
     */
    private int mCount;

    private String mStartTime;

    /**
     * Dates whose day-of-month strings become the x labels. If Utils throws, the previous dates
     * stay in place.
     */
    private ArrayList<Date> dates = new ArrayList<Date>();
    private SimpleDateFormat dateFormatMMdd = new SimpleDateFormat("MM月dd日");
    /**
     * Formats each x label as a two-digit day, for example "05".
     */
    private SimpleDateFormat dateFormatdd = new SimpleDateFormat("dd");
    private SimpleDateFormat dateFormatMM = new SimpleDateFormat("MM");

    /**
     * Quality-control records. Only the first one is read, and only when its status is "2".
     */
    private List<SCPressureControlModel> mPressureControlList;

    //血压质控上限
    private float diastolicLineUp = 120;
    /**
     * Limit-line values drawn on the background chart: diastolicLineUp is drawn green and
     * systolicLineUp blue. updateBGLimitValue() may overwrite either one, and both keep their last
     * value across refreshes.
     */
    private float systolicLineUp = 80;

    private int weekStyleDay;
    private int weekStyleMonth;
    private int weekStyleNextMonth;


    /**
     * Only stores references. No chart is configured here, and the background chart stays null
     * until initBackgroundChart supplies one.
     */
    public MyUserBPChartConfig(CombinedChart chart, List<SCPressureModel> list, Context context, ChartListener listener,
                               STATUS status, String startTime, List<SCPressureControlModel> scPressureControlModelList) {
        mChart = chart;
        mContext = context;
        mList = list;
        mChartListener = listener;
        mPressureControlList = scPressureControlModelList;
        mStartTime = startTime;
    }

    /**
     * Shows the newest reading at once. This view must be set before a tap, because the selection
     * listener writes into it without a null check.
     */
    public void setGlucoseInfoTextView(TextView view) {
        mGlucoseInfoView = view;
        if (mList != null && mList.size() > 0) {
            SCPressureModel bloodGlucoseModel = mList.get(mList.size() - 1);
            mGlucoseInfoView.setText(getPressureInformation(bloodGlucoseModel));
        }
    }

    /**
     * Replaces the data and clears the tap state, then redraws both charts. mBackgroundChart must
     * already be set by initBackgroundChart.
     */
    public void refreshChartView(List<SCPressureModel> list, STYLE style, STATUS status) {
        mList = list;
        isSelected = false;
        initChartView(style, status);
        initBackgroundChart(mBackgroundChart, style, status);
    }

    /**
     * Rebuilds the foreground chart from mList. The selection listener calls it again after each
     * tap, so every setting here is reapplied each time.
     */
    public void initChartView(STYLE style, STATUS status) {
        mStyle = style;
        mStatus = status;

        if (mChart != null) {

            // With no tap recorded, the highlight goes to the last record. An empty list leaves
            // the previous index unchanged.
            if (mList != null && mList.size() > 0 && !isSelected) {
                mCurrentClickIndex = mList.size() - 1;
            }

            // 这个是这个界面左下角那个血压描述，我们不需要，就设置为空。设置为""就不会显示
            mChart.setDescription("");
            mChart.setDrawGridBackground(true);
            mChart.setDrawBarShadow(false);
            // 设置图例为Enabled不可见
            mChart.getLegend().setEnabled(false);

            mChart.setTouchEnabled(true);
            // 设置是否可以拖动
            mChart.setDragEnabled(false);
            // 设置是否可通过捏开手势缩放
            mChart.setScaleEnabled(false);
            mChart.setPinchZoom(false);
            mChart.setBackgroundColor(Color.TRANSPARENT);
            mChart.setBorderWidth(1);
            mChart.setBorderColor(Color.TRANSPARENT);
            mChart.setDrawBorders(false);
            mChart.setHighlightEnabled(true);
            mChart.setHighlightMode(1);

            mChart.setGridBackgroundColor(Color.TRANSPARENT);
            // A new listener is created on every rebuild. It holds no state of its own and works
            // on the fields of this object.
            mChart.setOnChartValueSelectedListener(onChartValuesSelected());
            mChart.setClickable(true);
            mChart.setDoubleTapToZoomEnabled(false);
            mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                    CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
            });

            // 布局右侧Y轴
            YAxis rightAxis = mChart.getAxisRight();
            // 绘制Y轴上的网格线
            rightAxis.setDrawGridLines(false);
            // 设置只看到左侧的Y轴
            rightAxis.setEnabled(false);

            // 布局左侧Y轴
            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.setEnabled(true);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setGridColor(mContext.getResources().getColor(R.color.divider_list));
            // 绘制Y轴上的网格线
            leftAxis.setDrawGridLines(true);
            // Y轴标签显示在图表外侧
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

            // The maximum comes from the systolic readings, so the taller line fits. The
            // background chart uses the same call, so both axes line up.
            leftAxis.setAxisMaxValue(getMaxBPValue());
            leftAxis.setTextColor(ContextCompat.getColor(mContext, R.color.light_measure));

            // With a maximum of 200, this gives 200 / 40 = 5 labels.
            leftAxis.setLabelCount((int) getMaxBPValue() / MULTIPLE_VALUE);

            // Every value is shown with one decimal and grouping, so 160 becomes "160.0" and 1200
            // becomes "1,200.0".
            leftAxis.setValueFormatter(new ValueFormatter() {

                @Override
                public String getFormattedValue(float value) {
                    // 这是计算左边的Y轴的刻度的
                    DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");
                    return mFormat.format(value);
                }
            });

            XAxis xAxis = mChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setEnabled(true);
            xAxis.setAvoidFirstLastClipping(false);
            xAxis.setDrawGridLines(false);
            xAxis.setTextColor(ContextCompat.getColor(mContext, R.color.light_measure));

            // 这个是计算底部每列占多少个日期
            switch (style) {
                case WEEK:
                    xAxis.resetLabelsToSkip();
                    break;

                case MONTH:
                    // In month view only every fifth day label is drawn, so 30 labels fit the
                    // width.
                    xAxis.setLabelsToSkip(4);
                    break;

                default:
                    break;
            }

            // setData also refreshes dates and mCount as side effects, and the x labels come from
            // it.
            CombinedData data = new CombinedData(setData(style, mStartTime));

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

            // The chart is set and invalidated together, so the new data and hole flags are drawn
            // at once.
            mChart.setData(data);
            mChart.invalidate();
        }
    }

    /**
     * Builds two-line HTML text: pressure and unit, optional pulse, then the measurement date.
     * Empty systolic or diastolic values leave a bare slash, for example "128/".
     */
    private CharSequence getPressureInformation(SCPressureModel bloodPressureModel) {
        CharSequence line = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            StringBuffer sbf = new StringBuffer();
            sbf.append(Utils.isEmpty(bloodPressureModel.getSystolic()) ? "" : bloodPressureModel.getSystolic());
            sbf.append("/");
            sbf.append(Utils.isEmpty(bloodPressureModel.getDiastolic()) ? "" : bloodPressureModel.getDiastolic());
            String pressure = sbf.toString();
            String pressureUnit = mContext.getString(R.string.pressure_unit);
            // With no measure time there is no date to show, so the whole text is empty, not just
            // the date line.
            if (bloodPressureModel.getMeasureTime() == null || bloodPressureModel.getMeasureTime().isEmpty()) {
                return line;
            }
            // The time must match yyyy-MM-dd HH:mm:ss. If it does not, the exception is caught and
            // the empty text is returned.
            Date date = simpleDateFormat.parse(bloodPressureModel.getMeasureTime());
            SimpleDateFormat simpleDateFormatYYMMdd = new SimpleDateFormat("yyyy-MM-dd");
            String yyMMdd = simpleDateFormatYYMMdd.format(date);

            String pulse = bloodPressureModel.getPluse();
            String pulseUnit = mContext.getString(R.string.pulse_unit);
            // A pulse of "0" counts as absent, so the pulse and its unit are left out.
            if (bloodPressureModel.getPluse() != null && !bloodPressureModel.getPluse().isEmpty()
                    && !bloodPressureModel.getPluse().equals("0")) {
                line = Html.fromHtml("<font color='black'><big>" + pressure
                        + " </big></font><font color='black'>" + pressureUnit + "&nbsp;&nbsp;&nbsp;" +
                        "&nbsp;&nbsp;</font><font color='black'><big>" + pulse + " </big></font><font color='black'>" + pulseUnit + "" +
                        "</font><br/><font color='black'>&nbsp;&nbsp;&nbsp;&nbsp;" + yyMMdd + "&nbsp;&nbsp;&nbsp;" +
                        "&nbsp;</font>");
            } else {
                line = Html.fromHtml("<font color='black'><big>" + pressure
                        + " </big></font><font color='black'>" + pressureUnit + "&nbsp;&nbsp;&nbsp;" +
                        "&nbsp;&nbsp;</font><br/><font color='black'>&nbsp;&nbsp;&nbsp;&nbsp;" + yyMMdd + "&nbsp;&nbsp;&nbsp;" +
                        "&nbsp;</font>");
            }

        } catch (ParseException e) {
            // A parse failure leaves line as the empty string it started with.
            e.printStackTrace();
        }
        return line;
    }

    /**
     * Shared by both charts. It updates the info text and the highlight, then forwards every
     * selection to mChartListener.
     */
    private OnChartValueSelectedListener onChartValuesSelected() {
        return new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // X indexes beyond the record list, such as the extra label slots in month view,
                // change nothing locally but are still forwarded.
                if (mList.size() > e.getXIndex()) {
                    isSelected = true;
                    mCurrentClickIndex = e.getXIndex();
                    SCPressureModel bloodPressureModel = mList.get(e.getXIndex());
                    mPressureInformation = getPressureInformation(bloodPressureModel);
                    mGlucoseInfoView.setText(mPressureInformation);
                    mGlucoseInfoView.setMovementMethod(LinkMovementMethod.getInstance());
                    // The rebuild moves the hole marker to the tapped point, because getIsHoles
                    // reads the new mCurrentClickIndex.
                    initChartView(mStyle, mStatus);
                }
                // Runs whether or not the index matched a record, so mChartListener must not be
                // null.
                mChartListener.onValueSelected(e, dataSetIndex, h);
            }

            @Override
            public void onNothingSelected() {
                // Restores the last tapped text. Before any tap this value has not been assigned.
                mGlucoseInfoView.setText(mPressureInformation);
            }
        };
    }

    /**
     * Returns one label per date from Utils. mCount is computed here too, but the labels depend
     * only on dates.
     */
    private ArrayList<String> setData(STYLE style, String time) {
        ArrayList<String> xVals = new ArrayList<String>();
        int count = 7;

        switch (style) {
            case WEEK:
                count = 7;
                try {
                    // "weekType" and "monthType" pick the range Utils builds from the start time.
                    dates = Utils.getWeekOrMonthShowStr("weekType", time);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case MONTH:
                count = 30;
                try {
                    dates = Utils.getWeekOrMonthShowStr("monthType", time);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }

        // For example, 35 records in month view give 35 instead of 30.
        if (mList != null) {
            if (count < mList.size()) {
                count = mList.size();
            }
        }

        // An empty dates list gives no x labels at all.
        if (dates.size() > 0) {

            for (int i = 0; i < dates.size(); i++) {
                xVals.add(String.valueOf(dateFormatdd.format(dates.get(i))));
            }
        }

        mCount = count;
        return xVals;
    }

    /**
     * Both series share the left axis. The systolic series is added first, so it is data set 0 and
     * diastolic is 1.
     */
    private LineData generateMonthLine(STATUS status) {

        LineData d = new LineData();
        updateBGLimitValue(status);
        LineDataSet bpSystolicData = getBPSystolicMonthLine(); //收缩压
        LineDataSet bpDiastolicData = getBPDiastolicMonthLine(); //舒张压

        d.addDataSet(bpSystolicData);
        d.addDataSet(bpDiastolicData);

        return d;
    }

    private LineData generateWeekLine(STATUS status) {
        LineData d = new LineData();
        updateBGLimitValue(status);

        LineDataSet bpSystolicData = getBPSystolicWeekLine(); //收缩压
        LineDataSet bpDiastolicData = getBPDiastolicWeekLine();

        d.addDataSet(bpSystolicData);
        d.addDataSet(bpDiastolicData);
        return d;
    }

    /**
     * Sets the limit to 7 for an EMPTY status and 10 otherwise. This overload takes a status,
     * unlike the one that sets the limit lines.
     */
    private void updateBGLimitValue(STATUS status) {

        if (status == STATUS.EMPTY) {
            mLimitUp = 7f;
        } else {
            mLimitUp = 10;
        }
    }

    /**
     * Returns null when the list is empty or null. Otherwise each reading becomes an entry at its
     * list position.
     */
    private LineDataSet getBPSystolicWeekLine() {
        LineDataSet bgData = null;

        if (mList != null && !mList.isEmpty()) {
            ArrayList<Entry> entries = new ArrayList<Entry>();
            for (int index = 0; index < mList.size(); index++) {
                SCPressureModel bloodPressureModel = mList.get(index); //取出mlist的数据
                // Missing values become "0". Any text that is not a number throws
                // NumberFormatException out of the chart build.
                float fValue = Float.valueOf(
                        bloodPressureModel.getSystolic() != null && !TextUtils.isEmpty(bloodPressureModel.getSystolic()) ? bloodPressureModel.getSystolic() :
                                "0");
                // Zero or missing readings get no entry, so the line skips that index and leaves a
                // gap.
                if (fValue != 0f) {
                    entries.add(new Entry(fValue, index));
                }
            }

            // 图例描述
            bgData = new LineDataSet(entries, "收缩压曲线");
            // 设置当前将曲线绑定在左侧Y轴上
            bgData.setAxisDependency(YAxis.AxisDependency.LEFT);
            // 设置这个曲线的颜色
            bgData.setColor(Color.rgb(10, 179, 90));
            bgData.setCircleColor(Color.rgb(10, 179, 90));
            // 线的宽度
            bgData.setLineWidth(1f);
            bgData.setCircleSize(2.7f);
            bgData.setFillAlpha(255);
            bgData.enableDashedLine(0f, 0f, 0f);
            bgData.setFillColor(Color.rgb(10, 179, 90));

            bgData.setDrawCircleHole(false);
            // One flag per record, true only at mCurrentClickIndex. The flags line up with list
            // positions, not with positions in entries, which can be fewer after zeros are
            // skipped.
            bgData.setDrawCircleHoles(getIsHoles());
            bgData.setIsHoles(true);
            // 绘制点上文本的数值颜色
            bgData.setValueTextColor(Color.TRANSPARENT);
            bgData.setHighLightColor(mContext.getResources().getColor(R.color.divider_list));
        }

        return bgData;
    }

    /**
     * Builds the same systolic series as the week version, with the same styling. Only the caller
     * differs.
     */
    private LineDataSet getBPSystolicMonthLine() {
        LineDataSet bgData = null;

        if (mList != null && !mList.isEmpty()) {
            ArrayList<Entry> entries = new ArrayList<Entry>();
            for (int index = 0; index < mList.size(); index++) {
                SCPressureModel bloodPressureModel = mList.get(index); //取出mlist的数据
                float fValue = Float.valueOf(
                        bloodPressureModel.getSystolic() != null && !TextUtils.isEmpty(bloodPressureModel.getSystolic()) ? bloodPressureModel.getSystolic() :
                                "0");
                if (fValue != 0f) {
                    entries.add(new Entry(fValue, index));
                }
            }

            // 图例描述
            bgData = new LineDataSet(entries, "收缩压曲线");
            // 设置当前将曲线绑定在左侧Y轴上
            bgData.setAxisDependency(YAxis.AxisDependency.LEFT);
            // 设置这个曲线的颜色
            bgData.setColor(Color.rgb(10, 179, 90));
            bgData.setCircleColor(Color.rgb(10, 179, 90));
            // 线的宽度
            bgData.setLineWidth(1f);
            bgData.setCircleSize(2.7f);
            bgData.setFillAlpha(255);
            bgData.enableDashedLine(0f, 0f, 0f);
            bgData.setFillColor(Color.rgb(10, 179, 90));

            bgData.setDrawCircleHole(false);
            bgData.setDrawCircleHoles(getIsHoles());
            bgData.setIsHoles(true);
            // 绘制点上文本的数值颜色
            bgData.setValueTextColor(Color.TRANSPARENT);
            bgData.setHighLightColor(mContext.getResources().getColor(R.color.divider_list));
        }

        return bgData;
    }

    /**
     * Builds the diastolic series from getDiastolic, colored blue, with the same zero-skipping and
     * hole flags as the systolic series.
     */
    private LineDataSet getBPDiastolicWeekLine() {
        LineDataSet bgData = null;

        if (mList != null && !mList.isEmpty()) {
            ArrayList<Entry> entries = new ArrayList<Entry>();
            for (int index = 0; index < mList.size(); index++) {
                SCPressureModel bloodPressureModel = mList.get(index); //取出mlist的数据
                float fValue = Float.valueOf(
                        bloodPressureModel.getDiastolic() != null && !TextUtils.isEmpty(bloodPressureModel.getDiastolic()) ? bloodPressureModel.getDiastolic() :
                                "0");
                if (fValue != 0f) {
                    entries.add(new Entry(fValue, index));
                }
            }

            // 图例描述
            bgData = new LineDataSet(entries, "舒张压曲线");
            // 设置当前将曲线绑定在左侧Y轴上
            bgData.setAxisDependency(YAxis.AxisDependency.LEFT);
            // 设置这个曲线的颜色
            bgData.setColor(Color.rgb(80, 156, 206));
            bgData.setCircleColor(Color.rgb(80, 156, 206));
            // 线的宽度
            bgData.setLineWidth(1f);
            bgData.setCircleSize(2.7f);
            bgData.setFillAlpha(255);
            bgData.enableDashedLine(0f, 0f, 0f);
            bgData.setFillColor(Color.rgb(80, 156, 206));

            bgData.setDrawCircleHole(false);
            bgData.setDrawCircleHoles(getIsHoles());
            bgData.setIsHoles(true);
            // 绘制点上文本的数值颜色
            bgData.setValueTextColor(Color.TRANSPARENT);
            bgData.setHighLightColor(mContext.getResources().getColor(R.color.divider_list));
        }

        return bgData;
    }

    /**
     * Builds the same diastolic series as the week version.
     */
    private LineDataSet getBPDiastolicMonthLine() {
        LineDataSet bgData = null;

        if (mList != null && !mList.isEmpty()) {
            ArrayList<Entry> entries = new ArrayList<Entry>();
            for (int index = 0; index < mList.size(); index++) {
                SCPressureModel bloodPressureModel = mList.get(index); //取出mlist的数据
                float fValue = Float.valueOf(
                        bloodPressureModel.getDiastolic() != null && !TextUtils.isEmpty(bloodPressureModel.getDiastolic()) ? bloodPressureModel.getDiastolic() :
                                "0");
                if (fValue != 0f) {
                    entries.add(new Entry(fValue, index));
                }
            }

            // 图例描述
            bgData = new LineDataSet(entries, "舒张压曲线");
            // 设置当前将曲线绑定在左侧Y轴上
            bgData.setAxisDependency(YAxis.AxisDependency.LEFT);
            // 设置这个曲线的颜色
            bgData.setColor(Color.rgb(80, 156, 206));
            bgData.setCircleColor(Color.rgb(80, 156, 206));
            // 线的宽度
            bgData.setLineWidth(1f);
            bgData.setCircleSize(2.7f);
            bgData.setFillAlpha(255);
            bgData.enableDashedLine(0f, 0f, 0f);
            bgData.setFillColor(Color.rgb(80, 156, 206));

            bgData.setDrawCircleHole(false);
            bgData.setDrawCircleHoles(getIsHoles());
            bgData.setIsHoles(true);
            // 绘制点上文本的数值颜色
            bgData.setValueTextColor(Color.TRANSPARENT);
            // 选中之后的高亮颜色
            bgData.setHighLightColor(mContext.getResources().getColor(R.color.divider_list));
        }

        return bgData;
    }

    /**
     * Builds one color per record: plain green at mCurrentClickIndex, the series green elsewhere.
     * It needs mList to be non-null.
     */
    private List<Integer> getColors() {
        List<Integer> colorList = new ArrayList<Integer>();
        for (int index = 0; index < mList.size(); index++) {
            if (index == mCurrentClickIndex) {
                // 第index个点显示的颜色
                colorList.add(Color.GREEN);
            } else {
                colorList.add(Color.rgb(10, 179, 90));
            }
        }
        return colorList;
    }

    /**
     * 获得每个点是否绘制内圆，仅当前选中的点为true
     */
    private List<Boolean> getIsHoles() {
        // The list is sized by mList, so mList must not be null when a series is built. This
        // holds, since the callers check it first.
        List<Boolean> colorList = new ArrayList<Boolean>();
        for (int index = 0; index < mList.size(); index++) {
            if (index == mCurrentClickIndex) {
                colorList.add(true);
            } else {
                colorList.add(false);
            }
        }
        return colorList;
    }

    /**
     * Receives every tap from either chart after the local state has been updated.
     */
    public interface ChartListener {

        public void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    }

    /**
     * Days in the current month, from the device clock, for example 29 for a leap-year February.
     */
    private int getMonthDays() {
        Calendar cal = Calendar.getInstance();
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 初始化背景的CombinedChart，设置背景蒙版图形属性
     */
    public void initBackgroundChart(CombinedChart chart, STYLE style, STATUS status) {
        // Stores the chart so refreshChartView can reconfigure it later. This chart gets only x
        // labels and limit lines, no line series.
        mBackgroundChart = chart;

        mBackgroundChart.setDescription("");
        mBackgroundChart.setDrawGridBackground(true);
        mBackgroundChart.setDrawBarShadow(false);

        mBackgroundChart.getLegend().setEnabled(false);
        mBackgroundChart.setHighlightEnabled(false);

        mBackgroundChart.setTouchEnabled(true);
        // 是否可以拖动
        mBackgroundChart.setDragEnabled(false);
        // 捏开手势
        mBackgroundChart.setScaleEnabled(false);
        mBackgroundChart.setPinchZoom(false);
        // 背景颜色
        mBackgroundChart.setBackgroundColor(Color.WHITE);
        // 边框的宽度
        mBackgroundChart.setBorderWidth(1f);
        // 边框的颜色
        mBackgroundChart.setBorderColor(Color.LTGRAY);
        // 不绘制边框
        mBackgroundChart.setDrawBorders(false);
        mBackgroundChart.setGridBackgroundColor(Color.TRANSPARENT);
        // The same listener type as the foreground chart, but highlighting is turned off here, so
        // taps on this chart may never reach it.
        mBackgroundChart.setOnChartValueSelectedListener(onChartValuesSelected());
        // 选中监听的
        mBackgroundChart.setClickable(true);
        // 双击放大？这里不需要
        mBackgroundChart.setDoubleTapToZoomEnabled(false);
        mBackgroundChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        // 右侧的Y轴
        YAxis rightAxis = mBackgroundChart.getAxisRight();
        // 右侧Y轴不绘制网格线
        rightAxis.setDrawGridLines(false);
        // y轴不开启
        rightAxis.setEnabled(false);

        // 左侧的Y轴
        YAxis leftAxis = mBackgroundChart.getAxisLeft();
        // Y轴开启
        leftAxis.setEnabled(true);
        // Y轴的横网格线
        leftAxis.setDrawGridLines(false);
        // Y轴上不显示轴线，就是那个框框
        leftAxis.setDrawAxisLine(false);
        // Y轴上的数字显示的位置
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // Y轴的设置，这样可以让点在图中
        leftAxis.setAxisMaxValue(getMaxBPValue());
        leftAxis.setTextColor(ContextCompat.getColor(mContext, R.color.light_measure));

        // Uses the same maximum as the foreground chart, so the label positions match.
        leftAxis.setLabelCount((int) getMaxBPValue() / MULTIPLE_VALUE);
        // Reads the control record before the limit lines are built, so they use the current
        // thresholds.
        updateBGLimitValue();

        // Earlier limit lines are cleared first, so repeated refreshes show only the current ones.
        leftAxis.removeAllLimitLines();
        // The label is the float's string form, for example "120.0".
        LimitLine limitUp = new LimitLine(diastolicLineUp, String.valueOf(diastolicLineUp));
        limitUp.setLineColor(Color.rgb(10, 179, 90));
        limitUp.setTextSize(10f);
        leftAxis.addLimitLine(limitUp);

        // Drawn in the diastolic series blue, at the value held in systolicLineUp.
        LimitLine systolic = new LimitLine(systolicLineUp, String.valueOf(systolicLineUp));
        systolic.setLineColor(Color.rgb(80, 156, 206));
        systolic.setTextSize(10f);
        leftAxis.addLimitLine(systolic);

        // 设置左侧Y轴的轴线为透明
        leftAxis.setAxisLineColor(Color.TRANSPARENT);

        leftAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // 这是计算左边的Y轴的刻度的
                DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");
                return mFormat.format(value);
            }
        });

        XAxis xAxis = mBackgroundChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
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

        // Only the x labels are passed in, which gives the background the same date axis as the
        // foreground chart.
        CombinedData data = new CombinedData(setData(style, mStartTime));

        mBackgroundChart.setData(data);
        mBackgroundChart.invalidate();
    }

    /**
     * Copies thresholds from the first control record when its status is "2". A missing field
     * keeps the previous value for that line.
     */
    private void updateBGLimitValue() {
        if (mPressureControlList != null) {
            if (!mPressureControlList.isEmpty()) {
                // getStatus is called without a null check, so each record must carry a status.
                if (mPressureControlList.get(0).getStatus().equals("2")) {
                    if (!Utils.isEmpty(mPressureControlList.get(0).getSystolic())) {
                        // The record's systolic value goes into diastolicLineUp, and its diastolic
                        // value into systolicLineUp just below. The colors above follow these
                        // fields.
                        diastolicLineUp = Float.parseFloat(mPressureControlList.get(0).getSystolic());
                    }
                    if (!Utils.isEmpty(mPressureControlList.get(0).getDiastolic())) {
                        systolicLineUp = Float.parseFloat(mPressureControlList.get(0).getDiastolic());
                    }
                }
            }
        }
    }

    /**
     * 得到Y轴的最大值
     */
    private float getMaxBPValue() {
        // Returns 200 when the list is empty or null. Otherwise the result is the highest systolic
        // reading raised to the next multiple of 40, plus 40.
        float finalValue = 200f;
        float max = 0f;

        if (mList != null && !mList.isEmpty()) {
            for (SCPressureModel bloodPressureModel : mList) {
                if (bloodPressureModel != null) {
                    // Only records with a non-null evaluation count toward the maximum. If none
                    // have one, max stays 0 and the result is 40.
                    if (bloodPressureModel.getEvaluation() != null) {
                        float systolic = TextUtils.isEmpty(bloodPressureModel.getSystolic()) ? 0f
                                : Float.parseFloat(bloodPressureModel.getSystolic());
                        if (max <= systolic) {
                            max = systolic;
                        }
                    }
                }
            }

            // 向上取整
            int maxWholeNumber = (int) Math.ceil(max);
            // 刚好是MULTIPLE_VALUE的倍数时，再加一个MULTIPLE_VALUE
            // 120 --> 160
            if (maxWholeNumber % MULTIPLE_VALUE == 0) {
                // For a maximum of 0 this gives 0 + 40 = 40, so the axis shows a single label.
                finalValue = maxWholeNumber + MULTIPLE_VALUE;
            }
            // 否则取刚好大于它的MULTIPLE_VALUE的倍数，再加一个MULTIPLE_VALUE
            // 134 --> （40 - 134 % 40 + 134）+ 40 --> 200
            else {
                // For a maximum of 95: 95 % 40 = 15, then 40 - 15 + 95 + 40 = 160, which gives 4
                // labels.
                finalValue = MULTIPLE_VALUE - maxWholeNumber % MULTIPLE_VALUE + maxWholeNumber + MULTIPLE_VALUE;
            }
        }
        return finalValue;
    }

}
