/*
 * Serves body-weight and BMI chart pages to a ViewPager, one page per inner list of BMI records.
 * The constructor and refresh store the lists, the scatter flag, the status, the style and the
 * start time. instantiateItem gives each page's records to a new MyUserWeightChartConfig, which
 * sets up the main chart, the info text and the background chart. refresh ends in
 * notifyDataSetChanged, whose countdown makes getItemPosition drop pages on screen so they are
 * rebuilt. Chart value taps are logged and passed on to the AdapterChartListener.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.util.SCLog;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.MyUserChartConfig;
import com.valredor.yundimember.activity.myhealth.bmi.MyUserWeightChartConfig;

import java.util.List;

/** 
 * Des: 体重chart 适配器
 * 
 */
public class MyUserRecordWeightChartAdapter extends PagerAdapter{
    /**
     * Each inner list feeds one page, indexed by page position.
     */
    private List<List<SCBMIModel>>mLists;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Page count taken from mLists, 0 when the list is null.
     */
    private int mCount;
    /**
     * Pages still to be answered with POSITION_NONE after notifyDataSetChanged.
     */
    private int mChildCount = 0;
    /** Page count before the last refresh; pages built from it may still be live. */
    private int mPreviousCount = 0;
    /**是不是散点图 */
    private boolean mIsSctterChart = false;
    private AdapterChartListener mAdapterChartListener;
    private String mStartTime;
    /** 切换出来的chart */
    private CombinedChart mChart;
    /** 切换背景的chart */
    private CombinedChart mBackgroundChart;
    /**
     * Replaced on every instantiateItem, so it refers only to the last page built.
     */
    private MyUserWeightChartConfig mUserChartConfig;
    /**记录当前图表状态，首次进来时为空状态*/
    private MyUserChartConfig.STATUS mStatus = MyUserChartConfig.STATUS.EMPTY;
    private MyUserChartConfig.STYLE mStyle = MyUserChartConfig.STYLE.WEEK;
    
    /**
     * If context is null nothing is stored and the count stays 0.
     */
    public MyUserRecordWeightChartAdapter(List<List<SCBMIModel>> bgModels, boolean isScatterChart, Context context, AdapterChartListener adapterChartListener, String startTime){
        if (context != null) {
            mLists = bgModels;
            mContext = context;
            mCount = mLists != null ? mLists.size() : 0;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mIsSctterChart = isScatterChart;
            mAdapterChartListener = adapterChartListener;
            mStartTime = startTime;
        }
    }
    
    @Override
    public void notifyDataSetChanged() {
        // Example: a refresh from 6 pages to 6 gives 6 tokens, and from 1 page to 3 gives 3; the
        // larger count makes sure every page built from old data is dropped.
        mChildCount = Math.max(getCount(), mPreviousCount);
        mPreviousCount = getCount();
        super.notifyDataSetChanged();
    }
    
    @Override
    public int getItemPosition(Object object) {
        // Each call spends one token, so up to the larger of the old and new counts pages are
        // rebuilt after a refresh.
        if (mChildCount > 0) {
            mChildCount--;
            return PagerAdapter.POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
    
    @Override
    public int getCount() {
        return mCount;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mInflater.inflate(R.layout.adapter_my_user_bgrecordchart, container, false);
        mChart = (CombinedChart) view.findViewById(R.id.myuser_bgchart);
        // Unlike the glucose and pressure configs, no control list is passed in.
        mUserChartConfig = new MyUserWeightChartConfig(mChart, mLists.get(position), mContext, chartListener(), mStatus, mStartTime);
        mBackgroundChart = (CombinedChart) view.findViewById(R.id.myuser_bgchart_background);
        TextView glucoseInfo = (TextView) view.findViewById(R.id.glucose_info);
        // For a scatter chart the page is added without chart setup or info text.
        if (!mIsSctterChart) {
            mUserChartConfig.initChartView(mStyle, mStatus);
            // The layout's glucose_info view is used to show the weight and BMI text.
            mUserChartConfig.setWeightBMIInfoTextView(glucoseInfo);
            mUserChartConfig.initBackgroundChart(mBackgroundChart, mStyle, mStatus);
        }
        container.addView(view);
        return view;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page View itself is the key object, as isViewFromObject expects.
        container.removeView((View)object);
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    public void refresh(List<List<SCBMIModel>> bmiModels, boolean isScatterChart, MyUserChartConfig.STATUS status, MyUserChartConfig.STYLE style, String startTime){
        mLists = bmiModels;
        // Remembered so that notifyDataSetChanged can count the pages that still hold old records.
        mPreviousCount = mCount;
        mCount = mLists == null ? 0 : mLists.size();
        mIsSctterChart = isScatterChart;
        mStatus = status;
        mStyle = style;
        mStartTime = startTime;
        // Triggers the rebuild; the new status and style reach only the pages instantiated after
        // this.
        notifyDataSetChanged();
    }
    
    private MyUserWeightChartConfig.ChartListener chartListener(){
        return new MyUserWeightChartConfig.ChartListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Only the data set index is logged; the tap is passed on when a listener exists.
                SCLog.i(getClass().toString(), String.valueOf(dataSetIndex));
                if (mAdapterChartListener != null) {
                    mAdapterChartListener.onValueSelected(e, dataSetIndex, h);
                }
            }
        };
    }
    
    public interface AdapterChartListener{
        public void onValueSelected(Entry e, int dataSetIndex, Highlight h);
    }
}
