/*
 * Shows one user's health page: a pull-to-refresh list of symptom log entries loaded page by page
 * from the SDK, plus a general symptom summary fetched alongside it. The user comes from the
 * launching intent and is passed to every SDK request. Both loads run at start-up and again when
 * matching broadcasts arrive. The two receivers are registered in setContentView and unregistered
 * in onDestroy, so they live as long as the activity. The list, the adapter and mPage are shared
 * between the pull listeners, the update receiver and the asynchronous success callback, which
 * chooses between the list and the empty placeholder after each load.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBasicAttachModel;
import com.valredor.sdk.model.SCBasicSymptomsModel;
import com.valredor.sdk.model.SCGeneralSymptomsModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.MyUserSymptomImageAdapter;
import com.valredor.yundimember.activity.adapter.MyUserSymptomListViewAdapter;
import com.valredor.yundimember.activity.myhealth.ImageViewPagerActivity;
import com.valredor.yundimember.activity.myhealth.MyUserAddSymptomActivity;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyHealthActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	@Override
    protected void setContentView() throws Exception
    {
        // Automatic per-activity duration tracking is turned off so the page is reported by name
        // from onResume and onPause instead.
        MobclickAgent.openActivityDurationTrack(false);
        this.setContentView(R.layout.activity_myuser_healthprofile);
        // The launching intent must carry extras holding a serializable user under "user_info";
        // without extras getExtras returns null and the next line throws.
        mBundle=getIntent().getExtras();
        mScUserModel=(SCUserModel)mBundle.getSerializable("user_info");
		// All six chart and record update actions go to the same receiver, which only fetches the
		// general summary again.
		IntentFilter mIntentFilter=new IntentFilter("com.valredor.broadcast.refreshbgchart");
		mIntentFilter.addAction("com.valredor.broadcast.updatebg");
		mIntentFilter.addAction("com.valredor.broadcast.refreshbpchart");
		mIntentFilter.addAction("com.valredor.broadcast.updatebp");
		mIntentFilter.addAction("com.valredor.broadcast.refreshbmichart");
		mIntentFilter.addAction("com.valredor.broadcast.updatebmi");
		registerReceiver(mUpdateGeneralSymptomBroadcastReceiver, mIntentFilter);
        // Symptom update broadcasts go to a separate receiver that reloads the list from page one.
        IntentFilter mIntentFilter1=new IntentFilter("com.valredor.broadcast.updateusersymptom");
        registerReceiver(mUpdateSymptomBroadcastReceiver, mIntentFilter1);
        // Runs after the layout is set, because initViews looks up its views in that layout.
        initViews();
	}
	
    @Override  
    protected void setChangeTitleText() throws Exception
    {  
    	displayTitleLayout(4);
    	mTopTitleTextView.setText(R.string.my_health);
    	mTopMenuBtn.setText(R.string.button_add);
    } 
    
    private PullToRefreshListView myUserSymptomListView;  //症状日志的listview
    private MyUserSymptomListViewAdapter adapter; 
    private ViewPager mGeneralSymptomViewPager;
    private Bundle mBundle;
    private CirclePageIndicator mPageIndicator;
    private View  mNoSymptomView;
    /**
     * Next page to request; it starts at 1 and is raised after every successful list load, so
     * after the first page it already points at page 2.
     */
    private int mPage = 1;
    private int mCount = 10;
    /**
     * Backing list handed to the adapter; it is only cleared and appended to, never replaced, so
     * the adapter and the image click handler index the same entries.
     */
    private List<SCBasicSymptomsModel> mSCSymptomModelsList=new ArrayList<SCBasicSymptomsModel>();//症状信息列表
    private SCGeneralSymptomsModel mGeneralSymptomModel;
    private SCUserModel mScUserModel;
    private Drawable drawable;
    /**
	 * @讲解：初始化展现层
	 * @note 展现层之父布局中的控件的声明
	 */
	private void initViews()
	{
		myUserSymptomListView=(PullToRefreshListView)this.findViewById(R.id.activity_myuser_healthprofile_listview);
		mGeneralSymptomViewPager=(ViewPager)findViewById(R.id.activity_myuser_healthprofile_viewpager);
		mPageIndicator = (CirclePageIndicator)findViewById(R.id.activity_myuser_healthprofile_pagerindicator);
		mNoSymptomView=findViewById(R.id.activity_myuser_nosymptom_view);
		// BOTH enables pull-down, which reloads from page one, and pull-up, which appends the next
		// page; each goes to its own OnRefreshListener2 method below.
		myUserSymptomListView.setMode(PullToRefreshBase.Mode.BOTH);
		myUserSymptomListView.setFocusable(true);
		myUserSymptomListView.setOnRefreshListener(this);
		initUserView();
		// Both requests start together and their results arrive separately through their
		// callbacks.
		getGeneralSymptomData();
		getSymptomData(mPage,mCount,true);
	}
	
	private void initUserView()
	{
		if(mScUserModel != null && mScUserModel.getAvatar() != null)
		{
			String avaterUrl=mScUserModel.getAvatar().toString().trim();
		}
	}
	
    @Override  
    public void onClick(View v)
    {  
        super.onClick(v);
        // Only the add button is handled here; every other view is left to the parent's onClick
        // above.
        if(v==mTopMenuBtn)
        {
        	openActivity(MyUserAddSymptomActivity.class);
        }
    }

    /**
     * Appends one page of results to the backing list; a null page adds nothing.
     */
    private void getUserSymptomInfoList(List<SCBasicSymptomsModel> aList)
    {
        if(aList != null)
        {
        	for (SCBasicSymptomsModel mSCBasicSymptomsModel : aList)
			{
        		mSCSymptomModelsList.add(mSCBasicSymptomsModel);
			}
        }
    }
    
	BroadcastReceiver mUpdateGeneralSymptomBroadcastReceiver=new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				getGeneralSymptomData();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
    
	private void getGeneralSymptomData()
	{
		// Success keeps only an SCGeneralSymptomsModel; any other result and any failure leave the
		// previous summary in place.
		SCResultInterface mSCResultInterface=new SCResultInterface()
		{
			@Override
			public <T> void onSuccess(T object, SCSuccess successInformation, SCError error)
			{
				if(object != null && (object instanceof SCGeneralSymptomsModel))
				{
					mGeneralSymptomModel=(SCGeneralSymptomsModel)object;
				}
			}
			@Override
			public void onFinish(SCSuccess successInformation, SCError error)
			{
			}
			@Override
			public void onFailure(SCSuccess successInformation, SCError error, Throwable throwable)
			{
			}
			@Override
			public void onCancle(SCSuccess successInformation, SCError error)
			{
			}
		};
		SCSDKOpenAPI.getInstance(this).getGeneralSymptomData(mScUserModel,mSCResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	private void openNextActivity(Class<?> pClass)
	{
		Intent intent = new Intent(MyHealthActivity.this,pClass);
		Bundle bundle = new Bundle();
		// The key here is "user_info_name", not the "user_info" key this activity reads at
		// start-up.
		bundle.putSerializable("user_info_name",mScUserModel);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
    private void getSymptomData(final int page,final int counts,final boolean isRefresh)
    {
    	SCResultInterface mScResultInterface=new SCResultInterface()
    	{
			@Override
			public <T> void onSuccess(T object, SCSuccess successInformation,SCError error)
			{
				// Stops the pull spinner first so it ends even when the result is null or of
				// another type.
				myUserSymptomListView.onRefreshComplete();
				if(object!=null)
				{
					// Only an object whose class is exactly ArrayList is accepted; other List
					// types or a null result leave the list untouched.
					if(object.getClass().equals(new ArrayList<SCBasicSymptomsModel>().getClass()))
					{
	                	// A refresh replaces the contents, while a pull-up appends to them.
	                	if(isRefresh)
	                	{
	                        mSCSymptomModelsList.clear(); 
	                	}
	                    getUserSymptomInfoList((List<SCBasicSymptomsModel>) object);

	                    // Example: a pull-down sets mPage to 1, loads page 1 and leaves mPage at
	                    // 2, so the next pull-up requests page 2 and then mPage becomes 3.
	                    ++mPage;
	                    if(mSCSymptomModelsList != null && !mSCSymptomModelsList.isEmpty())
	                    {
	                    	mNoSymptomView.setVisibility(View.GONE);
	                    	myUserSymptomListView.setVisibility(View.VISIBLE);

	                    	// The adapter is created once, on the first non-empty load, with the
	                    	// image click listener attached; later loads only hand it the updated
	                    	// list.
	                    	if (adapter==null)									
	                    	{
								adapter = new MyUserSymptomListViewAdapter(mSCSymptomModelsList,MyHealthActivity.this);
								adapter.setImageClickListener(new MyUserSymptomImageAdapter.SymptomImageClickListener()
								{
									@Override
	                                public void onClick(View aView,int type,int aPosition,int aImagePosition)
	                                {
										ArrayList<String> urillist=new ArrayList<String>();
										// type picks the attachment group of the tapped entry: 2
										// gives symptom files, 0 medical record files, 1
										// prescription files; any other type opens the viewer with
										// an empty list.
										if(type==2)
										{
											for(SCBasicAttachModel mSCBasicAttachModel:mSCSymptomModelsList.get(aPosition).getSymptomAttachFiles())
											{
												urillist.add(mSCBasicAttachModel.getAttachFileStorageUrl());
											}
										}
										else if(type==0)
										{
											for(SCBasicAttachModel mSCBasicAttachModel:mSCSymptomModelsList.get(aPosition).getMedicalRecordAttachFiles())
											{
												urillist.add(mSCBasicAttachModel.getAttachFileStorageUrl());
											}
										}
										else if(type==1)
										{
											for(SCBasicAttachModel mSCBasicAttachModel:mSCSymptomModelsList.get(aPosition).getPrescriptionAttachFiles())
											{
												urillist.add(mSCBasicAttachModel.getAttachFileStorageUrl());
											}
										}
										// Replaces the bundle that held the intent extras; the
										// user was already read from it in setContentView.
										mBundle=new Bundle();
										// aImagePosition is the tapped image's index within its
										// group and becomes the viewer's starting page.
										mBundle.putInt("startindex", aImagePosition);
										mBundle.putStringArrayList("urllist", urillist);
										openActivity(ImageViewPagerActivity.class,mBundle);
	                                }
								});
								myUserSymptomListView.setAdapter(adapter);
							}
	                    	else
	                    	{
	                    		adapter.refreshListView(mSCSymptomModelsList);
							}
	                    }
	                    else
	                    {
	                    	// Appending never empties the list, so the placeholder appears only
	                    	// when a refresh returns nothing or the list was already empty.
	                    	mNoSymptomView.setVisibility(View.VISIBLE);
	                    	myUserSymptomListView.setVisibility(View.GONE);
	                    }
					}
				}
			}
			
			@Override
			public void onFailure(SCSuccess successInformation, SCError error,Throwable throwable)
			{
				// A failure only ends the spinner; mPage is not raised, so the next pull-up asks
				// for the same page again.
				myUserSymptomListView.onRefreshComplete();
			}
			@Override
			public void onFinish(SCSuccess successInformation, SCError error)
			{
			}
			@Override
			public void onCancle(SCSuccess successInformation, SCError error)
			{
			}
		};
    	SCSDKOpenAPI.getInstance(this).getSymptomData(mScUserModel, mScResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY, page, counts);
    }
    
    /**
     * Returns the live row view when pos is on screen, otherwise a freshly built view from the
     * adapter that is not attached to the list. Example: first visible 5 and 4 children give a
     * visible range of 5 to 8, so pos 7 maps to child 2 and pos 10 goes to getView.
     */
    public View getViewByPosition(int pos, ListView listView)
    {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        if (pos < firstListItemPosition || pos > lastListItemPosition )
        {
            return listView.getAdapter().getView(pos, null, listView);
        }
        else
        {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Abbreviated date and time, shown as the last-updated text of the pull header.
		String label = DateUtils.formatDateTime(MyHealthActivity.this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Resetting to page one together with isRefresh true makes the success callback clear the
		// old entries before adding.
		mPage = 1;
		getSymptomData(mPage,mCount,true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// mPage is not reset, so this requests whatever page it points at and appends the result.
		getSymptomData(mPage,mCount,false);
	}

	@Override
    protected void onResume()
    {
        super.onResume();
        // The page name is reported here by hand, since automatic tracking was turned off in
        // setContentView.
        MobclickAgent.onPageStart("我的健康");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("我的健康");
        MobclickAgent.onPause(this);
    }
    
    @Override
    public void onDestroy()
    {
        // Both receivers registered in setContentView are unregistered here, before super, so they
        // stop receiving once the activity is gone.
        unregisterReceiver(mUpdateGeneralSymptomBroadcastReceiver);  
        unregisterReceiver(mUpdateSymptomBroadcastReceiver);  
    	super.onDestroy();
    }

	BroadcastReceiver mUpdateSymptomBroadcastReceiver=new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				// Same reset as a pull-down, so an added or changed symptom appears after a full
				// reload.
				mPage = 1;
				getSymptomData(mPage,mCount,true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
}
