/*
 * Shows a user's step history as a paged, pull-to-refresh list, and also starts and binds the
 * local step-counting service so recorded steps get synced. onCreate finds the views. initWidget
 * then wires the adapter, binds the service and loads page 0, and startInvoke attaches the back,
 * refresh and load-more handlers. Refresh and load-more share mPage, mStartDate and mEndDate: each
 * sets the page, recomputes the date range with setStartEndDate, then calls getStepCounterHistory,
 * whose result either replaces or extends mStepHistoryList. Once the service connects, the
 * server's sync start date is fetched and steps from that date on are synced through the service
 * interface.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCStepHistoryListModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.SyncStepUtils;
import com.valredor.util.TimeUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.adapter.StepHistoryAdapter;
import com.valredor.yundimember.common.ErrorOperation;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepManager;
import com.today.step.lib.TodayStepService;

import java.util.ArrayList;
import java.util.List;

public class StepCounterHistoryActivity extends BaseActivity {

    private final static String TAG = StepCounterHistoryActivity.class.getSimpleName();

    private Context mContext;
    private LinearLayout mHeaderBackLl;
    private RelativeLayout mEmptyRl;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private StepHistoryAdapter mStepHistoryAdapter;
    /**
     * Backing list handed to the adapter by reference; each successful response adds one model to
     * it, so it holds one entry per loaded page.
     */
    private List<SCStepHistoryListModel> mStepHistoryList = new ArrayList<>();

    private SCUserModel mSCUserModel;

    /**
     * Date range for the page being requested; both start empty and stay unchanged if TimeUtils
     * returns fewer than two values.
     */
    private String mStartDate = "";
    private String mEndDate = "";
    /**
     * Page index passed to TimeUtils; it is 0 on first load and on refresh, goes up by one for
     * each load-more, and goes back down if that request fails.
     */
    private int mPage = 0;

    /**
     * Kept so onDestroy can unbind the same connection that initStepCounterService bound.
     */
    private ServiceConnection mServiceConnection;
    /**
     * Null until the service connects; it is the handle SyncStepUtils is given to read steps.
     */
    private ISportStepInterface iSportStepInterface;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_counter_history);
        mContext = this;
        // Cached user whose id is sent with both server requests.
        mSCUserModel = Utils.getUserInfo(mContext);
        mHeaderBackLl = (LinearLayout) findViewById(R.id.ll_activity_step_counter_history_title_back);
        mEmptyRl = (RelativeLayout) findViewById(R.id.rl_activity_step_counter_history_empty);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_activity_step_counter_history);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_activity_step_counter_history);
        initWidget();
        startInvoke();
    }

    // 初始化操作
    private void initWidget() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.app_base_color);
        mStepHistoryAdapter = new StepHistoryAdapter(mContext, mStepHistoryList);
        mRecyclerView.setAdapter(mStepHistoryAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Inflated against the content root only for its layout params (attachToRoot is false),
        // then added to the adapter as a header row.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_step_counter_history_header, (ViewGroup) findViewById(android.R.id.content), false);
        mStepHistoryAdapter.addHeaderView(headerView);
        // 初始化TodayStepManager服务，获取最新的步数
        initStepCounterService();
        // Page is reset before the first load so setStartEndDate computes the range for page 0.
        mPage = 0;
        // 获取起始时间并进行数据请求
        setStartEndDate();
        // false marks a fresh load, so a success clears the list and stops the refresh spinner
        // instead of completing a load-more.
        getStepCounterHistory(false);
    }

    // 初始化事件
    private void startInvoke() {
        // 点击返回
        mHeaderBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 重置page计数器
                mPage = 0;
                setStartEndDate();
                getStepCounterHistory(false);

            }
        });

        // Passing the RecyclerView lets the adapter notice when the user scrolls to the end and
        // trigger this callback.
        mStepHistoryAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; onFailure steps it back so a retry asks
                // for the same page.
                mPage++;
                setStartEndDate();
                getStepCounterHistory(true);
            }
        },mRecyclerView);

        // Posted so the reset to the top runs after the RecyclerView's pending layout pass rather
        // than before it.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollTo(0,0);
            }
        });
    }

    /**
     * 设置起止日期
     */
    private void setStartEndDate() {
        List<String> startEndDateList = TimeUtils.getStartEndDayOfMonth(mPage);
        // If fewer than two values come back, the previous range is kept, so the next request
        // repeats the last dates.
        if (startEndDateList.size() > 1) {
            mStartDate = startEndDateList.get(0);
            mEndDate = startEndDateList.get(1);
        }
    }


    /**
     * 获取历史步数
     */
    private void getStepCounterHistory(final boolean isLoadMore) {
        // Both loading paths end here; isLoadMore decides whether a success replaces or appends
        // and which loading indicator gets stopped.
        ValredorAPIImpl.getInstance(mContext).getStepHistoryList(mSCUserModel.getUserId(), mStartDate, mEndDate, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {

                if (t != null) {
                    SCStepHistoryListModel stepHistoryListModel = (SCStepHistoryListModel) t;
                    // Labels the model with the start date cut before its last hyphen, so a start
                    // date of the form yyyy-MM-dd becomes yyyy-MM and each entry carries its own
                    // period.
                    String yearMonthStr = mStartDate.substring(0, mStartDate.lastIndexOf("-"));
                    stepHistoryListModel.setDate(yearMonthStr);
                    // A fresh load clears the list so the new page becomes the only entry;
                    // load-more keeps earlier entries and only tells the adapter the load is done.
                    if (!isLoadMore) {
                        // 停止刷新
                        mSwipeRefreshLayout.setRefreshing(false);
                        // 删除所有数据重新添加
                        mStepHistoryList.clear();
                    }else {
                        mStepHistoryAdapter.loadMoreComplete();
                    }
                    mStepHistoryList.add(stepHistoryListModel);
                    // The same list object is passed back, so the adapter redraws with the
                    // replaced or appended entries.
                    mStepHistoryAdapter.setNewData(mStepHistoryList);
                }

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                // A failed load-more rolls the page counter back and calls loadMoreEnd; a failed
                // refresh only stops the spinner.
                if (isLoadMore) {
                    mPage--;
                    mStepHistoryAdapter.loadMoreEnd();
                }else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // A toast appears only when ErrorOperation gives non-empty text, so errors mapped
                // to an empty message stay silent.
                String errorMsg = ErrorOperation.getErrorMessage(scError, mContext);
                if (!TextUtils.isEmpty(errorMsg)) {
                    Toast.makeText(mContext,errorMsg,Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * 初始化TodayStepService并绑定服务
     */
    private void initStepCounterService() {

        // The step library is initialised with the application context, and the service is started
        // before binding, so it keeps running after this activity unbinds.
        TodayStepManager.init(getApplication());
        Intent intent = new Intent(this, TodayStepService.class);
        startService(intent);
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is turned into the AIDL interface first, and only then is the sync
                // date requested, because the sync needs this interface.
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                // 绑定服务成功后获取时间
                getStepHistorySyncDate();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_AUTO_CREATE creates the service if it is not already running; the binding is
        // released in onDestroy.
        mContext.bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 获取步数同步的初始日期
     */
    private void getStepHistorySyncDate() {
        ValredorAPIImpl.getInstance(mContext).getStepHistorySyncDate(mSCUserModel.getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (t != null) {
                    // The server returns the date to sync from; SyncStepUtils gets it along with
                    // the user id and the bound service interface.
                    String mSyncDate = (String) t;
                    // 提交的时间开始都进行同步步数
                    SyncStepUtils.syncStepByDate(mContext, mSyncDate, mSCUserModel.getUserId(), iSportStepInterface);
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                // On failure the message is only computed; nothing is shown and no sync runs.
                String errorMas = ErrorOperation.getErrorMessage(scError, mContext);
                if (!TextUtils.isEmpty(errorMas)) {
                }

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    protected void onDestroy() {
        // mServiceConnection is always set by now, because onCreate reaches initStepCounterService
        // through initWidget.
        mContext.unbindService(mServiceConnection);
        super.onDestroy();
    }

}
