/*
 * Configures two MPAndroidChart combined charts for blood glucose readings: a transparent
 * foreground chart with the reading line and a white background chart with the target band and its
 * two limit lines. Both get x labels from setData and the same y maximum from getMaxBGValue, so
 * their axes line up. The constructor only stores state, and initChartView and initBackgroundChart
 * do the rendering. refreshChartView replays both for a new list, so initBackgroundChart must have
 * run once to store the background chart. A selection on either chart updates the info text view,
 * moves the marked index and redraws the foreground chart.
 */
package com.valredor.yundimember.activity.myhealth.bloodglucose;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.CombinedChart.DrawOrder;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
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
import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.MyUserChartConfig;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyUserBGChartConfig {
	private static final String TAG =MyUserBGChartConfig.class.getSimpleName();
	/**
	 * Step for the y axis: the maximum is rounded up to a multiple of this value, and the label
	 * count is that maximum divided by it.
	 */
	private static final int MULTIPLE_VALUE=5;
	private ChartListener mChartListener;
	private CombinedChart mChart;
	private CombinedChart mBackgroundChart;
	private Context mContext;
	/**
	 * Upper and lower bounds of the target band in mmol/L; updateBGLimitValue overwrites both
	 * before every render, so these starting values hold only until the first call.
	 */
	private float mLimitUp=10f;
	private float mLimitDown=4.4f;
	/**
	 * Readings in x order: a reading's list position is its x index, and the last element is the
	 * one shown and marked by default.
	 */
	private List<SCGlucoseModel> mList;
	private List<SCGlucoseControlModel> mGlucoseControlList;
	private TextView mGlucoseInfoView;
	/**
	 * Readout text from the latest selection, put back by onNothingSelected.
	 */
	private CharSequence mGlucoseInfoText;
	/**
	 * Stays true after a tap so later redraws keep the tapped index; refreshChartView clears it so
	 * the newest reading is marked again.
	 */
	private boolean isSelected=false;
	private int mCurrentClickIndex;
	private int weekStyleDay;
	private int weekStyleMonth;
	private int weekStyleNextMonth;
	private MyUserChartConfig.STATUS mStatus;
	private MyUserChartConfig.STYLE mStyle;
	/**
	 * Label dates from the latest setData call; if the date lookup throws, the previous list is
	 * kept and its labels are reused.
	 */
	private ArrayList<Date> dates = new ArrayList<Date>();
	private SimpleDateFormat dateFormatMMdd = new SimpleDateFormat("MM月dd日");
	private SimpleDateFormat dateFormatdd = new SimpleDateFormat( "dd");
	private SimpleDateFormat dateFormatMM = new SimpleDateFormat( "MM");
	/**
	 * Right end of the target band on the x axis, set by setData.
	 */
	private int mCount;
	private String mStartTime;
	
	public MyUserBGChartConfig(CombinedChart chart ,List<SCGlucoseModel> list, Context context, ChartListener chartListener,MyUserChartConfig.STATUS status, String startTime, List<SCGlucoseControlModel> glucoseControlModels) {
		mChart=chart;
		mContext=context;
		mList=list;
		mChartListener=chartListener;
		mStartTime=startTime;
		mGlucoseControlList=glucoseControlModels;
	}
	/**
	 * Shows the newest reading at once; call this before any selection can happen, because the
	 * selection listener writes to this view.
	 */
	public void setGlucoseInfoTextView(TextView textView) {
		mGlucoseInfoView=textView;
		if (mList!=null&&mList.size()>0) {
			SCGlucoseModel glucoseModel=mList.get(mList.size()-1);
			mGlucoseInfoView.setText(getGlucoseInformation(glucoseModel.getMeasureTime(), glucoseModel.getValue(),"mmol/L"));
		}
	}
	/**
	 * isSelected is reset before rendering so that initChartView moves the mark to the last
	 * reading of the new list.
	 */
	public void refreshChartView(List<SCGlucoseModel> list, MyUserChartConfig.STYLE style, MyUserChartConfig.STATUS status){
		mList=list;
		isSelected=false;
		initChartView(style,status);
		initBackgroundChart(mBackgroundChart, style,status);
	}
	public void initChartView(MyUserChartConfig.STYLE style, MyUserChartConfig.STATUS status){
		mStyle=style;
		mStatus=status;
		if (mChart!=null) {	
			// Unless the user has tapped a point, the marked index follows the last reading.
			if (mList!=null&&mList.size()>0&&!isSelected) {
				mCurrentClickIndex=mList.size()-1;			
			}
	        mChart.setDescription("");
	        mChart.setDrawGridBackground(true);
	        mChart.setDrawBarShadow(false);
	        Legend l = mChart.getLegend();
	        l.setEnabled(false);
	        mChart.setHighlightEnabled(false);
	        mChart.setHighlightMode(1);
	        mChart.setTouchEnabled(true);
	        mChart.setDragEnabled(false);
	        mChart.setScaleEnabled(false);
	        mChart.setPinchZoom(false);
	        mChart.setBackgroundColor(Color.TRANSPARENT);
	        mChart.setBorderWidth(1f);
	        mChart.setBorderColor(Color.TRANSPARENT);
	        mChart.setDrawBorders(false);
	        mChart.setGridBackgroundColor(Color.TRANSPARENT);
	        mChart.setOnChartValueSelectedListener(onChartValuesSelected());
	        mChart.setClickable(true);	 
	        mChart.setDoubleTapToZoomEnabled(false);
	        // Line data sets are drawn before scatter data.
	        mChart.setDrawOrder(new DrawOrder[]{
                    DrawOrder.LINE, DrawOrder.SCATTER
            });
	        YAxis rightAxis = mChart.getAxisRight();
	        rightAxis.setDrawGridLines(false);
	        rightAxis.setEnabled(false);
	        YAxis leftAxis = mChart.getAxisLeft();
	        leftAxis.setDrawGridLines(false);
	        leftAxis.setDrawAxisLine(false);		
	        leftAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
	        // Uses the same rounded maximum as the background chart so both y scales match; a
	        // highest reading of 12.3 gives a maximum of 20 and 20 / 5 = 4 labels.
	        leftAxis.setAxisMaxValue(getMaxBGValue());
	        leftAxis.setTextColor(ContextCompat.getColor(mContext, R.color.light_measure));  
	        leftAxis.setLabelCount((int)(getMaxBGValue()/MULTIPLE_VALUE));
	        leftAxis.setAxisLineColor(Color.TRANSPARENT);
	        
	    	// One decimal with grouping, so 5 shows as 5.0 and 1234.5 as 1,234.5.
	    	leftAxis.setValueFormatter(new ValueFormatter(){
	            @Override
	            public String getFormattedValue(float value) {
	            	DecimalFormat mFormat=null; 
	            	 mFormat = new DecimalFormat("###,###,##0.0");
	            	 return mFormat.format(value);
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
		        xAxis.resetLabelsToSkip();
				break;
			case MONTH:
		        // Month view draws every fifth day label; week view draws them all.
		        xAxis.setLabelsToSkip(4);
				break;

			default:
				break;
			}
	    	// setData supplies the x labels, then the line for the chosen style is added; the line
	    	// generators also refresh the band limits from status.
	    	CombinedData data=new CombinedData(setData(style, mStartTime));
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
	}
	/**
	 * Parses the measure time as "yyyy-MM-dd HH:mm:ss" and reformats it to the date alone, then
	 * builds HTML with the date and unit in gray and the value larger in black. A null or empty
	 * time gives an empty result.
	 */
	private CharSequence getGlucoseInformation(String date,String value,String unit){
		CharSequence text="";
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			if (date!=null&&!date.isEmpty()) {
				Date date2=mFormat.parse(date);
				mFormat=new SimpleDateFormat("yyyy-MM-dd");
				String result="<font color='gray'>"+mFormat.format(date2)+"</font><font color='black'> <big>  "+value+" </big> </font><font color='gray'>"+unit+"</font>";
				text=Html.fromHtml(result);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return text;
	}
	private OnChartValueSelectedListener onChartValuesSelected() {
		return new OnChartValueSelectedListener() {

			@Override 
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				// A tap whose x index lies past the list leaves the readout and mark as they are,
				// but it is still forwarded to the listener below.
				if (mList.size()>e.getXIndex()) {			
					isSelected=true;
					mCurrentClickIndex=e.getXIndex();
					SCGlucoseModel glucoseModel=mList.get(e.getXIndex());
					// The readout shows the tapped entry's value together with the date of the
					// list item at the same index.
					mGlucoseInfoText=getGlucoseInformation(glucoseModel.getMeasureTime(), String.valueOf(e.getVal()),"mmol/L" );
					mGlucoseInfoView.setText(mGlucoseInfoText);
			        mGlucoseInfoView.setMovementMethod(LinkMovementMethod.getInstance());
					// Redraws the foreground chart so the hole flags move to the tapped point.
					initChartView(mStyle,mStatus);
				}
				
				mChartListener.onValueSelected(e, dataSetIndex, h);
			}
			
			@Override
			public void onNothingSelected() {
				mGlucoseInfoView.setText(mGlucoseInfoText);
			}
		};
	}
	/**
	 * Builds the x labels as two-digit day-of-month strings from the dates Utils returns for the
	 * style and start time. It sets mCount to 7 for week or 30 for month, raised to the list size
	 * when that is larger; with 9 week readings it becomes 9. The label count depends only on the
	 * dates, not on mCount.
	 */
	private ArrayList<String> setData(MyUserChartConfig.STYLE style, String startTime) {
        ArrayList<String> xVals = new ArrayList<String>();
        int count = 7;
        switch (style) {
			case WEEK:
				count=7;
				try {
					dates = Utils.getWeekOrMonthShowStr("weekType",startTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			
				break;
			case MONTH:
				count=30;
				try {
					dates = Utils.getWeekOrMonthShowStr("monthType",startTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
	
				break;

			default:
				break;
			}
        
        // Raising the count keeps the band reaching the last reading when there are more readings
        // than days.
        if (mList!=null&&count<mList.size()) {
			count=mList.size();
		}
        if (dates.size()>0) {
        	for (int i = 0; i < dates.size(); i++) {
				xVals.add(String.valueOf(dateFormatdd.format(dates.get(i))));
			}
		}
        mCount=count;
        return xVals;
      
    }
	/**
	 * Updates the limits from status first, although only the reading line is added here.
	 */
	private LineData generateMonthLine(MyUserChartConfig.STATUS status){
        LineData d = new LineData();
        updateBGLimitValue(status);
        LineDataSet bgData=getBgMonthLine();   
        d.addDataSet(bgData);
        return d;
    }
	/**
	 * Same as generateMonthLine, but builds the line with gtBgWeekLine.
	 */
	private LineData generateWeekLine(MyUserChartConfig.STATUS status){
        LineData d = new LineData();
        updateBGLimitValue(status);
        LineDataSet bgData=gtBgWeekLine();
        d.addDataSet(bgData);
        return d;
    }
	/**
	 * Adds the upper band set before the lower one; the order matters because the lower set's
	 * white fill must paint over the upper set's tint. mCount must already be set by setData for
	 * this render.
	 */
	private LineData generateBackgroundLine(MyUserChartConfig.STATUS status){
        LineData d = new LineData();
        updateBGLimitValue(status);
        LineDataSet bgLimitDown=getBGLimitDown(mCount);
        LineDataSet bgLimitUp=getBGLimitUp(mCount);
        d.addDataSet(bgLimitUp);
        d.addDataSet(bgLimitDown);
        // With i fixed at 0, both entries sit at x index 0 and form a light gray vertical line
        // from 0 to 50 at the left edge.
        for (int i = 0; i < 1; i++) {        	     	
   	     ArrayList<Entry> Entries= new ArrayList<Entry>();
   	     if (i==0) {
	        	Entries.add(new Entry(0,i));  
	            Entries.add(new Entry(50,i));  
		}else {
			Entries.add(new Entry(0,i));  
            Entries.add(new Entry(0.5f, i));
		}
   	     LineDataSet ChartData      = new LineDataSet(Entries, "分割线");  
   	        ChartData.setColor(Color.LTGRAY);  
   	        ChartData.setLineWidth(1f);  
   	        ChartData.setCircleColor(Color.rgb(240, 238, 70));  
   	        ChartData.setCircleSize(0f);
   	        ChartData.setDrawValues(false);
   	        ChartData.setAxisDependency(YAxis.AxisDependency.LEFT);   
   	        d.addDataSet(ChartData);        

			
		}
        return d;
    }
	/**
	 * EMPTY status picks the preprandial bounds with an upper default of 7.0, and any other status
	 * picks the postprandial bounds with an upper default of 10.0; the lower default is 4.4 in
	 * both cases. Stored bounds are read only when the first control record exists and has status
	 * "2". A bound that is not numeric makes Float.parseFloat throw NumberFormatException.
	 */
	private void updateBGLimitValue(MyUserChartConfig.STATUS status){
		if (status==MyUserChartConfig.STATUS.EMPTY) {
			if (mGlucoseControlList!=null&&!mGlucoseControlList.isEmpty()&&mGlucoseControlList.get(0).getStatus().equals("2")) {
				// A null or empty bound falls back to the default.
				if (!Utils.isEmpty(mGlucoseControlList.get(0).getPreprandialGlucoseMax())) {
					mLimitUp=Float.parseFloat(mGlucoseControlList.get(0).getPreprandialGlucoseMax());
				}else {
					mLimitUp=7.0f;
				}
				if (!Utils.isEmpty(mGlucoseControlList.get(0).getPreprandialGlucoseMin())) {
					mLimitDown=Float.parseFloat(mGlucoseControlList.get(0).getPreprandialGlucoseMin());
				}else {
					mLimitDown=4.4f;
				}
				
			}else {
				mLimitUp=7.0f;
				mLimitDown=4.4f;
			}
			
		}else {
			if (mGlucoseControlList!=null&&!mGlucoseControlList.isEmpty()&&mGlucoseControlList.get(0).getStatus().equals("2")) {
				if (!Utils.isEmpty(mGlucoseControlList.get(0).getPostprandialGlucoseMax())) {
					mLimitUp=Float.parseFloat(mGlucoseControlList.get(0).getPostprandialGlucoseMax());
				}else {
					mLimitUp=10.0f;
				}
				if (!Utils.isEmpty(mGlucoseControlList.get(0).getPostprandialGlucoseMin())) {
					mLimitDown=Float.parseFloat(mGlucoseControlList.get(0).getPostprandialGlucoseMin());
				}else {
					mLimitDown=4.4f;
				}
			}else {
				mLimitUp=10.0f;
				mLimitDown=4.4f;
			}
		}
	}
	/**
	 * Horizontal set at mLimitUp from x 0 to x count, with its line and circles hidden; only its
	 * pale blue fill below the line is visible.
	 */
	private LineDataSet getBGLimitUp(int count){
		ArrayList<Entry> Entries= new ArrayList<Entry>();
		Entries.add(new Entry(mLimitUp, 0));		
		Entries.add(new Entry(mLimitUp, count));
		LineDataSet bgLimitUp= new LineDataSet(Entries, "血糖上限");
		bgLimitUp.setDrawFilled(true);
		bgLimitUp.setDrawCircles(true);
		bgLimitUp.setAxisDependency(YAxis.AxisDependency.LEFT);
		bgLimitUp.setColor(Color.TRANSPARENT);
		bgLimitUp.setCircleColor(Color.TRANSPARENT);
		bgLimitUp.setLineWidth(0f);
		bgLimitUp.setCircleSize(0f);
   	    bgLimitUp.setFillAlpha(255);
   	    bgLimitUp.setFillColor(Color.rgb(246, 250, 254));
   	    bgLimitUp.setValueTextColor(Color.TRANSPARENT);
   	    bgLimitUp.setDrawCircleHole(false);
   	    bgLimitUp.setHighLightColor(Color.rgb(244, 117, 117));
		return bgLimitUp;
	}
	/**
	 * Returns the y-axis maximum: the highest parsed reading rounded up to the next multiple of
	 * MULTIPLE_VALUE, plus one more step. An empty or null list gives 25.
	 */
	private float getMaxBGValue(){
		float value=0;
		if (mList!=null&&!mList.isEmpty()) {
			for (SCGlucoseModel scGlucoseModel : mList) {
				// Only readings with a non-null status count; if none of them has a value, value
				// stays 0 and the result is 5.
				if (scGlucoseModel!=null&&scGlucoseModel.getStatus()!=null) {
					if (scGlucoseModel!=null
							&&scGlucoseModel.getValue()!=null
							&&!TextUtils.isEmpty(scGlucoseModel.getValue())
							&&value<=Float.parseFloat(scGlucoseModel.getValue())) {
						value=Float.parseFloat(scGlucoseModel.getValue());
					}
				}
			}
			// round up to the next multiple of MULTIPLE_VALUE, plus one extra step of headroom
			int wholeNum=(int) Math.ceil(value);		
			// Examples: 15 gives ceil 15 and remainder 0, so 15 + 5 = 20; 12.3 gives 13 and
			// remainder 3, so 2 + 13 + 5 = 20.
			if (wholeNum%MULTIPLE_VALUE==0) {
				value=wholeNum+MULTIPLE_VALUE;
			} else {
				value=(MULTIPLE_VALUE-wholeNum%MULTIPLE_VALUE)+wholeNum+MULTIPLE_VALUE;			
			}
		}else {
			// 25 gives five axis labels.
			value=25;
		}
		return value;
		
	}
	/**
	 * Hidden horizontal set at mLimitDown whose opaque white fill covers everything below the
	 * lower limit, so only the area between the two limits keeps the upper set's tint.
	 */
	private LineDataSet getBGLimitDown(int count){
		ArrayList<Entry> Entries= new ArrayList<Entry>();
		Entries.add(new Entry(mLimitDown, 0));
		Entries.add(new Entry(mLimitDown, count));  
		LineDataSet bgLimitDown= new LineDataSet(Entries, "血糖下限");
		bgLimitDown.setDrawFilled(true);
		bgLimitDown.setDrawCircles(true);
		bgLimitDown.setAxisDependency(YAxis.AxisDependency.LEFT);
		bgLimitDown.setColor(Color.TRANSPARENT);
		bgLimitDown.setCircleColor(Color.TRANSPARENT);
		bgLimitDown.setLineWidth(0f);
		bgLimitDown.setCircleSize(0f);
		bgLimitDown.setFillAlpha(255);
		bgLimitDown.setFillColor(Color.WHITE);
		bgLimitDown.setDrawCircleHole(false);
		bgLimitDown.setHighLightColor(Color.rgb(244, 117, 117));
		bgLimitDown.setValueTextColor(Color.TRANSPARENT);
		return bgLimitDown;
	}
	/**
	 * Builds the reading line from mList and returns null when the list is null or empty. The
	 * method body is identical to gtBgWeekLine.
	 */
	private LineDataSet getBgMonthLine(){
		LineDataSet bgData = null;
	    if (mList!=null&&!mList.isEmpty()) {
	    	ArrayList<Entry> Entries= new ArrayList<Entry>();
	    	for (int j = 0; j < mList.size(); j++) {
	    		SCGlucoseModel scGlucoseModel=mList.get(j);
	    		// A null or empty value parses as 0 and is skipped, as is a real 0; later points
	    		// keep their list index as x, so the line joins across the gap.
	    		float bgValue=Float.valueOf((scGlucoseModel.getValue()!=null&&!TextUtils.isEmpty(scGlucoseModel.getValue()))?scGlucoseModel.getValue():"0");
	       	 	if (bgValue!=0) {
	       			Entries.add(new Entry(bgValue, j));
	       	 	}
	    	}
	    	 bgData= new LineDataSet(Entries, "血糖曲线");
	    	 bgData.setAxisDependency(YAxis.AxisDependency.LEFT);
	    	 bgData.setColor(Color.rgb(10, 179, 90));
	    	 bgData.setCircleColor(Color.rgb(10, 179, 90));
	    	 bgData.setLineWidth(1f);
	    	 bgData.setCircleSize(2.7f);
	    	 bgData.setFillAlpha(255);
	    	 bgData.enableDashedLine(0, 0, 0);
	    	 bgData.setFillColor(Color.rgb(10, 179, 90));
	    	 bgData.setDrawCircleHole(false);
	    	 // Hole flags from getIsHoles give only the marked reading a hole.
	    	 bgData.setDrawCircleHoles(getIsHoles());
	    	 bgData.setIsHoles(true);
	    	 bgData.setValueTextColor(Color.TRANSPARENT);
	    	 
		}
	    return bgData;
	}
	/**
	 * Week counterpart of getBgMonthLine, with the same entries and styling.
	 */
	private LineDataSet gtBgWeekLine(){
		LineDataSet bgData = null;
	    if (mList!=null&&!mList.isEmpty()) {
	    	ArrayList<Entry> Entries= new ArrayList<Entry>();
	    	for (int j = 0; j < mList.size(); j++) {
	    		SCGlucoseModel scGlucoseModel=mList.get(j);
	    		// Skipped values leave the x indexes of the other readings unchanged.
	    		float bgValue=Float.valueOf((scGlucoseModel.getValue()!=null&&!TextUtils.isEmpty(scGlucoseModel.getValue()))?scGlucoseModel.getValue():"0");
	       	 	if (bgValue!=0) {
	       			Entries.add(new Entry(bgValue, j));
	       	 	}
	    	}
	    	 bgData= new LineDataSet(Entries, "血糖曲线");
	    	 bgData.setAxisDependency(YAxis.AxisDependency.LEFT);

	    	 bgData.setColor(Color.rgb(10, 179, 90));
	    	 bgData.setCircleColor(Color.rgb(10, 179, 90));
	    	 bgData.setLineWidth(1f);

	    	 bgData.setCircleSize(2.7f);
	    	 bgData.setFillAlpha(255);
	    	 bgData.enableDashedLine(0, 0, 0);

	    	 bgData.setFillColor(Color.rgb(10, 179, 90));
	    	 bgData.setDrawCircleHole(false);

	    	 // As in the month line, only the index in mCurrentClickIndex gets a hole.
	    	 bgData.setDrawCircleHoles(getIsHoles());
	    	 bgData.setIsHoles(true);
	    	 bgData.setValueTextColor(Color.TRANSPARENT);
		}
	    return bgData;
	}
	/**
	 * One color per list position: plain green at mCurrentClickIndex and a darker green everywhere
	 * else.
	 */
	private List<Integer> getColors(){
		 List<Integer> colorList = new  ArrayList<Integer>();
		 for (int i = 0; i < mList.size(); i++) {
			if (i==mCurrentClickIndex) {
				colorList.add(Color.GREEN);
			} else {
				colorList.add(Color.rgb(10, 179, 90));
			}
		}
		return colorList;	
	}
	/**
	 * One flag per list position, true only at mCurrentClickIndex. A list of four readings with
	 * index 3 marked gives false, false, false, true.
	 */
	private List<Boolean> getIsHoles(){
		 List<Boolean> colorList = new  ArrayList<Boolean>();
		 for (int i = 0; i < mList.size(); i++) {
			if (i==mCurrentClickIndex) {
				colorList.add(true);
			} else {
				colorList.add(false);
			}
		}
		return colorList;	
	}
	/**
	 * Number of days in the current month of the default calendar.
	 */
	private int getMonthDays(){
		Calendar calendar = Calendar.getInstance();
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		
	}
	/**
	 * Stores the chart and renders it with a white background, the same y maximum and x labels as
	 * the foreground chart, the filled band and the two limit lines. This method must run once
	 * before refreshChartView, which passes the stored chart back in.
	 */
	public void initBackgroundChart(CombinedChart chart, MyUserChartConfig.STYLE style, MyUserChartConfig.STATUS status){
		mBackgroundChart=chart;
        mBackgroundChart.setDescription("");
        mBackgroundChart.setDrawGridBackground(true);
        mBackgroundChart.setDrawBarShadow(false);
        Legend l = mBackgroundChart.getLegend();
        l.setEnabled(false);
        mBackgroundChart.setHighlightEnabled(false);
        mBackgroundChart.setTouchEnabled(true);
        mBackgroundChart.setDragEnabled(false);
        mBackgroundChart.setScaleEnabled(false);
        mBackgroundChart.setPinchZoom(false);
        mBackgroundChart.setBackgroundColor(Color.WHITE);
        mBackgroundChart.setBorderWidth(1f);
        mBackgroundChart.setBorderColor(Color.LTGRAY);
        mBackgroundChart.setDrawBorders(false);
        mBackgroundChart.setGridBackgroundColor(Color.TRANSPARENT);
        mBackgroundChart.setOnChartValueSelectedListener(onChartValuesSelected());
        mBackgroundChart.setClickable(true);	 
        mBackgroundChart.setDoubleTapToZoomEnabled(false);
        mBackgroundChart.setDrawOrder(new DrawOrder[]{
                DrawOrder.LINE, DrawOrder.SCATTER
        });
        YAxis rightAxis = mBackgroundChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);
        YAxis leftAxis = mBackgroundChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMaxValue(getMaxBGValue());
        leftAxis.setTextColor(ContextCompat.getColor(mContext, R.color.light_measure));   
        leftAxis.setLabelCount((int) (getMaxBGValue()/MULTIPLE_VALUE));
        leftAxis.setValueFormatter(new ValueFormatter(){
            @Override
            public String getFormattedValue(float value) {
            	DecimalFormat mFormat=null; 
            	 mFormat = new DecimalFormat("###,###,##0.0");
            	 return mFormat.format(value);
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
    	// setData is evaluated before generateBackgroundLine, so mCount is current when the band
    	// is built.
    	CombinedData data=new CombinedData(setData(style, mStartTime));		
    	data.setData(generateBackgroundLine(status));
    	
    	// Earlier limit lines are cleared first, so repeated refreshes show only the current band.
    	leftAxis.removeAllLimitLines();
    	// The limit lines are labeled with their own values and use the bounds that
    	// generateBackgroundLine has just set.
    	LimitLine mLimitUpLine=new LimitLine(mLimitUp, String.valueOf(mLimitUp));
    	mLimitUpLine.setLineColor(Color.rgb(80, 156, 206));
    	mLimitUpLine.setTextSize(10f);
    	leftAxis.addLimitLine(mLimitUpLine);
    	LimitLine mLimitDownLine=new LimitLine(mLimitDown, String.valueOf(mLimitDown));
    	mLimitDownLine.setLineColor(Color.rgb(80, 156, 206));
    	mLimitDownLine.setTextSize(10f);
    	leftAxis.addLimitLine(mLimitDownLine);
        mBackgroundChart.setData(data);
        mBackgroundChart.invalidate();
	}
	
	
	/**
	 * Receives the selection from either chart, including taps whose index lies outside the list.
	 */
	public interface ChartListener {
		public void onValueSelected(Entry e, int dataSetIndex, Highlight h);

	}
}
