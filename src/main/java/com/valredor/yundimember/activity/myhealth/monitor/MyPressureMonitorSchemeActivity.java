/*
 * Shows the blood pressure monitoring schemes of the user passed in the launching intent's extras,
 * fetched from the server five at a time. initWidget requests page 1 and makes pulling at the
 * list's end fetch the next page. Each non-empty page increments mPage, is appended to mList and
 * pushed to the adapter. Returning from screens started with request codes 8, 10 or 11 (or 9 with
 * result 1000) resets mPage and sets mIsGetNewest, so the next successful response replaces the
 * list instead of extending it. Tapping a row opens the detail screen for that scheme with request
 * code 10.
 */
package com.valredor.yundimember.activity.myhealth.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPressureMonitorSchemeModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.PressureMonitorSchemeCJAdapter;
import com.valredor.yundimember.common.ErrorOperation;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Function: 血压监测方案界面
 */
public class MyPressureMonitorSchemeActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {


    private static final String TAG = MyPressureMonitorSchemeActivity.class.getSimpleName();

    private Bundle mBundle;// 上个界面传递过来的用户信息

    /**
     * The callbacks show the empty view while the loaded list is null or empty and the normal view
     * otherwise; exactly one of the two is visible after any success.
     */
    private View mMonitorSchemeEmptyView, mMonitorSchemeNormalView;

    private PressureMonitorSchemeCJAdapter schemeCJAdapter;

    private PullToRefreshListView mMonitorSchemeListView;

    /**
     * Accumulates every fetched page in order; it stays null until the first non-empty page
     * arrives, and the adapter is handed this same list instance.
     */
    private List<SCPressureMonitorSchemeModel> mList;

    /**
     * Filled only by the callback from getLocalMedicalSchemeData, whose success handler decides
     * view visibility from this list rather than from mList.
     */
    private List<SCPressureMonitorSchemeModel> mListLocal;

    /**
     * Next page to request, 1-based; it advances only after a non-empty page, so a failed or empty
     * fetch retries the same page on the next pull.
     */
    private int mPage = 1;

    /**
     * Page size sent with every request.
     */
    private int mCount = 5;

    private boolean mIsGetNewest = false; // 是否重新获取最新数据标记

    @Override
    protected void setChangeTitleText() throws Exception {

        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.pressure_monitor_scheme);
    }

    protected void initWidget() {

        mMonitorSchemeEmptyView = findViewById(R.id.dosage_schedule_history_empty_view);
        mMonitorSchemeNormalView = findViewById(R.id.dosage_schedule_history_normal_view);
        mMonitorSchemeListView = (PullToRefreshListView) findViewById(R.id.dosage_schedule_histroy_listview);

        // A centered text view is added to the list's parent and registered as its empty view; it
        // starts hidden, and the list shows it whenever its adapter has no rows.
        TextView emptyView = new TextView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setText(getResources().getString(R.string.no_monitor_scheme));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) mMonitorSchemeListView.getParent()).addView(emptyView);
        mMonitorSchemeListView.setEmptyView(emptyView);

        // The adapter starts with no data and receives rows only through refreshListView from the
        // success callbacks.
        schemeCJAdapter = new PressureMonitorSchemeCJAdapter(null, this);
        getMonitorSchemeInfo();
        // Only pulling from the end triggers a load, so onPullUpToRefresh is the sole paging entry
        // and onPullDownToRefresh stays empty.
        mMonitorSchemeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mMonitorSchemeListView.setOnRefreshListener(this);
    }

    @Override
    protected void setContentView() {

        // disable default activity page duration track, and enable this activity
        // page track
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_myuser_manage_pressure_monitor_schedule);
        // The extras must be stored before initWidget, because its first request reads the user
        // model from mBundle; without extras no request is ever sent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
        }
        initWidget();
        startInvoke();
    }

    protected void startInvoke() {

        mMonitorSchemeListView.setAdapter(schemeCJAdapter);
        mMonitorSchemeListView.setOnItemClickListener(monitorSchemeOnItemClick());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 从其他界面返回时重新获取最新的监测方案
        if (requestCode == 8 || requestCode == 9 && resultCode == 1000 || requestCode == 10 || requestCode == 11) {
            // Restarting at page 1 with the flag set makes the next success discard the
            // accumulated rows, so the list holds fresh data rather than a duplicate of page 1.
            mPage = 1;
            mIsGetNewest = true;
            getMonitorSchemeInfo();
        }
    }

    private SCResultInterface getLocalMedicalSchemeData() {

        return new SCResultInterface() {

            @SuppressWarnings({ "unchecked", "unused" })
            @Override
            public <T> void onSuccess(T data, SCSuccess success, SCError error) {

                mMonitorSchemeListView.onRefreshComplete();
                if (data != null) {
                    // Only data whose runtime class is exactly ArrayList is accepted; any other
                    // List implementation is ignored and just leaves the views as they were.
                    if (data.getClass().equals(new ArrayList<SCPressureMonitorSchemeModel>().getClass())) {
                        mListLocal = (List<SCPressureMonitorSchemeModel>) data;

                        if (mListLocal != null && mListLocal.size() > 0) {
                            schemeCJAdapter.refreshListView(mListLocal);
                        }
                    }
                }

                if (mListLocal != null && mListLocal.size() != 0) {
                    mMonitorSchemeEmptyView.setVisibility(View.GONE);
                    mMonitorSchemeNormalView.setVisibility(View.VISIBLE);
                } else {
                    mMonitorSchemeEmptyView.setVisibility(View.VISIBLE);
                    mMonitorSchemeNormalView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish(SCSuccess success, SCError error) {

            }

            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable throwable) {

                mMonitorSchemeListView.onRefreshComplete();
            }


            @Override
            public void onCancle(SCSuccess success, SCError error) {

            }
        };
    }

    private SCResultInterface getMonitorSchemeData() {

        return new SCResultInterface() {
            @SuppressWarnings({ "unchecked" })
            @Override
            public <T> void onSuccess(T data, SCSuccess success, SCError error) {

                mMonitorSchemeListView.onRefreshComplete();
                if (data != null) {
                    // Same exact ArrayList class check as the local callback; other payloads skip
                    // straight to the visibility update.
                    if (data.getClass().equals(new ArrayList<SCPressureMonitorSchemeModel>().getClass())) {
                        List<SCPressureMonitorSchemeModel> tempList = (List<SCPressureMonitorSchemeModel>) data;

                        if (tempList != null && tempList.size() > 0) {
                            // For example, receiving five rows for page 1 sets mPage to 2, so the
                            // next pull requests rows 6 to 10.
                            ++mPage;
                            // Clearing happens only once a page, possibly empty, has arrived. A
                            // failed reload therefore keeps the old rows on screen, and
                            // mIsGetNewest stays set for the next success.
                            if (mIsGetNewest) {
                                if (mList != null) {
                                    mList.clear();
                                }
                                mIsGetNewest = false;
                            }
                            refreshList(tempList);
                            schemeCJAdapter.refreshListView(mList);
                        } else if (mIsGetNewest && mList != null) {
                            mList.clear();
                            mIsGetNewest = false;
                            schemeCJAdapter.refreshListView(mList);
                        }
                    }
                }

                // Visibility is recomputed after every success, including ignored payloads, from
                // whatever mList currently holds.
                if (mList != null && !mList.isEmpty()) {
                    mMonitorSchemeEmptyView.setVisibility(View.GONE);
                    mMonitorSchemeNormalView.setVisibility(View.VISIBLE);
                } else {
                    mMonitorSchemeEmptyView.setVisibility(View.VISIBLE);
                    mMonitorSchemeNormalView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish(SCSuccess success, SCError error) {

            }

            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable throwable) {

                mMonitorSchemeListView.onRefreshComplete();
                // The toast appears only when the error maps to a non-empty message.
                String errorMsg = ErrorOperation.getErrorMessage(error, MyPressureMonitorSchemeActivity.this);
                if (!Utils.isEmpty(errorMsg)) {
                    Toast.makeText(MyPressureMonitorSchemeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancle(SCSuccess success, SCError error) {

            }
        };
    }

    private void getMonitorSchemeInfo() {
        if (mBundle != null) {
            SCUserModel userModel = (SCUserModel) mBundle.get("user_info_name");
            if (userModel != null) {
                // Data is requested server-only, using the current mPage and the fixed page size
                // of five.
                ValredorAPIImpl.getInstance(this).getPressureMonitorScheme(userModel.getUserId(), mPage, mCount, getMonitorSchemeData(), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        }
    }

    private AdapterView.OnItemClickListener monitorSchemeOnItemClick() {

        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

                // The list position is shifted down by one before indexing mList, so tapping
                // position 3 opens mList.get(2).
                if (mList != null && (arg2 - 1) < mList.size()) {
                    // The incoming bundle is reused, so the user model under user_info_name
                    // travels to the detail screen along with the chosen scheme.
                    mBundle = mBundle != null ? mBundle : new Bundle();
                    mBundle.putSerializable("monitorschememodel", (Serializable) mList.get(arg2 - 1));

                    Intent intent = new Intent(MyPressureMonitorSchemeActivity.this, PressureMonitorSchemeDetaiCJlAcvitity.class);
                    intent.putExtras(mBundle);
                    // Request code 10 makes onActivityResult reload page 1 on return, whatever the
                    // result code.
                    startActivityForResult(intent, 10);
                }
            }
        };
    }

    private void refreshList(List<SCPressureMonitorSchemeModel> tempList) {

        if (tempList != null) {
            // The list is created lazily here, and the same instance is kept for later pages and
            // clears.
            mList = mList != null ? mList : new ArrayList<SCPressureMonitorSchemeModel>();
            for (Iterator<SCPressureMonitorSchemeModel> iterator = tempList.iterator(); iterator.hasNext(); ) {
                SCPressureMonitorSchemeModel scMedicalSchemeModel = iterator.next();
                mList.add(scMedicalSchemeModel);
            }

        }
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Requests the page in mPage; the success callback appends it and advances the counter.
        getMonitorSchemeInfo();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is opened here and closed in onPause under the same name, so the two calls
        // must stay paired.
        MobclickAgent.onPageStart("监测方案"); //页面启动时调用
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("监测方案"); // 页面结束时调用
        MobclickAgent.onPause(this);
    }
}
