/*
 * Shows the current user's blood pressure reports in a pull-to-refresh list, loaded from the
 * server in pages of pageSize rows, and opens a tapped report in PressureReportActivity.
 * setContentView reads the user id, binds the views through initWidget, then calls startInvoke,
 * which wires the refresh, load-more and item-click listeners and requests the first page. Every
 * request goes through getReportList. Its callback appends rows to mList, switches between the
 * list and the empty view, and tells the adapter whether more pages remain. pageNo is the shared
 * page cursor: a refresh resets it to 1, a load-more raises it before the request, and a failed
 * load-more lowers it again.
 */
package com.valredor.yundimember.activity.myhealth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.PressureReportModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.patientPressureReportListAdapter;
import com.valredor.yundimember.common.ErrorOperation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：血压报告列表页面
 * 这个类写用于获取用户已有的血压报告记录列表
 **/
public class PressureReportListActivity extends TitleActivity implements View.OnClickListener {

    private static final String TAG = PressureReportListActivity.class.getSimpleName();

    private Bundle mBundle;
    private SwipeRefreshLayout srlRefresh;
    private RecyclerView mRecyclerview;
    private List<PressureReportModel> mList;
    private  LinearLayoutManager linearLayoutManager;
    private patientPressureReportListAdapter adapter;
    private LinearLayout mEmptyLl;
    // 当前用户信息
    private SCUserModel mScUserModel;

    private String userId;
    /**
     * Page numbers start at 1. pageSize also marks the end of the data, because a page with fewer
     * than 10 rows stops further paging.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    protected void initWidget() {
        mTopBackBtn = (Button) findViewById(R.id.btn_activity_title_layout_back);
        mTopTitleTextView = (TextView) findViewById(R.id.tv_activity_title_layout_title);
        mTopMenuBtn = (Button) findViewById(R.id.btn_activity_title_layout_menu);
        mRecyclerview = (RecyclerView) findViewById(R.id.patient_pressure_report_rl);
        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.patient_pressure_report_sl);
        mEmptyLl = (LinearLayout) findViewById(R.id.patient_pressure_report_empty_ll);
        mTopTitleTextView.setText("血压报告列表");
        mTopMenuBtn.setVisibility(View.GONE);
        mTopBackBtn.setOnClickListener(this);

    }

    @Override
    protected void setContentView() throws Exception {
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_patient_pressure_report_list);
        // userId is read once here, so every later request is for the user who was stored when the
        // screen opened.
        mScUserModel = Utils.getUserCareUserInfo(this);
        userId = mScUserModel.getUserId();
        // initWidget has to run before startInvoke, because startInvoke uses srlRefresh and
        // mRecyclerview, which are found there.
        initWidget();
        startInvoke();
    }

    @Override
    protected void setChangeTitleText() throws Exception {

    }

    protected void startInvoke() {
        mList = new ArrayList<PressureReportModel>();
        linearLayoutManager = new LinearLayoutManager(this);
        // The adapter is built over mList, the same list that getReportList appends to and later
        // passes to setNewData.
        adapter = new patientPressureReportListAdapter(mList);

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The refresh waits 1000 ms. The page counter and the list are reset only inside
                // the delayed runnable, so the old rows stay in mList until it runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        mList.clear();
                        getReportList(false);
                    }
                }, 1000);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // The page number is raised before the request so that getReportList asks for the
                // next page; onFailure lowers it again, so a retry asks for the same page.
                pageNo ++;
                getReportList(true);

            }
        }, mRecyclerview);
        //设置列表显示效果
        mRecyclerview.setLayoutManager(linearLayoutManager);
        //设置adapter
        mRecyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The URL combines the server base address with the row's user id and report id.
                // For example, user 7 and report 42 give
                // ".../bloodpressurereport/jmpRecentReport.mv?userId=7&reportId=42&isApp=1". The
                // tapped position indexes mList directly.
                String url = SCNetUrl.SCURL_BASEIP + "/bloodpressurereport/jmpRecentReport.mv?userId=" + mList.get(position).getUserId() + "&reportId=" + mList.get(position).getId() + "&isApp=1";

                Intent intent = new Intent(PressureReportListActivity.this, PressureReportActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }
        });
        getReportList(false);
    }

    private void getReportList(final boolean isLoadMore) {

        // Data comes only from the server. Every callback, whether success, failure, cancel or
        // finish, dismisses the progress dialog.
        ValredorAPIImpl.getInstance(this).getBpReportList(pageNo, pageSize, userId, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T object, SCSuccess information, SCError err) {
                dismissProgressDialog();
                // Only a first load or a refresh stops the swipe spinner; a load-more request
                // leaves it alone.
                if (!isLoadMore) {
                    srlRefresh.setRefreshing(false);
                }
                if (object != null) {

                    // The result is cast without a check, so object must be a list of
                    // PressureReportModel.
                    List<PressureReportModel> reportList = (List<PressureReportModel>)object;
                    // The empty view is shown only when neither this page nor earlier pages
                    // loaded any rows.
                    if (reportList.size()>0 || mList.size()>0) {

                        mEmptyLl.setVisibility(View.GONE);
                        srlRefresh.setVisibility(View.VISIBLE);
                    }else {

                        mEmptyLl.setVisibility(View.VISIBLE);
                        srlRefresh.setVisibility(View.GONE);
                    }
                    mList.addAll(reportList);
                    // setNewData receives the accumulated list, so after a load-more it holds
                    // every page loaded so far, not just the new one.
                    adapter.setNewData(mList);
                    // A short page means the last page. With 10 rows, loadMoreComplete allows
                    // another load; with 4 rows, loadMoreEnd is called, with true for a first load
                    // or refresh and false for a load-more.
                    if (reportList.size()<pageSize) {

                        adapter.loadMoreEnd(!isLoadMore);

                    }else {
                        adapter.loadMoreComplete();
                    }
                }else {
                    // A null result counts as no data, so the empty view is shown even if earlier
                    // pages had loaded rows.
                    mEmptyLl.setVisibility(View.VISIBLE);
                    srlRefresh.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(SCSuccess information, SCError err, Throwable error) {
                dismissProgressDialog();
                if (isLoadMore) {

                    // Undoes the increment made in onLoadMoreRequested, so the page cursor still
                    // points at the last page that loaded.
                    pageNo --;
                    adapter.loadMoreFail();
                }else{
                    srlRefresh.setRefreshing(false);
                }
                // A toast appears only when ErrorOperation gives a non-empty message for the
                // error.
                String errorMsg = ErrorOperation.getErrorMessage(err, PressureReportListActivity.this);
                if(!TextUtils.isEmpty(errorMsg)) {
                    Toast.makeText(PressureReportListActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancle(SCSuccess information, SCError err) {

                dismissProgressDialog();
            }

            @Override
            public void onFinish(SCSuccess information, SCError err) {

                dismissProgressDialog();
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);             //只从服务端获取数据
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page tracking starts here under this name and ends in onStop under the same name; the
        // two names must match.
        MobclickAgent.onPageStart("血压报告");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        MobclickAgent.onPageEnd("血压报告");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_activity_title_layout_back :

                finish();

                break;
        }
    }
}
