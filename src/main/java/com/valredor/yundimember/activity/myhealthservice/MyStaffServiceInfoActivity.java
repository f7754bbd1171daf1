/*
 * Lists the service staff who can perform a purchased service, and lets the user pick one to book
 * an appointment. The purchased-service model arrives in the intent extras under "servicemodel",
 * and its product id and comcode drive every page request to ValredorAPIImpl. Pulling down reloads
 * from page 1, and pulling up appends the next page into the list that the adapter shows. Tapping
 * a row's time button builds an appointment URL and opens ServiceAppointmentProcessAcvitity with
 * request code 100. When that screen returns, this activity sets result 10 and finishes.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPurchseServiceModel;
import com.valredor.sdk.model.SCStaffServiceModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.ServiceStaffAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择服务人员
 *
 */
public class MyStaffServiceInfoActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2{

    private PullToRefreshListView mServiceStaffInfoListView;
    private Intent mIntent;
    private int mPage = 1;
    private int mCount = 10;
    /**
     * When true, the next successful response replaces the list instead of appending to it, and is
     * then reset to false.
     */
    private boolean isGetNewest = true;
    private Bundle mBundle;
    private SCPurchseServiceModel mScPurchseServiceModel;
    private String serviceProductId = "";
    private ServiceStaffAdapter mAdapter;
    private String comcode = "";
    private String servicePeopleName = "";

    /**
     * The same list instance is handed to the adapter and is filled in place by the response
     * callback.
     */
    private List<SCStaffServiceModel> mScStaffServiceList = new ArrayList<SCStaffServiceModel>();

    private ServiceStaffAdapter.OnSeclectTimeClickListener mOnSeclectTimeClickListener = new ServiceStaffAdapter.OnSeclectTimeClickListener(){

        @Override
        public void onClick(View seclectTimeButton) {
            // The cast relies on the adapter storing each row's SCStaffServiceModel as the
            // button's tag; a null tag does nothing.
            SCStaffServiceModel scStaffServiceModel = (SCStaffServiceModel) ((Button)seclectTimeButton).getTag();
            if (scStaffServiceModel != null) {
                showProcessDialog(scStaffServiceModel);
            }
        }

    };

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.selcet_serviec_staff);
    }

    @Override
    protected void setContentView() throws Exception {
        // Automatic activity tracking is turned off because page start and end are reported by
        // hand in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_staff_service);

        mIntent = getIntent();
        if (mIntent != null) {
            mBundle = mIntent.getExtras();
            mScPurchseServiceModel = (SCPurchseServiceModel) mBundle.getSerializable("servicemodel");

            // Both values fall back to an empty string when the model returns null, and they are
            // sent unchanged with each staff-list request.
            serviceProductId = mScPurchseServiceModel.getServiceProductId() == null ? "" : mScPurchseServiceModel.getServiceProductId().toString();
            comcode = mScPurchseServiceModel.getComcode() == null ? "" : mScPurchseServiceModel.getComcode().toString();
        }

        mServiceStaffInfoListView = (PullToRefreshListView) findViewById(R.id.myservice_staff_list_lv);
        mAdapter = new ServiceStaffAdapter(mScStaffServiceList, MyStaffServiceInfoActivity.this);
        mAdapter.setOnSeclectTimeClickListener(mOnSeclectTimeClickListener);
        mServiceStaffInfoListView.setAdapter(mAdapter);

        // BOTH enables pull-down and pull-up gestures, which reach onPullDownToRefresh and
        // onPullUpToRefresh through the listener set next.
        mServiceStaffInfoListView.setMode(PullToRefreshBase.Mode.BOTH);
        mServiceStaffInfoListView.setOnRefreshListener(this);
        mServiceStaffInfoListView.setOnItemClickListener(onItemClickListener());
        initData();
    }

    private AdapterView.OnItemClickListener onItemClickListener() {
        AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<SCStaffServiceModel> scStaffServiceList = mScStaffServiceList;
                if (position <= 0 && position <= scStaffServiceList.size()) {
                }
            }
        };
        return mOnItemClickListener;
    }

    private void showProcessDialog(SCStaffServiceModel scStaffServiceModel) {
        String personId = scStaffServiceModel.getServicePeopleId();
        // This reads the product id straight from the purchase model rather than from the
        // serviceProductId field, so there is no empty-string fallback here.
        String serviceProductId = mScPurchseServiceModel.getServiceProductId().toString();
        String orderServiceId = mScPurchseServiceModel.getOrderServiceId().toString();
        String userId = mScPurchseServiceModel.getUserId();
        String urlString = (SCSDKOpenAPI.getInstance(MyStaffServiceInfoActivity.this)).getAppointmentUrl(personId, serviceProductId, orderServiceId, userId);
        Bundle mBundle = new Bundle();
        mBundle.putString("website_url", urlString);
        Intent intent = new Intent(MyStaffServiceInfoActivity.this, ServiceAppointmentProcessAcvitity.class);
        intent.putExtras(mBundle);
        // Request code 100 is the one onActivityResult checks to close this screen.
        startActivityForResult(intent , 100);
    }

    private void initData() {
        showProgressDialog();
        // The first load uses page 1 and isGetNewest's initial true, so it starts from an empty
        // list.
        getServiceStaffData(mPage, mCount);
    }

    private void getServiceStaffData(int page, int counts) {
        SCResultInterface scResultInterface = new SCResultInterface() {

            @Override
            public <T> void onSuccess(T data, SCSuccess scInformation, SCError scError) {
                // The pull-to-refresh spinner is stopped on every success, before the data check.
                mServiceStaffInfoListView.onRefreshComplete();
                if (data != null) {
                    dismissProgressDialog();
                    // This clears the list only for the first response after a pull-down or the
                    // initial load; later pages append.
                    if (isGetNewest) {
                        mScStaffServiceList.clear();
                        isGetNewest = false;
                    }
                    List<SCStaffServiceModel> dataList = (List<SCStaffServiceModel>) data;
                    for (int i = 0; i < dataList.size(); i++) {
                        mScStaffServiceList.add(dataList.get(i));
                    }
                    // The page advances only when the response had items, so an empty page is
                    // asked for again on the next pull-up. For example, after a first load of 10
                    // staff mPage is 2; a pull-up that returns 3 staff makes 13 rows and sets
                    // mPage to 3.
                    if (dataList.size() > 0) {
                        mPage ++;
                    }
                    mAdapter.refreshListView(mScStaffServiceList);
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                // On failure the list, mPage and isGetNewest are left as they were; only the
                // spinner is stopped.
                mServiceStaffInfoListView.onRefreshComplete();
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }

        };
        ValredorAPIImpl valredorAPIImpl = ValredorAPIImpl.getInstance(MyStaffServiceInfoActivity.this);
        valredorAPIImpl.getServiceStaffList(serviceProductId, comcode,scResultInterface,  page, counts, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(MyStaffServiceInfoActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Resetting to page 1 together with isGetNewest makes the reply replace the whole list.
        mPage =1;
        isGetNewest = true;
        getServiceStaffData(mPage, mCount);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The current mPage is sent without incrementing, because onSuccess has already advanced
        // it past the last loaded page.
        isGetNewest = false;
        getServiceStaffData(mPage ,mCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is paired with onPageEnd in onPause under the same page name, which the manual
        // tracking set up in setContentView needs.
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
        // Any result code from the appointment screen closes this screen, passing result 10 back
        // to the caller.
        if (100 == requestCode) {
            MyStaffServiceInfoActivity.this.setResult(10);
            finish();
        }
    }
}
