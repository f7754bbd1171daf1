/*
 * Lists the service staff of the user's chain company in a pull-to-refresh list and starts the
 * appointment flow for the person the user taps. setContentView binds the views, then initWidget
 * builds the adapter over mScStaffServiceList and loads the first page behind a progress dialog,
 * and startInvoke wires tapping, paging and search. mPage and isGetNewest are shared between the
 * refresh listener and the success callback: mPage names the next page to fetch, and isGetNewest
 * says whether the next result replaces the list. When the appointment screen or the search screen
 * returns RESULT_OK, this activity passes RESULT_OK on and finishes.
 */
package com.valredor.yundimember.activity.myhealthservice.change.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCStaffServiceModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.myhealthservice.ServiceAppointmentProcessAcvitity;
import com.valredor.yundimember.activity.myhealthservice.change.adapter.AppointmentDoctorAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: AppointmentDoctorActivity
 * @Description: 预约服务改版，选择服务人员
 */
public class AppointmentDoctorActivity extends TitleActivity {

    private LinearLayout mSearchLl;
    private PullToRefreshListView mServiceStaffInfoListView;

    private SCUserModel mSCUserModel;
    private Context mContext;

    private AppointmentDoctorAdapter mDoctorAdapter;
    private List<SCStaffServiceModel> mScStaffServiceList = new ArrayList<SCStaffServiceModel>();

    /**
     * Next page to request; only the success callback advances it, and only when a page returns
     * rows, so an empty page is asked for again on the next pull-up.
     */
    private int mPage = 1;
    private int mCount = 10;
    /**
     * True when the next successful result must clear the list before appending; it is set back to
     * false as soon as that clear happens.
     */
    private boolean isGetNewest = true;
    /**
     * Name filter sent with each staff request; nothing here changes it from empty.
     */
    private String mSearchDoctorName = "";

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText("选择医生");
    }

    @Override
    protected void setContentView() throws Exception {
        // Turns off the analytics SDK's automatic activity tracking, so this screen is counted
        // only through the onPageStart and onPageEnd pair in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_appointment_doctor);
        mContext = this;
        mSearchLl = (LinearLayout) findViewById(R.id.ll_activity_appointment_doctor_search);
        mServiceStaffInfoListView = (PullToRefreshListView) findViewById(R.id.ptrlv_activity_appointment_doctor);

        initWidget();
        startInvoke();
    }

    /**
     * @return void    返回类型
     * @Title: initWidget
     * @Description: 初始化控件与data
     */
    private void initWidget() {
        mSCUserModel = Utils.getUserInfo(AppointmentDoctorActivity.this);
        mDoctorAdapter = new AppointmentDoctorAdapter(mScStaffServiceList, AppointmentDoctorActivity.this);
        mServiceStaffInfoListView.setAdapter(mDoctorAdapter);
        mServiceStaffInfoListView.setMode(PullToRefreshBase.Mode.BOTH);
        showProgressDialog();
        // The initial load runs with mPage 1 and isGetNewest true, so it starts from an empty
        // list.
        getServiceStaffData(mPage, mCount);
    }

    private void startInvoke() {
        mDoctorAdapter.setOnAppointmentClickListener(new AppointmentDoctorAdapter.OnAppointmentClickListener() {
            @Override
            public void onItemClick(int position) {
                // Builds the appointment page URL from the tapped staff member's id, name, job
                // title and company name plus the user's id; the two empty strings are passed
                // exactly as given.
                String appointmentUrl = SCSDKOpenAPI.getInstance(AppointmentDoctorActivity.this).getAppointmentUrl(mScStaffServiceList.get(position).getServicePeopleId(), "", "", mSCUserModel.getUserId(), mScStaffServiceList.get(position).getServicePeopleName(),
                        mScStaffServiceList.get(position).getJobTitle(), mScStaffServiceList.get(position).getComCName());
                Bundle bundle = new Bundle();
                bundle.putString("website_url", appointmentUrl);
                Intent intent = new Intent(mContext, ServiceAppointmentProcessAcvitity.class);
                intent.putExtras(bundle);
                // Request code 100 is the one onActivityResult reacts to.
                startActivityForResult(intent, 100);
            }
        });
        mServiceStaffInfoListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull header with the current date and time, then reloads from page 1
                // and replaces the rows.
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mPage = 1;
                isGetNewest = true;
                getServiceStaffData(mPage, mCount);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests mPage, which already points past the last page that returned
                // rows. For example, after page 1 returns 10 rows mPage is 2, so the new rows are
                // appended. If the first load brought nothing, mPage is still 1, so the pull-up
                // counts as a fresh load and clears the list.
                isGetNewest = mPage == 1;
                getServiceStaffData(mPage, mCount);
            }
        });

        mSearchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The search screen uses request code 100 as well, so a RESULT_OK from it also
                // closes this screen.
                startActivityForResult(new Intent(mContext, SearchAppointmentDoctorActivity.class), 100);
            }
        });
    }

    /**
     * @param page
     * @param counts void    返回类型
     * @Title: getServiceStaffData
     * @Description: 获取服务人员详细资料
     */
    private void getServiceStaffData(final int page, final int counts) {
        // Arguments are null, the user's chain company code, the name filter and the callback,
        // followed by the page and count.
        ValredorAPIImpl.getInstance(AppointmentDoctorActivity.this).getServiceStaffList(null, mSCUserModel.getChainComCode(), mSearchDoctorName, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess information, SCError error) {
                mServiceStaffInfoListView.onRefreshComplete();
                // The progress dialog is dismissed on every response, including a null result.
                dismissProgressDialog();
                if (t != null) {
                    if (isGetNewest) {
                        mScStaffServiceList.clear();
                        isGetNewest = false;
                    }
                    List<SCStaffServiceModel> temp = (List<SCStaffServiceModel>) t;
                    for (int i = 0; i < temp.size(); i++) {
                        mScStaffServiceList.add(temp.get(i));
                    }
                    // An empty page leaves mPage where it was, so the next pull-up asks for the
                    // same page again.
                    if (temp.size() > 0) {
                        mPage++;
                    }
                    mDoctorAdapter.refreshListView(mScStaffServiceList);
                }
            }

            @Override
            public void onFinish(SCSuccess information, SCError error) {
            }

            @Override
            public void onFailure(SCSuccess information, SCError error, Throwable throwable) {
                // A failure leaves both mPage and the list unchanged, so pulling again repeats the
                // same request.
                mServiceStaffInfoListView.onRefreshComplete();
                dismissProgressDialog();
            }

            @Override
            public void onCancle(SCSuccess information, SCError error) {
            }
        }, page, counts, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause for the two calls to
        // pair up.
        MobclickAgent.onPageStart("选择服务医生");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选择服务医生");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from request 100 is passed up to the caller; any other result keeps
        // this screen open.
        if (100 == requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
