/*
 * Provides a fixed two-page pager that summarizes a health snapshot from one
 * SCGeneralSymptomsModel: page 0 shows glucose and blood pressure, and page 1 shows pulse and
 * weight. Each page is inflated on demand in instantiateItem, filled with placeholder text where a
 * value is empty, and added to the pager. The page view itself serves as the key object, which
 * isViewFromObject and destroyItem rely on. Taps on the glucose, pressure and BMI areas all go to
 * one OnPageClickListener, which tells them apart by the view passed in.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.litesuits.android.async.Log;
import com.valredor.sdk.model.SCGeneralSymptomsModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

/**
 * fun:viewPager病症视图
 */
public class MyUserGeneralSymptomPagerAdapter extends PagerAdapter
{
	private SCGeneralSymptomsModel mGeneralSymptomModel;
	private Context mContext;
	private LayoutInflater mInflater;
	private OnPageClickListener mPageClickListener;
	
	public MyUserGeneralSymptomPagerAdapter(SCGeneralSymptomsModel generalSymptomModel, Context context)
	{
		super();
		
		mGeneralSymptomModel = generalSymptomModel;
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public void finishUpdate(View container) 
	{
		super.finishUpdate(container);
	}

	@Override
	public int getCount()
	{
		// Fixed at two, and instantiateItem builds only positions 0 and 1.
		return 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// Logged at error level each time a page is created.
		Log.e(MyUserGeneralSymptomPagerAdapter.class.getSimpleName(), "instantiateItem: " + position);
		View rootView = null;
		if (position == 0) {
			rootView = mInflater.inflate(R.layout.fragment_myuser_healthprofile_basic1, container, false);
			
			View glucloseView = rootView.findViewById(R.id.view_glucose);
			glucloseView.setOnClickListener(new  View.OnClickListener(){
				@Override
				public void onClick(View view) {
					// The listener may be unset, and taps are then ignored.
					if (mPageClickListener != null) {
						mPageClickListener.OnPageClick(view);
					}
				}
			});
			
			View pressureView = rootView.findViewById(R.id.view_pressure);
			pressureView.setOnClickListener(new  View.OnClickListener(){
				@Override
				public void onClick(View view) {
					if (mPageClickListener != null) {
						mPageClickListener.OnPageClick(view);
					}
				}
			});
			
			TextView glucoseTextView = (TextView)rootView.findViewById(R.id.healthprofile_basic1_gluclose_textview);
			TextView glucoseStatusTextView = (TextView)rootView.findViewById(R.id.healthprofile_basic1_gluclose_status_textview);
			TextView systolicTextView = (TextView)rootView.findViewById(R.id.healthprofile_basic1_systolic_textview);
			TextView diastolicTextView = (TextView)rootView.findViewById(R.id.healthprofile_basic1_diastolic_textview);
			
			if (Utils.isEmpty(mGeneralSymptomModel.getValue())) {
				glucoseTextView.setText("-.-");
				glucoseStatusTextView.setVisibility(View.GONE);
			} else {
				glucoseTextView.setText(mGeneralSymptomModel.getValue());
				glucoseStatusTextView.setVisibility(View.VISIBLE);
				// A status that is missing or not an integer falls back to index 0 of the mitems
				// array; "2" picks the third entry.
				int stateNumber = 0;
				try {
					stateNumber = Integer.parseInt(mGeneralSymptomModel.getStatus());
				} catch (Exception e) {
				}
				glucoseStatusTextView.setText(mContext.getResources().getStringArray(R.array.mitems)[stateNumber]);
			}
			
			if (Utils.isEmpty(mGeneralSymptomModel.getSystolic())) {
				systolicTextView.setText("- -");
			} else {
				systolicTextView.setText(mGeneralSymptomModel.getSystolic());
			}
			
			if (Utils.isEmpty(mGeneralSymptomModel.getDiastolic())) {
				diastolicTextView.setText("- -");
			} else {
				diastolicTextView.setText(mGeneralSymptomModel.getDiastolic());
			}
		} else if (position == 1){
			rootView = mInflater.inflate(R.layout.fragment_myuser_healthprofile_basic2, container, false);
			
			View bmiView = rootView.findViewById(R.id.view_bmi);
			bmiView.setOnClickListener(new  View.OnClickListener(){
				@Override
				public void onClick(View view) {
					if (mPageClickListener != null) {
						mPageClickListener.OnPageClick(view);
					}
				}
			});
			
			TextView heartbeatTextView = (TextView)rootView.findViewById(R.id.healthprofile_basic2_heartbeat_textview);
			TextView weightTextView = (TextView)rootView.findViewById(R.id.healthprofile_basic2_weight_textview);
			
			if (Utils.isEmpty(mGeneralSymptomModel.getPluse())) {
				heartbeatTextView.setText("- -");
			} else {
				heartbeatTextView.setText(mGeneralSymptomModel.getPluse());
			}
			
			// A weight of "0" counts as no reading and shows the same placeholder as an empty one.
			if (Utils.isEmpty(mGeneralSymptomModel.getWeight()) ||mGeneralSymptomModel.getWeight().equalsIgnoreCase("0")) {
				weightTextView.setText("-.-");
			} else {
				// Keeps one digit after the decimal point without rounding: in "65.37" the point
				// is at index 2, so subSequence(0, 4) gives "65.3" and the cell shows "65.3kg".
				if (mGeneralSymptomModel.getWeight().indexOf(".") != -1) {
					
					weightTextView.setText(mGeneralSymptomModel.getWeight().subSequence(0, mGeneralSymptomModel.getWeight().indexOf(".") + 2) + "kg");
				} else {
					weightTextView.setText(mGeneralSymptomModel.getWeight() + "kg");
				}
			}
		}
		
		((ViewPager)container).addView(rootView, 0);
		return rootView;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page view itself, so plain equality matches a child view to
		// its page.
		return view.equals(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Removes the same view that instantiateItem added, since the key object is that view.
		container.removeView((View)object);
	}
	
	public void setPageClickListener(OnPageClickListener pageClickListener)
	{
		mPageClickListener = pageClickListener;
	}
	
	/**
	 * One callback serves all clickable areas on both pages, and implementers can check
	 * view.getId() to tell which area was tapped.
	 */
	public interface OnPageClickListener
	{
		void OnPageClick(View view);
	}
}
