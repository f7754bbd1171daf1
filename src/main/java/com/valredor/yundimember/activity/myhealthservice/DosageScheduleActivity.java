/*
 * Lists the cared-for user's medication schemes page by page from the server and opens the
 * current-scheme screen for a tapped row. setContentView loads the user, binds the views, attaches
 * an empty adapter and requests page 1. Each pull-up from the bottom calls getDoseInfo again for
 * the next page. The callback appends each non-empty page to mList, passes the whole list to the
 * adapter, and switches between the empty view and the normal view depending on whether mList has
 * rows.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCMedicalSchemeModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.DoseScheduleAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DosageScheduleActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	private DoseScheduleAdapter mAdapter;
	private List<SCMedicalSchemeModel> mList;
	private PullToRefreshListView mDosageScheduleHistroyListView;
	private View mDosageSchemeEmptyView;
	private View mDosageSchemeNormalView;
	private SCUserModel mScUserModel;
	/**
	 * Five schemes per page: after two full pages mPage is 3 and mList holds 10 entries.
	 */
	private int mPage = 1;
	private int mCount = 5;
	private boolean mIsGetNewest = false;

	@Override
	protected void setContentView() throws Exception
	{
		setContentView(R.layout.activity_mystaff_dosage_schedule);
		
		mScUserModel = Utils.getUserCareUserInfo(DosageScheduleActivity.this);
		mDosageSchemeEmptyView = findViewById(R.id.dosage_schedule_history_empty_view);
		mDosageSchemeNormalView = findViewById(R.id.dosage_schedule_history_normal_view);
		mDosageScheduleHistroyListView = (PullToRefreshListView) findViewById(R.id.ptrf_lv_dosage_schedule_histroy);
		// The adapter is attached before getDoseInfo, so the callback has an adapter to refresh
		// when the first page arrives.
		mAdapter = new DoseScheduleAdapter(null, DosageScheduleActivity.this);
		mDosageScheduleHistroyListView.setAdapter(mAdapter);
		getDoseInfo();
		mDosageScheduleHistroyListView.setOnItemClickListener(dosegeScheduleListOnItemClick());
		// Only pull-up is enabled, which is why onPullDownToRefresh does nothing.
		mDosageScheduleHistroyListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mDosageScheduleHistroyListView.setOnRefreshListener(this);
	}
	
	private void getDoseInfo()
	{
		if(mScUserModel != null)
		{
			SCSDKOpenAPI.getInstance(getApplicationContext()).getMedicalSchemeData(mScUserModel.getUserId(), getMedicalSchemeData(), SCEnum.STYLE_GETDATA.SERVERONLY, mPage, mCount);
		}
	}
	
	private SCResultInterface getMedicalSchemeData()
	{
		return new SCResultInterface()
	    {
			@SuppressWarnings("unchecked")
			@Override
			public <T> void onSuccess(T scResponseData, SCSuccess scSuccess, SCError scError)
			{
				mDosageScheduleHistroyListView.onRefreshComplete();
				// Because of type erasure the comparison is with ArrayList.class. Only an exact
				// ArrayList response is used, and its element type is not checked.
				if(scResponseData != null && scResponseData.getClass().equals(new ArrayList<SCMedicalSchemeModel>().getClass()))
				{
					List<SCMedicalSchemeModel> medicalSchemes = (List<SCMedicalSchemeModel>)scResponseData;
					if(medicalSchemes != null && medicalSchemes.size() > 0)
					{
						// A page with rows moves mPage forward. An empty page leaves it unchanged,
						// so the next pull-up repeats the same request.
						mPage++;
						if(mIsGetNewest)
						{
							mList.clear();
							mIsGetNewest = false;
						}
						refreshList(medicalSchemes);
						mAdapter.refreshListView(mList);
					}
				}
				
				// This is evaluated after every successful callback, so the empty view stays up
				// until at least one scheme has been loaded.
				if(mList != null && mList.size() > 0)
				{
					mDosageSchemeEmptyView.setVisibility(View.GONE);
					mDosageSchemeNormalView.setVisibility(View.VISIBLE);
				}
				else
				{
					mDosageSchemeEmptyView.setVisibility(View.VISIBLE);
					mDosageSchemeNormalView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFinish(SCSuccess scSuccess, SCError scError)
			{
				
			}

			@Override
			public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable)
			{
				// On failure only the pull indicator is reset; unlike the doctor assessment list,
				// no message is shown.
				mDosageScheduleHistroyListView.onRefreshComplete();
			}

			@Override
			public void onCancle(SCSuccess scSuccess, SCError scError)
			{
				
			}
		};
	}
	
	private void refreshList(List<SCMedicalSchemeModel> list)
	{
		if(list != null)
        {
            // mList is created on the first non-empty page and kept afterwards, so later pages are
            // appended in the order they were requested.
            mList = mList != null ? mList : new ArrayList<SCMedicalSchemeModel>();
            for (SCMedicalSchemeModel scMedicalSchemeModel : list)
            {
                mList.add(scMedicalSchemeModel);
            }
        }
	}
	
	private AdapterView.OnItemClickListener dosegeScheduleListOnItemClick()
	{
		return new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                // positions are offset by one for the pull-to-refresh header
                if( arg2 <= mList.size())
                {
                    // The inherited mBundle is reused, so each tap overwrites the "dose_schedule"
                    // key and any other keys already in it are passed on to the next screen. The
                    // cast to Serializable is checked at runtime.
                    mBundle.putSerializable("dose_schedule", (Serializable) mList.get(arg2 - 1));
                    openActivity(DosageScheduleInfoCurrentActivity.class, mBundle);
                }
            }
        };
	}
	
	@Override
	protected void setChangeTitleText() throws Exception
    {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.dosage_schedule);
    }

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		getDoseInfo();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// The paired Umeng calls record the time spent on this screen.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
