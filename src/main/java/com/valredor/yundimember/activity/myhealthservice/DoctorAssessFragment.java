/*
 * Shows a paged list of measurement records fetched from the server for the cared-for user, loads
 * more rows on pull-up, and opens a detail screen for a tapped row. onCreate loads the user and
 * builds the views. initViews attaches the adapter and requests the first page. Each pull-up
 * requests the next page through the same callback, which appends the results to mList and passes
 * the whole list to the adapter. mPage, mList and mIsGetNewest are shared between the request and
 * its callback. After each successful response, the timeline image and the empty-text view are
 * switched according to the size of mList.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCMeasurementModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.adapter.MyStaffDoctorAssessAdapter;
import com.valredor.yundimember.common.ErrorOperation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DoctorAssessFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	protected static final String TAG = "DoctorAssessFragment";
	
	private PullToRefreshListView mPtrfLvDoctorAssess;
	private TextView              mTvNoDoctorAssess;
	private ImageView             mIvDoctorAssess;
	private SCUserModel mScUserModel;
	private boolean mIsPrepared;
	private List<SCMeasurementModel> mList;
	private MyStaffDoctorAssessAdapter mAdapter;
	/**
	 * mPage is the next page to request and mCount is the page size. With 10 per page, after two
	 * full responses mPage is 3 and mList holds 20 rows.
	 */
	private int mPage = 1;
	private int mCount = 10;
	private boolean mIsGetNewest = false;
	
	public static DoctorAssessFragment newInstance(String tag, int index)
	{
	    DoctorAssessFragment bpStatisticsFragment = new DoctorAssessFragment();

		return bpStatisticsFragment;
	}
	
	@Override
	protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mScUserModel = Utils.getUserCareUserInfo(getActivity());
		mIsPrepared = true;
		
		View parent = inflater.inflate(R.layout.fragment_myhealth_service_doctor_assess, container, false);
		initViews(parent);
		

		return parent;
	}
	
	private void initViews(View parent)
	{
		mPtrfLvDoctorAssess = (PullToRefreshListView) parent.findViewById(R.id.ptrf_lv_doctor_assess);
		
		mTvNoDoctorAssess = (TextView) parent.findViewById(R.id.tv_no_doctor_assess);
		mIvDoctorAssess = (ImageView) parent.findViewById(R.id.iv_doctor_assess);
		// The adapter is created empty and attached before the first request, so the success
		// callback has an adapter to refresh.
		mAdapter = new MyStaffDoctorAssessAdapter(null, getActivity());
		mPtrfLvDoctorAssess.setAdapter(mAdapter);
		getDoctorAssessInfo();
		mPtrfLvDoctorAssess.setOnItemClickListener(doctorAssessListOnItemClick());
		
		// Only pulling from the bottom is enabled, which is why onPullDownToRefresh has no body.
		mPtrfLvDoctorAssess.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	    mPtrfLvDoctorAssess.setOnRefreshListener(this);
	}
	
	private void getDoctorAssessInfo()
	{
		// No request is made without a user model.
		if(mScUserModel != null)
		{
			SCSDKOpenAPI.getInstance(getActivity()).getMeasurementData(mScUserModel.getUserId(), "bg", getDoctorAssess(), SCEnum.STYLE_GETDATA.SERVERONLY, mPage, mCount);
		}
	}
	
	private SCResultInterface getDoctorAssess()
	{
		return new SCResultInterface()
	    {
			@SuppressWarnings("unchecked")
			@Override
			public <T> void onSuccess(T scResponseData, SCSuccess scSuccess, SCError scError)
			{
				mPtrfLvDoctorAssess.onRefreshComplete();
				// Because of type erasure the right side is plain ArrayList.class. The check
				// therefore admits only a response that is exactly an ArrayList and does not check
				// element types; any other response skips the append.
				if(scResponseData != null && scResponseData.getClass().equals(new ArrayList<SCMeasurementModel>().getClass()))
				{
					List<SCMeasurementModel> measurements = (List<SCMeasurementModel>)scResponseData;
					if(measurements != null && measurements.size() > 0)
					{
						mIvDoctorAssess.setVisibility(View.VISIBLE);
						// mPage advances only on a non-empty page. An empty response leaves it
						// unchanged, so the next pull-up asks for the same page again.
						mPage++;
						// When mIsGetNewest is set, the old rows are dropped before appending, so
						// the list is replaced rather than extended.
						if(mIsGetNewest)
						{
							mList.clear();
							mIsGetNewest = false;
						}
						refreshList(measurements);
						mAdapter.refreshListView(mList);
					}
				}
				
				// This runs on every successful callback, including empty or unexpected responses,
				// so the placeholder text stays visible until some rows have been loaded.
				if(mList != null && mList.size() > 0)
				{
					mIvDoctorAssess.setImageResource(R.drawable.dosage_schedule_time_line_start_bg);
					mTvNoDoctorAssess.setVisibility(View.GONE);
				}
				else
				{
					mIvDoctorAssess.setImageResource(R.drawable.dosage_schedule_no_time_line_bg);
					mTvNoDoctorAssess.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish(SCSuccess scSuccess, SCError scError)
			{
				
			}

			@Override
			public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable)
			{
				// The refresh indicator is also stopped on failure so the pull-up does not keep
				// spinning. The message text comes from ErrorOperation and is shown as a short
				// toast.
				mPtrfLvDoctorAssess.onRefreshComplete();
	            String errorMsg = ErrorOperation.getErrorMessage(scError, getActivity());
	            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess scSuccess, SCError scError)
			{
				
			}
		};
	}
	
	private AdapterView.OnItemClickListener doctorAssessListOnItemClick()
	{
		return new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                // positions are offset by one for the pull-to-refresh header
                if( arg2 <= mList.size())
                {
                	SCMeasurementModel scMeasurementModel = mList.get(arg2 - 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("doctor_assess_info", scMeasurementModel);
                    openActivity(DoctorAssessInformationActivity.class, bundle);
                }
            }
        };
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		getDoctorAssessInfo();
	}

	@Override
	protected void lazyLoad()
	{
		if (!mIsPrepared || !mIsPrepared)
        {
            return;
        }
	}
	
	/**
	 * Appends a page to mList and creates the list on first use. A null page hides the timeline
	 * image instead.
	 */
	private void refreshList(List<SCMeasurementModel> list)
	{
		if(list != null)
        {
            mList = mList != null ? mList : new ArrayList<SCMeasurementModel>();
            for (SCMeasurementModel scMeasurementModel : list)
            {
                mList.add(scMeasurementModel);
            }
            
        }
        else
        {
            mIvDoctorAssess.setVisibility(View.GONE);
        }
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// onPageStart and onPageEnd use the same page name so the analytics library can pair them
		// into one page visit.
		MobclickAgent.onPageStart("HealthAsseessActivity"); 
	}
	 
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("HealthAsseessActivity");
	}

}
