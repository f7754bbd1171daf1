/*
 * Builds two stacked MPAndroidChart line charts for one day, starting at 6:00: a background chart
 * with grey tick marks and time labels, and a front chart whose hidden x axis has 360 slots of
 * four minutes each. The front chart plots each blood glucose reading as a labelled dot at the
 * slot of its measure time. It also draws dashed drug-effect curves from the Constants tables,
 * shifted to each dose time. Callers set the flags, readings and dose times with the setters, then
 * call refresh to rebuild the front chart; the background is built once, in the constructor.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.graphics.Color;
import android.text.TextUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.yundimember.common.Constants;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MedicalEffectChartConfig {

	/**
	 * 360 front slots cover 24 hours at 15 slots per hour, the same scale that getLocation and
	 * getCurrentLocation use (15 per hour, 0.25 per minute).
	 */
	private final int mXCount = 360;
	private final int mXCount2 = 24;

	private LineChart mLineChart;
	private LineChart mLineChartBackground;
	private List<SCGlucoseModel> mBGModels;

	/**
	 * All five flags start false, so until setMedicalEffectInfo sets one, setData draws the three
	 * grey placeholder curves instead of any dose curves.
	 */
	private boolean mIsVeryShortTime;
	private boolean mIsShortTime;
	private boolean mIsMiddleTime;
	private boolean mIsLongTime;
	private boolean mIsVeryLongTime;
	
	private int mVeryShortTimeInt;
	private int mShortTimeInt;
	private int mMiddleTimeInt;
	private int mLongTimeInt;
	private int mVeryLongTimeInt;
	
	/**
	 * Each list holds dose times as "yyyy-MM-dd HH:mm:ss" strings, and each entry gives one dashed
	 * curve; the String setter appends to these lists and the List setter replaces them by
	 * reference.
	 */
	private List<String> mVeryShortTimeList = new ArrayList<String>();
	private List<String> mShortTimeList = new ArrayList<String>();
	private List<String> mLongTimeList = new ArrayList<String>();
	private List<String> mMiddleTimeList = new ArrayList<String>();
	private List<String> mVeryLongTimeList = new ArrayList<String>();
	
	/**
	 * FRONT selects the data chart's settings and curves, BACKGROUND the tick-mark and label
	 * chart.
	 */
	private enum STYLE {
		FRONT, BACKGROUND,
	}

	/**
	 * Both charts are configured and filled at once, so the front chart is first drawn with the
	 * readings passed here and with every drug flag false.
	 */
	public MedicalEffectChartConfig(LineChart lineChart, LineChart lineChartBackground, List<SCGlucoseModel> BGModels) {
		super();
		mLineChart = lineChart;
		mLineChartBackground = lineChartBackground;
		mBGModels = BGModels;

		initChart(mLineChart, STYLE.FRONT);
		initChart(mLineChartBackground, STYLE.BACKGROUND);
		
		setData(mLineChart, STYLE.FRONT, mXCount);
		setData(mLineChartBackground, STYLE.BACKGROUND, mXCount2);
	}

	@SuppressWarnings("deprecation")
	private void initChart(LineChart lineChart, STYLE style) {
		lineChart.setDescription("");
		lineChart.setNoDataTextDescription("");
		lineChart.setHighlightEnabled(false);

		lineChart.setTouchEnabled(true);
		lineChart.setDragEnabled(true);
		lineChart.setScaleEnabled(true);
		lineChart.setDrawGridBackground(false);
		lineChart.getLegend().setEnabled(false);

		lineChart.setPinchZoom(true);
		lineChart.setDoubleTapToZoomEnabled(false);

		lineChart.setBackgroundColor(Color.TRANSPARENT);
		lineChart.setGridBackgroundColor(Color.WHITE);

		lineChart.setBorderColor(Color.LTGRAY);
		lineChart.setBorderWidth(0);
		lineChart.setDrawBorders(false);
		lineChart.setDoubleTapToZoomEnabled(false);
		lineChart.setClickable(false);
		// This later call overrides setTouchEnabled(true) above, so the chart ends up ignoring
		// touch even though drag and scale are switched on.
		lineChart.setTouchEnabled(false);

		Legend l = lineChart.getLegend();
		l.setForm(Legend.LegendForm.LINE);
		l.setTextSize(11f);
		l.setTextColor(Color.WHITE);
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

		XAxis xAxis = lineChart.getXAxis();
		YAxis leftAxis = lineChart.getAxisLeft();
		YAxis rightAxis = lineChart.getAxisRight();

		xAxis.setTextSize(10f);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setSpaceBetweenLabels(1);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAvoidFirstLastClipping(true);

		leftAxis.setTextColor(ColorTemplate.getHoloBlue());
		leftAxis.setTextSize(10f);
		// This maximum of 200 is overwritten per style below: 5800 for the front chart and 200 for
		// the background. Both axes are hidden, but these limits still set the vertical range.
		leftAxis.setAxisMaxValue(200f);
		leftAxis.setAxisMinValue(10f);
		leftAxis.setDrawGridLines(true);
		// The glucose dots are drawn against this 0 to 20 range, since addBGLine binds them to the
		// right axis.
		rightAxis.setAxisMaxValue(20f);
		rightAxis.setAxisMinValue(0f);

		leftAxis.setEnabled(false);
		rightAxis.setEnabled(false);

		if (style == STYLE.FRONT) {
			leftAxis.setAxisMaxValue(5800f);
			xAxis.setTextColor(Color.TRANSPARENT);
		} else {
			xAxis.setTextColor(Color.LTGRAY);
			leftAxis.setAxisMaxValue(200f);
		}
	}

	private void setData(LineChart lineChart, STYLE style, int count) {
		ArrayList<String> xVals = new ArrayList<String>();
		int xCount = count;
		if (style == STYLE.FRONT) {
			// Front labels are just "0" to "359", and initChart makes them transparent, so they
			// only give the chart its 360 x slots.
			for (int i = 0; i < xCount; i++) {
				xVals.add((i) + "");
			}
		} else {
			// Background labels are 6:00, 10:00, 14:00, 18:00, 22:00, then 2:00 and 6:00 from the
			// loop below: seven labels, four hours apart.
			for (int i = 6; i < 24; i += 4) {
				xVals.add(i + ":00");
			}
			for (int i = 2; i < 7; i += 4) {
				xVals.add(i + ":00");
			}
		}

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		LineData data = new LineData(xVals, dataSets);

		if (style == STYLE.BACKGROUND) {
			ArrayList<Entry> vals1 = null;
			LineDataSet d1 = null;
			
			// Each of the 25 datasets is a short vertical stroke at x index i from value 0 up to 3
			// on even indexes and up to 1 on odd ones, giving alternating long and short ticks.
			for (int i = 0; i < 25; i++) {
				vals1 = new ArrayList<Entry>();
				d1 = new LineDataSet(vals1, "");
				d1.setColor(Color.LTGRAY);
				d1.setLineWidth(1f);
				d1.setCircleColor(Color.TRANSPARENT);
				d1.setCircleSize(0);
				vals1.add(new Entry(0, i));
				if (i % 2 == 0) {
					vals1.add(new Entry(3, i));
				} else {
					vals1.add(new Entry(1, i));
				}
				dataSets.add(d1);
			}
			
			// One more dataset, at value 0 from x index 0 to 25, draws the baseline under the
			// ticks.
			vals1 = new ArrayList<Entry>();
			vals1.add(new Entry(0, 0));
			vals1.add(new Entry(0, 25));
			d1 = new LineDataSet(vals1, "");
			d1.setColor(Color.LTGRAY);
			d1.setLineWidth(1f);
			d1.setCircleColor(Color.TRANSPARENT);
			d1.setCircleSize(0);
			dataSets.add(d1);

			data.setValueTextColor(Color.TRANSPARENT);
		} else if(style == STYLE.FRONT) {
			// 血糖走势
			if(mBGModels != null){
				// The helpers append to the list passed in and return that same list, so the
				// reassignments keep the list object that was handed to the LineData constructor.
				dataSets = addBGLine(dataSets, mBGModels, Color.rgb(87, 149, 240));
			}
			
			// 各种药效
			if(!mIsVeryShortTime && !mIsShortTime && !mIsMiddleTime && !mIsLongTime && !mIsVeryLongTime){
				// With no flag set, three grey curves of types 1, 2 and 3 are drawn at time "6";
				// that string does not parse as a full date, so getLocation returns 0 and the
				// curves start at the 6:00 slot.
				dataSets = getLine(dataSets, "6", Color.LTGRAY, 1);
				dataSets = getLine(dataSets, "6", Color.LTGRAY, 2);
				dataSets = getLine(dataSets, "6", Color.LTGRAY, 3);
			} else{
				
				// Each enabled type draws one curve per entry in its list; a null list is skipped,
				// and a null or unparseable entry starts at slot 0.
				if(mIsVeryShortTime && mVeryShortTimeList != null){
					for (String time : mVeryShortTimeList) {
						dataSets = getLine(dataSets, time, Color.rgb(231, 72, 203), 0);
					}
				}
				
				if(mIsShortTime && mShortTimeList != null){
					for (String time : mShortTimeList) {
						dataSets = getLine(dataSets, time, Color.rgb(255, 122, 15), 1);
					}
				}
				
				if(mIsMiddleTime && mMiddleTimeList != null){
					for (String time : mMiddleTimeList) {
						dataSets = getLine(dataSets, time, Color.rgb(241, 206, 15), 2);
					}
				}
				
				if(mIsLongTime && mLongTimeList != null){
					for (String time : mLongTimeList) {
						dataSets = getLine(dataSets, time, Color.rgb(10, 179, 90), 3);
					}
				}
				
				if(mIsVeryLongTime && mVeryLongTimeList != null){
					for (String time : mVeryLongTimeList) {
						dataSets = getLine(dataSets, time, Color.rgb(87, 149, 240), 4);
					}
				}
			}
		}

		// set data
		lineChart.setData(data);
	}

	/**
	 * Parses a comma-separated series and keeps only every fifth value (indexes 0, 5, 10 and so
	 * on), drawn as a thin dashed line from getCurrentLocation(hour). The loop bound is raised to
	 * at least 360, but entries are made only for values that exist. A value that is not a number
	 * throws NumberFormatException from Float.valueOf. Example: 12 values with hour 8 keep values
	 * 0, 5 and 10 at x indexes 30, 31 and 32.
	 */
	@Deprecated
	private ArrayList<LineDataSet> addEmptyLine(ArrayList<LineDataSet> dataSets,
			String strValue, int hour, int color) {
		if (strValue != null) {
			ArrayList<Entry> vals = new ArrayList<Entry>();
			String[] stringArr = strValue.split(",");
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < stringArr.length; i++) {
				if (i % 5 == 0) {
					list.add(stringArr[i]);
				}
			}
			int length = list.size();
			int beginLocaiont = getCurrentLocation(hour);
			if (length <= mXCount) {
				length = mXCount;
			}

			for (int i = 0; i < length; i++) {
				if (i < list.size() && list.get(i) != null && !TextUtils.isEmpty(list.get(i))) {
					float val = Float.valueOf(list.get(i));
					vals.add(new Entry(val, i + beginLocaiont));
				}
			}
			LineDataSet d1 = new LineDataSet(vals, "");
			d1.setColor(color);
			d1.setLineWidth(1f);
			d1.setCircleColor(Color.TRANSPARENT);
			d1.setCircleSize(0);
			d1.setValueTextColor(Color.TRANSPARENT);
			d1.enableDashedLine(2, 2, 2);
			dataSets.add(d1);
		}
		return dataSets;
	}
	
	/**
	 * Works like addEmptyLine but keeps every value and draws a solid line. With "5.1,,6.0" and
	 * hour 7 it makes entries at x 15 and 17, since the empty middle value is skipped without
	 * shifting later ones.
	 */
	@Deprecated
	private ArrayList<LineDataSet> addLine(ArrayList<LineDataSet> dataSets,
			String strValue, int hour, int color) {
		if (strValue != null) {
			ArrayList<Entry> vals = new ArrayList<Entry>();
			String[] stringArr = strValue.split(",");
			int length = stringArr.length;
			int beginLocaiont = getCurrentLocation(hour);
			if (length <= mXCount) {
				length = mXCount;
			}

			for (int i = 0; i < length; i++) {
				if (i < stringArr.length && stringArr[i] != null && !TextUtils.isEmpty(stringArr[i])) {
					float val = Float.valueOf(stringArr[i]);
					vals.add(new Entry(val, i + beginLocaiont));
				}
			}
			LineDataSet d1 = new LineDataSet(vals, "");
			d1.setColor(color);
			d1.setLineWidth(1f);
			d1.setCircleColor(Color.TRANSPARENT);
			d1.setCircleSize(0);
			d1.setValueTextColor(Color.TRANSPARENT);
			dataSets.add(d1);
		}
		return dataSets;
	}
	
	/**
	 * 获取药效线
	 * @param dataSets
	 * @param hour
	 * @param color
	 * @param lineType
	 * @return
	 */
	private ArrayList<LineDataSet> getLine(ArrayList<LineDataSet> dataSets, String hour, int color, int lineType){
		// Each curve point is a Constants X offset added to the dose-time slot, paired with the
		// matching Y value. Example: a dose time whose clock part is 08:00 maps to slot 30, so an
		// X offset of 10 lands at x 40.
		int beginLocaiont = getLocation(hour);
		ArrayList<Entry> vals = new ArrayList<Entry>();
		switch (lineType) {
		case 0:
			// very-short-time
			for (int i = 0; i < Constants.veryShortTimeX.length; i++) {
				vals.add(new Entry(Constants.veryShortTimeY[i], Constants.veryShortTimeX[i] + beginLocaiont));
			}
			break;
		case 1:
			// short-time
			for (int i = 0; i < Constants.shortTimeX.length; i++) {
				vals.add(new Entry(Constants.shortTimeY[i], Constants.shortTimeX[i] + beginLocaiont));
			}
			break;
		case 2:
			// middle-time
			for (int i = 0; i < Constants.middleTimeX.length; i++) {
				vals.add(new Entry(Constants.middleTimeY[i], Constants.middleTimeX[i] + beginLocaiont));
			}
			break;
		case 3:
			// long-time
			for (int i = 0; i < Constants.longTimeX.length; i++) {
				vals.add(new Entry(Constants.longTimeY[i], Constants.longTimeX[i] + beginLocaiont));
			}
			break;
		case 4:
			//very-long-time
			for (int i = 0; i < Constants.veryLongTimeY.length; i++) {
				vals.add(new Entry(Constants.veryLongTimeY[i], Constants.veryLongTimeX[i] + beginLocaiont));
			}
			break;
		// An unknown lineType leaves vals empty, yet an empty dataset is still styled and added.
		default:
			break;
		}
		LineDataSet d1 = new LineDataSet(vals, "");
		d1.setColor(color);
		d1.setLineWidth(1f);
		d1.setCircleColor(Color.TRANSPARENT);
		d1.setCircleSize(0);
		d1.setValueTextColor(Color.TRANSPARENT);
		d1.enableDashedLine(10, 10, 6);
		dataSets.add(d1);
		return dataSets;
	}
	
	/**
	 * 获取血糖
	 * @param dataSets
	 * @param BGModels
	 * @param color
	 * @return
	 */
	private ArrayList<LineDataSet> addBGLine(ArrayList<LineDataSet> dataSets, List<SCGlucoseModel> BGModels, int color){
		// Each non-null reading becomes its own dataset, and null entries are skipped.
		// Float.parseFloat throws NumberFormatException for a value that is not a number, and that
		// exception escapes setData.
		if(BGModels != null){
			float defaultVal = -10f;
			for (int i = 0; i < BGModels.size(); i++) {
				SCGlucoseModel BGModel = BGModels.get(i);
				ArrayList<Entry> vals = new ArrayList<Entry>();
				if(BGModel != null){
					// Example: a reading at 08:30 maps to slot (8-6)*15 + 30*0.25 = 37.5, cut to
					// 37.
					int beginLocaiont = getLocation(BGModel.getMeasureTime());
					float val = Float.parseFloat(BGModel.getValue());
					for (int j = 0; j < beginLocaiont; j++) {
						vals.add(new Entry(defaultVal, i));
					}
					vals.add(new Entry(val, beginLocaiont));
					LineDataSet d1 = new LineDataSet(vals, "");
					// Drawn as a 3 px dot with no visible line, since the line color is
					// transparent and its width is 0.
					d1.setAxisDependency(YAxis.AxisDependency.RIGHT);
					d1.enableDashedLine(0, 0, 0);
					d1.setColor(Color.TRANSPARENT);
					d1.setCircleColor(color);
					d1.setLineWidth(0f);
					d1.setCircleSize(3f);
					d1.setDrawCircleHole(false);
					d1.setValueTextSize(15);
					d1.setValueTextColor(Color.LTGRAY);
					d1.setValueFormatter(new ValueFormatter() {
						@Override
						public String getFormattedValue(float value) {
							// Shows one decimal with thousands grouping, so 12.34 prints as "12.3"
							// and 6 as "6.0".
							DecimalFormat mFormat = new DecimalFormat("###,###,###,##0.0");
							return mFormat.format(value);
						}
					});
					d1.setFillAlpha(65);
					d1.setFillColor(color);
					dataSets.add(d1);
				}
			}
		}
		return dataSets;
	}
	
	/**
	 * Whole-hour counterpart of getLocation: hours 6 to 24 count from 6:00, and other hours wrap
	 * past midnight. So hour 3 gives (3+18)*15 = 315, and hours 0 and 24 both give 270.
	 */
	private int getCurrentLocation(int hour) {
		int currentLocation = 0;
		if (hour >= 6 && hour <= 24) {
			currentLocation = (hour - 6) * 15;
		} else {
			currentLocation = (hour + 24 - 6) * 15;
		}
		return currentLocation;
	}
	
	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone and turns its clock time into
	 * a front slot: 15 per hour, plus one per four minutes. Null, empty or unparseable input
	 * returns 0, the 6:00 slot, after printing the stack trace. Example: 03:20 gives (3+24-6)*15 +
	 * 20*0.25 = 320.
	 */
	private int getLocation(String time) {
		int beginLocaiont = 0;
		if (time != null && !TextUtils.isEmpty(time)) {
			try {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = simpleDateFormat.parse(time);
				int hours =date.getHours();
				int minute = date.getMinutes();
				// The x axis starts at 6:00, so hours before 6 belong to the end of the day
				if (hours < 6) {
					beginLocaiont = (int) ((hours + 24 - 6) * 15 + minute *0.25);
				} else {
					beginLocaiont = (int) ((hours - 6) * 15 + minute * 0.25);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return beginLocaiont;
	}
	
	/**
	 * Stores the flags and the readings list by reference without redrawing; call refresh
	 * afterwards for the front chart to show them.
	 */
	public void setMedicalEffectInfo(boolean isVeryShortTime, boolean isShortTime, boolean isMiddleTime, boolean isLongTime, boolean isVeryLongTime
			, List<SCGlucoseModel> BGModels){
		this.mIsVeryShortTime = isVeryShortTime;
		this.mIsShortTime = isShortTime;
		this.mIsMiddleTime = isMiddleTime;
		this.mIsLongTime = isLongTime;
		this.mIsVeryLongTime = isVeryLongTime;
		this.mBGModels = BGModels;
	}
	
	/**
	 * Appends one time to each of the five lists, so repeated calls build up more curves. Null
	 * arguments are appended too and later start at slot 0. After the List setter has run, these
	 * appends go into the caller's lists.
	 */
	public void setMedicalEffectTimeInfo(String veryShortTime, String ShortTime, String middleTime, String longTime, String veryLongTime){
		this.mVeryShortTimeList.add(veryShortTime);
		this.mShortTimeList.add(ShortTime);
		this.mMiddleTimeList.add(middleTime);
		this.mLongTimeList.add(longTime);
		this.mVeryLongTimeList.add(veryLongTime);
	}
	
	/**
	 * Keeps the caller's own list objects, not copies; a null list turns off that type's curves
	 * even when its flag is set.
	 */
	public void setMedicalEffectTimeInfo(List<String> veryShortTime, List<String> ShortTime, List<String> middleTime, List<String> longTime, List<String> veryLongTime){
		this.mVeryShortTimeList = veryShortTime;
		this.mShortTimeList = ShortTime;
		this.mMiddleTimeList = middleTime;
		this.mLongTimeList = longTime;
		this.mVeryLongTimeList = veryLongTime;
	}

	/**
	 * Rebuilds only the front chart from the current fields; the background chart keeps what the
	 * constructor gave it.
	 */
	public void refresh() {
		mLineChart.invalidate();
		initChart(mLineChart, STYLE.FRONT);
		setData(mLineChart, STYLE.FRONT, mXCount);
	}
}
