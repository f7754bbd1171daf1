/*
 * Shows one user's hospital check report loaded from the server: hospital name, check date, an
 * expandable list of result groups and a grid of attached images. setContentView reads the
 * cared-for user, starts the server request and then builds the views. The success callback fills
 * the header and the list adapter, then posts a handler message that expands every group and
 * builds the image grid. Tapping the origin row shows or hides the image section, and tapping an
 * image opens a pager over all attachments.
 */
package com.valredor.yundimember.activity.myhealth;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBasicAttachModel;
import com.valredor.sdk.model.SCCheckSecondModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.CheckReportListExpandableListAdapter;
import com.valredor.yundimember.activity.adapter.MyUserCheckReportImageAdapter;
import com.valredor.yundimember.activity.widget.ExpandableListViewForScrollView;
import com.valredor.yundimember.activity.widget.NoScrollGridView;
import com.valredor.yundimember.common.ErrorOperation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyUserCheckReportActivity extends TitleActivity implements View.OnClickListener {
	
	private ExpandableListViewForScrollView mCheckReportExpandableListView;
	private CheckReportListExpandableListAdapter mCheckReportExpandableListAdapter;
	/**
	 * Starts empty and is handed to the list adapter in initViews; the success callback later
	 * replaces this field with the server's list and passes that list to the adapter through
	 * refreshData.
	 */
	private List<SCCheckSecondModel> mScCheckSecondList = new ArrayList<SCCheckSecondModel>();
	/**
	 * The first entry of the fetched list, which supplies the header text and the attachment
	 * images.
	 */
	private SCCheckSecondModel mScCheckSecondModels;
	private SCUserModel scUserModel;
	
	private MyUserCheckReportImageAdapter mCheckReportImageAdapter;
	private NoScrollGridView mCheckReportImageGridView;
	
	private RelativeLayout mUserCenterCheckReportEmpty;
	private View mCheckReportOriginView;
	private View mCheckReportImageRootView;
	private TextView mHospitalTv, mCheckTimeTv;
	private ImageView mCheckReportIndicatorImageView;
	
	private ProgressDialog progressDialog;
	private int mExpandSize = 0;
	
	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(2);
		mTopTitleTextView.setText(R.string.check_report);
	}
	@Override
	protected void setContentView() throws Exception {
		MobclickAgent.openActivityDurationTrack(false);//禁止此界面的PageViews、session的采集
		setContentView(R.layout.activity_myuser_check_report);
		scUserModel = Utils.getUserCareUserInfo(this);
		getCheckClassNameData();
		initViews();
	}
	protected void initViews() {
		mCheckReportExpandableListView = (ExpandableListViewForScrollView) findViewById(R.id.myuser_check_report_expandablelistview);
		
		mUserCenterCheckReportEmpty = (RelativeLayout) findViewById(R.id.user_center_check_report_empty_view);
		// Visible until a report with a non-empty check id arrives, so a failed, empty or id-less
		// result leaves the empty view showing.
		mUserCenterCheckReportEmpty.setVisibility(View.VISIBLE);
		
		mHospitalTv = (TextView) findViewById(R.id.myuser_check_report_hospital); //医院名称
		mCheckTimeTv = (TextView) findViewById(R.id.myuser_check_report_time);		//检查时间
		mCheckReportOriginView = findViewById(R.id.myuser_check_report_origin_view);
		mCheckReportOriginView.setOnClickListener(this);
		mCheckReportIndicatorImageView = (ImageView) findViewById(R.id.myuser_check_report_image_indicator);
		mCheckReportIndicatorImageView.setImageResource(R.drawable.arrow_down);
		mCheckReportImageRootView = findViewById(R.id.myuser_check_report_image_view);
		mCheckReportImageGridView = (NoScrollGridView) findViewById(R.id.myuser_check_report_image_gridview);
		mCheckReportExpandableListView.setGroupIndicator(null);//去掉展开箭头
		mCheckReportExpandableListView.setDivider(null);//去掉分割线
		// Disabling the list stops taps on it; the groups are opened in code by expandHandler
		// instead.
		mCheckReportExpandableListView.setEnabled(false);
		progressDialog = ProgressDialog.show(MyUserCheckReportActivity.this, "", "正在加载数据，请稍候");
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.show();
		mCheckReportExpandableListAdapter = new CheckReportListExpandableListAdapter(MyUserCheckReportActivity.this,mScCheckSecondList);
		mCheckReportExpandableListView.setAdapter(mCheckReportExpandableListAdapter);
	}
	private List<SCCheckSecondModel> getCheckClassNameData(){

		// The callback only reacts to success and failure; cancel and finish do nothing.
		SCResultInterface resultInterface = new SCResultInterface() {

			@Override
			public <T> void onSuccess(T object,
					SCSuccess successInformation, SCError error) {
				progressDialog.dismiss();
				// The result is cast without a type check, so the SDK must deliver a list of
				// SCCheckSecondModel for this request.
				mScCheckSecondList = (List<SCCheckSecondModel>) object;
				if (mScCheckSecondList != null && !mScCheckSecondList.isEmpty()) {
					mScCheckSecondModels = mScCheckSecondList.get(0);
					// Only the first entry decides whether a report exists and what the header
					// shows.
					if (Utils.isEmpty(mScCheckSecondModels.getCheckId())) {
						mUserCenterCheckReportEmpty.setVisibility(View.VISIBLE);
					}else{
						mUserCenterCheckReportEmpty.setVisibility(View.GONE);
						if (!Utils.isEmpty(mScCheckSecondModels.getCheckTime().toString())) {
							// Reformats the time from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd",
							// dropping the hour, minute and second part so that only the day is
							// shown.
							String date2 = Utils.StringPattern(mScCheckSecondModels.getCheckTime().toString(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
							mCheckTimeTv.setText(date2);
						} else {
							mCheckTimeTv.setText("");
						}
						mHospitalTv.setText(mScCheckSecondModels.getHospital().toString());
						mCheckReportExpandableListAdapter.refreshData(mScCheckSecondList);
						mExpandSize = mScCheckSecondList.get(0).getCheckSecondDTOs().size();
						// sendEmptyMessage sets only what; arg1 stays 0, which is the value the
						// handler switches on, so case 0 runs.
						expandHandler.sendEmptyMessage(0);
					}
				}
			}
			@Override
			public void onFailure(SCSuccess successInformation,
					SCError error, Throwable throwable) {
				SCLog.sysout(error);
				progressDialog.dismiss();
				mUserCenterCheckReportEmpty.setVisibility(View.VISIBLE);
				String errorString = ErrorOperation.getErrorMessage(error, MyUserCheckReportActivity.this);
				Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_SHORT).show();
			
			}

			@Override
			public void onCancle(SCSuccess successInformation,
					SCError error) {
			}

			@Override
			public void onFinish(SCSuccess successInformation,
					SCError error) {
			}


		};
		// SERVERONLY asks the SDK to fetch from the server rather than from any stored copy.
		SCSDKOpenAPI.getInstance(this).getCheckSecondData(scUserModel, resultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
		return mScCheckSecondList;
	}
	
	private Handler expandHandler = new Handler(){

		public void handleMessage(Message msg) {

			switch (msg.arg1) {			// 展开最外层listView
			case 0:
				
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.dismiss();
				
				// Runs after refreshData, so the list should already hold the new groups, and each
				// index up to the count is expanded.
				int groupCount = mCheckReportExpandableListView.getCount();
				for (int i = 0; i < groupCount; i++) {
					mCheckReportExpandableListView.expandGroup(i);
				}
				
				// Built here, after the data arrives, because the adapter reads the attachments of
				// mScCheckSecondModels.
				populateCheckReportImage();
				break;

			default:
				break;
			}
		};
	};
	
	private void populateCheckReportImage() {
		
		mCheckReportImageAdapter = new MyUserCheckReportImageAdapter(this, mScCheckSecondModels.getAttachFiles());
		mCheckReportImageAdapter.setImageClickListener(new MyUserCheckReportImageAdapter.ImageClickListener() {

			@Override
			public void onClick(View view, int index) {
				
				// The URL list is rebuilt from the attachments on each tap, so the pager always
				// gets every image, in attachment order.
				ArrayList<String> imageUrlList = new ArrayList<String>();
				
				List<SCBasicAttachModel> mSCImageUrlList = mScCheckSecondModels.getAttachFiles();
				for(SCBasicAttachModel url : mSCImageUrlList)
				{
					imageUrlList.add(url.getAttachFileStorageUrl());
				}
				
				Bundle bundle = new Bundle();
				// The keys "startindex" and "urllist" must match the ones ImageViewPagerActivity
				// reads; index is the tapped image's position in the grid.
				bundle.putInt("startindex", index);
				bundle.putStringArrayList("urllist", imageUrlList);
				
				openActivity(ImageViewPagerActivity.class, bundle);
			}
		});
		mCheckReportImageGridView.setAdapter(mCheckReportImageAdapter);
	}
	
	@Override
	public void onClick(View v) {
		// The parent class handles its own clicks first, and this activity then checks for the
		// origin row.
		super.onClick(v);
		if(v == mCheckReportOriginView) {
			toggleCheckReportImage();
		}
		
	}
	
	private void toggleCheckReportImage() {
		
		// isShown also requires every parent to be visible; the arrow drawable follows the
		// section, with down meaning hidden and up meaning shown.
		if(mCheckReportImageRootView.isShown()) {
			mCheckReportIndicatorImageView.setImageResource(R.drawable.arrow_down);
			mCheckReportImageRootView.setVisibility(View.GONE);
		} else {
			mCheckReportIndicatorImageView.setImageResource(R.drawable.arrow_up);
			mCheckReportImageRootView.setVisibility(View.VISIBLE);
		}
	}
	
	protected void onResume() {
		super.onResume();
		// Because automatic activity tracking is turned off in setContentView, this page is timed
		// by hand; the name passed here must match the one in onPageEnd.
		MobclickAgent.onPageStart("医院检查");
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("医院检查");
		MobclickAgent.onPause(this);
	};
}
