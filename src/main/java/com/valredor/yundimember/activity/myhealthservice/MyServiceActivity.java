/*
 * Shows the signed-in user three paged, pull-to-refresh lists, one per tab: their appointments,
 * their purchased services, and the service packages they can open. The three tab buttons, a pull
 * down or a broadcast each reload a list from page 1, and a pull up appends the next page. Each
 * list keeps its own page counter, model list, adapter and empty view, which the asynchronous SDK
 * callbacks fill. An optional launch extra, serviceType, limits the first two lists to fixed
 * product codes. Row actions open dialogs that complete or cancel an appointment, open a package
 * or open a detail screen, and a successful call reloads the tab it changed.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.sdk.model.SCPurchseServiceModel;
import com.valredor.sdk.model.SCServicePackageModel;
import com.valredor.sdk.model.SCSubmitOpenServiceModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.CompanyListActivity;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.ServiceAllServiceAdapter;
import com.valredor.yundimember.activity.adapter.ServiceAppointmentAdapter;
import com.valredor.yundimember.activity.adapter.ServiceMyAppointmentAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务界面
 */
public class MyServiceActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private static final String TAG = MyServiceActivity.class.getSimpleName();

    /**
     * Holds three tabs added in the order my appointments, purchased services and all services, so
     * indices 0, 1 and 2 in switchToTab and refreshTab refer to them in that order.
     */
    private TabHost mServiceTabHost;

    /**
     * These buttons act as the visible tab selectors; switchToTab marks exactly one of them as
     * selected.
     */
    private Button mMyAppointmentBtn, mServiceAppointmentBtn, mAllServiceBtn;

    private Button mShopButton;

    /**
     * Each of the three adapters is created lazily on the first non-empty result for its list and
     * then reused through refreshListView.
     */
    private ServiceMyAppointmentAdapter mMyAppointmentAdapter;

    private ServiceAppointmentAdapter mServiceAppointmentAdapter;

    private ServiceAllServiceAdapter mAllServiceAdapter;

    /**
     * Each list is swapped with its matching empty view below: when its model list has items, the
     * list shows and the empty view hides, and the reverse when it has none.
     */
    private PullToRefreshListView mMyAppointmentListView;

    private PullToRefreshListView mServiceAppointmentListView;

    private PullToRefreshListView mAllServiceListView;

    private View mMyAppointmentEmptyView;

    private View mServiceAppointmentEmptyView;

    private View mAllServiceEmptyView;

    /**
     * Read once in setContentView and also passed whole to the appointment scheduling screen.
     */
    private SCUserModel userModel;

    /**
     * Each of these lists is handed to its adapter at creation and then mutated in place, so
     * clearing or appending here changes what the adapter holds.
     */
    private List<SCAppointmentModel> mMyAppointmentModelList = new ArrayList<SCAppointmentModel>();

    private List<SCPurchseServiceModel> mServiceAppointmentModelList = new ArrayList<SCPurchseServiceModel>();

    private List<SCServicePackageModel> mAllServiceModeList = new ArrayList<SCServicePackageModel>();

    /**
     * Sent as the user id on every SDK call; it falls back to an empty string when the stored user
     * has no id.
     */
    private String userId = "";

    /**
     * One-based page counters, one per list: a pull down resets a counter to 1, a pull up
     * increments it, and a failed load-more rolls it back.
     */
    private int mAllServicePage = 1;

    private int mMyAppointmentPage = 1;

    private int mServiceAppointmentPage = 1;

    /**
     * Page size sent with every list request.
     */
    private int mCount = 10;

    private Intent mIntent = new Intent();

    /**
     * Starts empty and is replaced by the launch extras when there are any; the item-click
     * handlers add servicePackageUrl to it and forward the whole bundle, so any launch extras such
     * as serviceType travel along to the detail screen.
     */
    private Bundle mBundle = new Bundle();

    /**
     * Empty unless the launcher passed serviceType; S1 to S4 pick the product-code filter applied
     * in getMyAppointmentList and getServiceAppointmentList, and any other value keeps every item.
     */
    private String mServiceType = "";

    @Override
    protected void setChangeTitleText() throws Exception {
        this.displayTitleLayout(2);
        // Sets the title bar text for this screen.
        mTopTitleTextView.setText(R.string.my_service);
    }

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_myservice);
        // Extras are read before the widgets are built, so mServiceType is already set when the
        // first load filters its results.
        mIntent = this.getIntent();
        if (mIntent != null && mIntent.getExtras() != null) {
            mBundle = mIntent.getExtras();
            mServiceType = mBundle.getString("serviceType");
        }

        // userId must be set before startInvoke, because the first load it schedules sends userId
        // with the request.
        userModel = Utils.getUserInfo(this);
        userId = userModel.getUserId() == null ? "" : userModel.getUserId();
        initWidget();
        startInvoke();

    }

    /**
     * 初始化页面控件
     */
    private void initWidget() {
        // The tab host is set up before the buttons and lists are looked up, so switchToTab can
        // select tabs once it runs.
        initTab();
        mMyAppointmentBtn = (Button) findViewById(R.id.service_my_appointment_button);
        mServiceAppointmentBtn = (Button) findViewById(R.id.service_appointment_button);
        mAllServiceBtn = (Button) findViewById(R.id.service_all_service_button);
        mMyAppointmentListView = (PullToRefreshListView) findViewById(R.id.service_my_appointment_listview);
        mServiceAppointmentListView = (PullToRefreshListView) findViewById(R.id.service_appointment_listview);
        mAllServiceListView = (PullToRefreshListView) findViewById(R.id.service_all_service_listview);
        mMyAppointmentEmptyView = findViewById(R.id.service_my_appointment_empty_view);
        mServiceAppointmentEmptyView = findViewById(R.id.service_appointment_empty_view);
        mAllServiceEmptyView = findViewById(R.id.service_all_service_empty_view);

        mShopButton = (Button) findViewById(R.id.button_goto_shop);
        // The shop button is routed to this activity's onClick, like the tab buttons.
        mShopButton.setOnClickListener(this);
    }

    /**
     * 执行查询方法
     */
    private void startInvoke() {
        // Posting through the view defers the first tab switch until after this setup has
        // finished, so every listener below is in place before the all-services list starts
        // loading.
        mAllServiceBtn.post(new Runnable() {

            @Override
            public void run() {
                switchToTab(2);
            }
        });

        mMyAppointmentBtn.setOnClickListener(this);
        mServiceAppointmentBtn.setOnClickListener(this);
        mAllServiceBtn.setOnClickListener(this);

        // BOTH enables pull down, which routes to onPullDownToRefresh, and pull up, which routes
        // to onPullUpToRefresh; the purchased-services list gets no item click listener because
        // its rows act through the adapter's process listener.
        mMyAppointmentListView.setMode(PullToRefreshBase.Mode.BOTH);
        mMyAppointmentListView.setOnRefreshListener(this);
        mMyAppointmentListView.setOnItemClickListener(mMyAppointmentListItemClick());
        mServiceAppointmentListView.setMode(PullToRefreshBase.Mode.BOTH);
        mServiceAppointmentListView.setOnRefreshListener(this);
        mAllServiceListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAllServiceListView.setOnRefreshListener(this);
        mAllServiceListView.setOnItemClickListener(mAllServiceListItemClick());

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerBroadcastReceivers();
    }

    /**
     * tab标签切换
     */
    private void initTab() {

        mServiceTabHost = (TabHost) findViewById(R.id.service_tabHost);
        // setup() has to come before addTab when the TabHost is found by id instead of coming from
        // a TabActivity.
        mServiceTabHost.setup();

        // All three tabs use the same label and icon; the separate buttons are what the user sees
        // and taps, and each tab's content is the view with the given id.
        mServiceTabHost.addTab(buildTabSpec(mServiceTabHost, "my_appointment_tab", R.string.about,
                R.drawable.activity_checkbox_selecter, R.id.service_my_appointment_tab));
        mServiceTabHost.addTab(buildTabSpec(mServiceTabHost, "service_appointment_tab", R.string.about,
                R.drawable.activity_checkbox_selecter, R.id.service_appointment_tab));
        mServiceTabHost.addTab(buildTabSpec(mServiceTabHost, "all_service_tab", R.string.about,
                R.drawable.activity_checkbox_selecter, R.id.service_all_service_tab));

    }

    /**
     * 建立tab并加载
     */
    private TabHost.TabSpec buildTabSpec(TabHost _host, String _tag, int _label, int _icon, int _content) {
        // Builds the spec from mServiceTabHost, tagging it and giving it an indicator built from
        // the label string and icon drawable, plus the content view id.
        return mServiceTabHost.newTabSpec(_tag).setIndicator(getString(_label), getResources().getDrawable(_icon))
                .setContent(_content);
    }

    @Override
    public void onClick(View v) {
        // Handles the three tab buttons, the shop button and the title bar back button; any other
        // view id does nothing.
        switch (v.getId()) {
            case R.id.service_my_appointment_button:
                switchToTab(0);
                break;

            case R.id.service_appointment_button:
                switchToTab(1);
                break;

            case R.id.service_all_service_button:
                switchToTab(2);
                break;

            case R.id.button_goto_shop:
                Bundle bundle = new Bundle();
                // CompanyListActivity receives the activity_name extra with the fixed value
                // UserCenterInformation.
                bundle.putString("activity_name", "UserCenterInformation");
                openActivity(CompanyListActivity.class, bundle);
                break;

            case R.id.btn_activity_title_layout_back:
                // finish() closes this screen when the click comes from the title bar back button.
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 切换tab
     * 
     * @param type
     */
    private void switchToTab(int type) {

        // Selects the tab and sets exactly one button as selected; a type outside 0 to 2 changes
        // neither, though refreshTab still runs and then also ignores it.
        if (type == 0) {
            mServiceTabHost.setCurrentTab(0);
            mMyAppointmentBtn.setSelected(true);
            mServiceAppointmentBtn.setSelected(false);
            mAllServiceBtn.setSelected(false);
        } else if (type == 1) {
            mServiceTabHost.setCurrentTab(1);
            mMyAppointmentBtn.setSelected(false);
            mServiceAppointmentBtn.setSelected(true);
            mAllServiceBtn.setSelected(false);
        } else if (type == 2) {
            mServiceTabHost.setCurrentTab(2);
            mMyAppointmentBtn.setSelected(false);
            mServiceAppointmentBtn.setSelected(false);
            mAllServiceBtn.setSelected(true);
        }

        // Every switch reloads the chosen list from page 1, even when the tab was already showing.
        refreshTab(type);
    }

    /**
     * 根据不同tab刷新数据
     * 
     * @param type
     */
    private void refreshTab(int type) {
        // Resets the chosen page counter to 1 and requests with isRefresh true, so the callback
        // clears the old rows before adding the new ones.
        if (type == 0) {
            mMyAppointmentPage = 1;
            getMyAppointment(mMyAppointmentPage, mCount, true);
        } else if (type == 1) {
            mServiceAppointmentPage = 1;
            getServiceAppointment(mServiceAppointmentPage, mCount, true);
        } else if (type == 2) {
            mAllServicePage = 1;
            getAllService(mAllServicePage, mCount, true);
        }
    }

    private void registerBroadcastReceivers() {
        // Listens for the updateservice action; each such broadcast reloads the purchased-services
        // list.
        IntentFilter serviceUpdateFilter = new IntentFilter("com.valredor.broadcast.updateservice");
        this.registerReceiver(mUpdateServiceBroadcastReceiver, serviceUpdateFilter);
    }

    private void unRegisterBroadcastReceivers() {
        // The receiver field is set when the activity is built and never reassigned here, so this
        // always unregisters the receiver that registerBroadcastReceivers added.
        if (mUpdateServiceBroadcastReceiver != null) {
            this.unregisterReceiver(mUpdateServiceBroadcastReceiver);
        }
    }

    /**
     * Runs on the main thread and reloads only the purchased-services list from page 1, clearing
     * its old rows; any exception is printed rather than thrown.
     */
    BroadcastReceiver mUpdateServiceBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.e(TAG, "mUpdateServiceBroadcastReceiver receive");
                mServiceAppointmentPage = 1;
                getServiceAppointment(mServiceAppointmentPage, mCount, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The callback passes the list view that was pulled, and comparing by reference picks
        // which of the three lists to reload from page 1.
        if (refreshView == mMyAppointmentListView) {
            mMyAppointmentPage = 1;
            getMyAppointment(mMyAppointmentPage, mCount, true);
        } else if (refreshView == mServiceAppointmentListView) {
            mServiceAppointmentPage = 1;
            getServiceAppointment(mServiceAppointmentPage, mCount, true);
        } else if (refreshView == mAllServiceListView) {
            mAllServicePage = 1;
            getAllService(mAllServicePage, mCount, true);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The counter is incremented before the request and isRefresh is false, so new rows
        // append; for example, pulling up at page 2 requests page 3, and if that fails onFailure
        // sets the counter back to 2.
        if (refreshView == mMyAppointmentListView) {
            mMyAppointmentPage++;
            getMyAppointment(mMyAppointmentPage, mCount, false);
        } else if (refreshView == mServiceAppointmentListView) {
            mServiceAppointmentPage++;
            getServiceAppointment(mServiceAppointmentPage, mCount, false);
        } else if (refreshView == mAllServiceListView) {
            mAllServicePage++;
            getAllService(mAllServicePage, mCount, false);
        }
    }

    /**
     * 服务包列表项，点击查看服务包详情
     */
    private AdapterView.OnItemClickListener mAllServiceListItemClick() {
        AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A row at position p reads model p - 1, so tapping position 1 opens the first
                // model's package URL; nothing happens when the URL is empty.
                if (mAllServiceModeList != null
                        && position <= mAllServiceModeList.size()
                        && !Utils.isEmpty(mAllServiceModeList.get(position - 1).getServicePackUrl())) {
                    String servicePackageUrl = mAllServiceModeList.get(position - 1).getServicePackUrl();
                    // The key servicePackageUrl is written into the shared mBundle, so a later
                    // click overwrites the value from an earlier one.
                    mBundle.putString("servicePackageUrl", servicePackageUrl);
                    Intent intent = new Intent(MyServiceActivity.this, ServicePackageDetailsActivity.class);
                    intent.putExtras(mBundle);
                    // Request code 9 is not matched in onActivityResult, so coming back from the
                    // detail page reloads nothing.
                    startActivityForResult(intent, 9);
                }
            }
        };
        return mOnItemClickListener;
    }

    /**
     * 预约列表项，点击查看预约详情
     */
    private AdapterView.OnItemClickListener mMyAppointmentListItemClick() {
        AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Works like the package click, but sends the booking details URL under the same
                // servicePackageUrl key to the same detail activity.
                if (mMyAppointmentModelList != null
                        && position <= mMyAppointmentModelList.size()
                        && !Utils.isEmpty(mMyAppointmentModelList.get(position - 1).getBookingDetailsUrl())) {
                    String servicePackageUrl = mMyAppointmentModelList.get(position - 1).getBookingDetailsUrl();
                    mBundle.putString("servicePackageUrl", servicePackageUrl);
                    Intent intent = new Intent(MyServiceActivity.this, ServicePackageDetailsActivity.class);
                    intent.putExtras(mBundle);
                    startActivityForResult(intent, 9);
                }
            }
        };
        return mOnItemClickListener;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so the Umeng analytics SDK records how long this page
        // is shown.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy; until then the receiver can still trigger reloads.
        unRegisterBroadcastReceivers();
    }

    /**
     * 获取我的预约
     */
    private void getMyAppointment(int page, int counts, final boolean isRefresh) {
        SCResultInterface resultInterface = new SCResultInterface() {

            @Override
            public <T> void onSuccess(T object, SCSuccess success, SCError error) {
                SCLog.e(TAG, "getAppointment onSuccess " + object);
                mMyAppointmentListView.onRefreshComplete();
                // Only a result whose runtime class is exactly java.util.ArrayList is handled; the
                // type argument is erased at runtime, so element types are not checked and any
                // other result is ignored.
                if (object != null && object.getClass().equals(new ArrayList<SCAppointmentModel>().getClass())) {
                    // A refresh replaces the rows, while a load-more keeps the rows already shown
                    // and adds the filtered page after them.
                    if (isRefresh) {
                        mMyAppointmentModelList.clear();
                    }
                    // Adds only the rows that pass the serviceType filter, so one page of 10
                    // results can add anywhere from 0 to 10 rows.
                    getMyAppointmentList((List<SCAppointmentModel>) object);
                    Log.e(TAG, "size: " + mMyAppointmentModelList.size());
                    if (mMyAppointmentModelList != null && !mMyAppointmentModelList.isEmpty()) {
                        mMyAppointmentEmptyView.setVisibility(View.GONE);
                        mMyAppointmentListView.setVisibility(View.VISIBLE);
                        // The adapter is built the first time the list has rows and is given both
                        // row listeners; after that only refreshListView is called with the same
                        // list.
                        if (mMyAppointmentAdapter == null) {
                            mMyAppointmentAdapter = new ServiceMyAppointmentAdapter(mMyAppointmentModelList,
                                    MyServiceActivity.this);
                            mMyAppointmentAdapter.setOnProcessClickListener(mCancelServiceClickListener);
                            mMyAppointmentAdapter.setOnServicePhoneClickListener(mServicePhoneClickListener);
                            mMyAppointmentListView.setAdapter(mMyAppointmentAdapter);
                        } else {
                            mMyAppointmentAdapter.refreshListView(mMyAppointmentModelList);
                        }
                    } else {
                        // Emptiness is judged on the accumulated filtered list, not on the page
                        // just received.
                        mMyAppointmentEmptyView.setVisibility(View.VISIBLE);
                        mMyAppointmentListView.setVisibility(View.GONE);
                        // Rows the filter dropped may be followed by matching ones on the next page.
                        if (!((List<SCAppointmentModel>) object).isEmpty()) {
                            // Pre-incrementing keeps mMyAppointmentPage in step with the page
                            // requested, so a later pull up continues after it; the chain stops at
                            // the first page the server returns empty, or at a failure, which
                            // steps the counter back one.
                            getMyAppointment(++mMyAppointmentPage, mCount, false);
                        }
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess success, SCError error) {

            }

            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
                mMyAppointmentListView.onRefreshComplete();
                // Only a failed load-more rolls the counter back; a failed refresh leaves it at 1
                // and keeps the rows already shown.
                if (!isRefresh && mMyAppointmentPage > 1) {
                    mMyAppointmentPage--;
                }
            }

            @Override
            public void onCancle(SCSuccess success, SCError error) {
            }
        };

        // The request asks for the user's appointments at the given page and size, with the
        // remaining filters left null, and SERVERONLY is passed as the data-source style.
        SCSDKOpenAPI.getInstance(MyServiceActivity.this).getAppointmentV2(null, userId, null, null, page, counts,
                resultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * 获取我的预约成功后对列表数据进行处理
     */
    private void getMyAppointmentList(List<SCAppointmentModel> mSCAppointment) {
        // A null page adds nothing; each serviceType from S1 to S4 keeps rows matching one fixed
        // product code, S4 accepts either of two codes, and an empty or unknown type keeps every
        // row.
        if (mSCAppointment != null) {
            // 按服务类型过滤预约
            if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S1")) {
                for (SCAppointmentModel item : mSCAppointment) {
                    if (item.getBasicProductCode().equals("FW221YYGH")) {
                        mMyAppointmentModelList.add(item);
                    }
                }
            } else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S2")) {
                for (SCAppointmentModel item : mSCAppointment) {
                    if (item.getBasicProductCode().equals("FW221MYLSTD")) {
                        mMyAppointmentModelList.add(item);
                    }
                }
            } else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S3")) {
                for (SCAppointmentModel item : mSCAppointment) {
                    if (item.getBasicProductCode().equals("FW111YHSZ")) {
                        mMyAppointmentModelList.add(item);
                    }
                }
            } else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S4")) {
                for (SCAppointmentModel item : mSCAppointment) {
                    if (item.getBasicProductCode().equals("FW221MYDHWZJC")
                            || item.getBasicProductCode().equals("FW122MYDHWZJS")) {
                        mMyAppointmentModelList.add(item);
                    }
                }
            } else {
                for (SCAppointmentModel item : mSCAppointment) {
                    mMyAppointmentModelList.add(item);
                }
            }
        }
    }

    /**
     * Loads the user's purchased services with the same refresh, append, filter, auto-advance and
     * rollback rules as getMyAppointment, on its own counter and list.
     */
    private void getServiceAppointment(int page, int count, final boolean isRefresh) {

        SCResultInterface resultInterface = new SCResultInterface() {

            @Override
            public <T> void onSuccess(T object, SCSuccess success, SCError error) {
                SCLog.e(TAG, "getPurchasedService onSuccess " + object);
                mServiceAppointmentListView.onRefreshComplete();
                // As with appointments, only an exact ArrayList result is processed.
                if (object != null && object.getClass().equals(new ArrayList<SCPurchseServiceModel>().getClass())) {
                    if (isRefresh) {
                        mServiceAppointmentModelList.clear();
                    }
                    getServiceAppointmentList((List<SCPurchseServiceModel>) object);
                    Log.e(TAG, "size: " + mServiceAppointmentModelList.size());
                    if (mServiceAppointmentModelList != null && !mServiceAppointmentModelList.isEmpty()) {
                        mServiceAppointmentEmptyView.setVisibility(View.GONE);
                        mServiceAppointmentListView.setVisibility(View.VISIBLE);
                        if (mServiceAppointmentAdapter == null) {
                            mServiceAppointmentAdapter = new ServiceAppointmentAdapter(mServiceAppointmentModelList,
                                    MyServiceActivity.this);
                            // This adapter only gets the process listener, which opens either the
                            // scheduling screen or the staff detail screen for the tapped service.
                            mServiceAppointmentAdapter.setOnProcessClickListener(mOnProcessClickListener);
                            mServiceAppointmentListView.setAdapter(mServiceAppointmentAdapter);
                        } else {
                            mServiceAppointmentAdapter.refreshListView(mServiceAppointmentModelList);
                        }
                    } else {
                        mServiceAppointmentEmptyView.setVisibility(View.VISIBLE);
                        mServiceAppointmentListView.setVisibility(View.GONE);
                        // Rows the filter dropped may be followed by matching ones on the next page.
                        if (!((List<SCPurchseServiceModel>) object).isEmpty()) {
                            // Chains to the next page with isRefresh false when the filtered list
                            // is still empty, stopping at the first empty server page.
                            getServiceAppointment(++mServiceAppointmentPage, mCount, false);
                        }
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess success, SCError error) {

            }

            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
                mServiceAppointmentListView.onRefreshComplete();
                if (!isRefresh && mServiceAppointmentPage > 1) {
                    mServiceAppointmentPage--;
                }
            }

            @Override
            public void onCancle(SCSuccess success, SCError error) {
            }
        };

        // The page and size come from the caller, and SERVERONLY is passed as the data-source
        // style.
        SCSDKOpenAPI.getInstance(MyServiceActivity.this).getPurchasedService(userId, 2, page, count, resultInterface,
                SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Same filtering as getMyAppointmentList, with the same serviceType to product-code mapping,
     * applied to purchased services.
     */
    private void getServiceAppointmentList(List<SCPurchseServiceModel> mSCAppointment) {
        if (mSCAppointment != null) {
            if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S1")) {
                for (SCPurchseServiceModel item : mSCAppointment) {
                    if (item.getBasicProductCode().equals("FW221YYGH")) {
                        mServiceAppointmentModelList.add(item);
                    }
                }
            } else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S2")) {
                for (SCPurchseServiceModel item : mSCAppointment) {
                    if (item.getBasicProductCode().equals("FW221MYLSTD")) {
                        mServiceAppointmentModelList.add(item);
                    }
                }
            } else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S3")) {
                for (SCPurchseServiceModel item : mSCAppointment) {
                    if (item.getBasicProductCode().equals("FW111YHSZ")) {
                        mServiceAppointmentModelList.add(item);
                    }
                }
            } else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S4")) {
                for (SCPurchseServiceModel item : mSCAppointment) {
                    if (item.getBasicProductCode().equals("FW221MYDHWZJC")
                            || item.getBasicProductCode().equals("FW122MYDHWZJS")) {
                        mServiceAppointmentModelList.add(item);
                    }
                }
            } else {
                for (SCPurchseServiceModel item : mSCAppointment) {
                    mServiceAppointmentModelList.add(item);
                }
            }
        }
    }

    private void getAllService(int page, int count, final boolean isRefresh) {

        SCResultInterface resultInterface = new SCResultInterface() {

            @Override
            public <T> void onSuccess(T object, SCSuccess success, SCError error) {
                mAllServiceListView.onRefreshComplete();
                // This handler checks only for a non-null result before casting it to a package
                // list, and it applies no serviceType filter or auto-advance.
                if (object != null) {
                    if (isRefresh) {
                        mAllServiceModeList.clear();
                    }
                    getAllServiceList((List<SCServicePackageModel>) object);
                    Log.e(TAG, "size: " + mAllServiceModeList.size());
                    if (mAllServiceModeList != null && !mAllServiceModeList.isEmpty()) {
                        mAllServiceEmptyView.setVisibility(View.GONE);
                        mAllServiceListView.setVisibility(View.VISIBLE);
                        if (mAllServiceAdapter == null) {
                            mAllServiceAdapter = new ServiceAllServiceAdapter(mAllServiceModeList, MyServiceActivity.this);
                            mAllServiceListView.setAdapter(mAllServiceAdapter);
                            // The open-service listener is attached only once, when the adapter is
                            // created; it reads mAllServiceModeList at click time, so later
                            // refreshes are seen without re-registering.
                            mAllServiceAdapter.setOpenServiceClickListener(new ServiceAllServiceAdapter.OpenServiceClickListener() {

                                @Override
                                public void openServiceClick(int position) {
                                    // Here the adapter's position indexes the list directly, with
                                    // no minus 1, unlike the item click handlers above.
                                    showOpenServiceDialog(mAllServiceModeList.get(position));
                                }
                            });
                        } else {
                            mAllServiceAdapter.refreshListView(mAllServiceModeList);
                        }
                    } else {
                        mAllServiceEmptyView.setVisibility(View.VISIBLE);
                        mAllServiceListView.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
                mAllServiceListView.onRefreshComplete();
                // Rolls back a failed load-more as the other lists do, and also shows the empty
                // view, but does not hide the list.
                if (!isRefresh && mAllServicePage > 1) {
                    mAllServicePage--;
                }
                mAllServiceEmptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancle(SCSuccess success, SCError error) {
            }

            @Override
            public void onFinish(SCSuccess success, SCError error) {
            }
        };

        // The package list comes from ValredorAPIImpl, not SCSDKOpenAPI, and it is loaded first
        // when the screen opens.
        ValredorAPIImpl.getInstance(MyServiceActivity.this).getServicePackage(userId, page, count, resultInterface,
                SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Appends every package in order without filtering; a null page adds nothing.
     */
    private void getAllServiceList(List<SCServicePackageModel> mSCAppointment) {
        if (mSCAppointment != null) {
            for (SCServicePackageModel item : mSCAppointment) {
                mAllServiceModeList.add(item);
            }
        }
    }

    /**
     * Set on the appointments adapter; it expects the tapped view to be a TextView whose tag holds
     * the row's SCAppointmentModel, and a null tag does nothing.
     */
    private ServiceMyAppointmentAdapter.OnProcessClickListener mCancelServiceClickListener = new ServiceMyAppointmentAdapter.OnProcessClickListener() {

        @Override
        public void onClick(View v) {
            // The cast throws ClassCastException if the adapter passes a view that is not a
            // TextView.
            TextView textView = (TextView) v;
            SCAppointmentModel appointmentModel = (SCAppointmentModel) textView.getTag();

            if (appointmentModel != null) {
                showProcessDialog(appointmentModel);
            }

        }

    };

    /**
     * Uses the tapped TextView's own text as the phone number, both in the dialog message and in
     * the dial URI.
     */
    private ServiceMyAppointmentAdapter.OnServicePhoneClickListener mServicePhoneClickListener = new ServiceMyAppointmentAdapter.OnServicePhoneClickListener() {

        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v;
            final String titlePhone = textView.getText().toString();

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyServiceActivity.this);
            alertDialog.setTitle(R.string.dial_phone);
            alertDialog.setMessage(titlePhone);
            alertDialog.setPositiveButton(MyServiceActivity.this.getResources().getString(R.string.dial),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // ACTION_DIAL with a tel: URI opens the dialer filled in with the
                            // number and leaves placing the call to the user.
                            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + titlePhone));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        }
                    });
            alertDialog.setNegativeButton(MyServiceActivity.this.getResources().getString(R.string.cancle),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.create().show();
        }

    };

    /**
     * Set on the purchased-services adapter; the tapped TextView's tag must hold that row's
     * SCPurchseServiceModel, and a null tag does nothing.
     */
    private ServiceAppointmentAdapter.OnProcessClickListener mOnProcessClickListener = new ServiceAppointmentAdapter.OnProcessClickListener() {

        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v;
            SCPurchseServiceModel scPurchseServiceModel = (SCPurchseServiceModel) textView.getTag();

            if (scPurchseServiceModel != null) {
                showProcessDialog(scPurchseServiceModel);
            }

        }
    };

    /**
     * 显示提示框（取消服务/关闭预约）
     * 
     * @param appointmentModel
     */
    private void showProcessDialog(final SCAppointmentModel appointmentModel) {
        // The wording depends on the service unit: unit 1 with booking status 2 gets the complete
        // texts, unit 1 with status 1 gets the cancel texts, and unit 2 gets the cancel texts with
        // a different message.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyServiceActivity.this);

        // For unit 1 with any status other than 1 or 2 the dialog has no title or message but
        // still shows both buttons.
        if (appointmentModel.getServiceUnit().toString().equals("1")) {
            if (appointmentModel.getBookingStatus() == 2) {
                alertDialog.setTitle(R.string.appointment_complete_title);
                alertDialog.setMessage(R.string.appointment_complete_message);
            } else if (appointmentModel.getBookingStatus() == 1) {
                alertDialog.setTitle(R.string.appointment_cancel_title);
                alertDialog.setMessage(R.string.appointment_cancel_message);
            }
        } else if (appointmentModel.getServiceUnit().toString().equals("2")) {
            alertDialog.setTitle(R.string.appointment_cancel_title);
            alertDialog.setMessage(R.string.appointment_cancel_new_message);
        }

        alertDialog.setPositiveButton(MyServiceActivity.this.getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirm sends unit 1 appointments to processAppointment and unit 2
                        // appointments to newProcessAppointment; any other unit only closes the
                        // dialog.
                        if (appointmentModel.getServiceUnit().toString().equals("1")) {
                            processAppointment(appointmentModel);
                        } else if (appointmentModel.getServiceUnit().toString().equals("2")) {
                            newProcessAppointment(appointmentModel);
                        }
                    }
                });
        alertDialog.setNegativeButton(MyServiceActivity.this.getResources().getString(R.string.cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.create().show();
    }

    /**
     * Shared by both appointment-change requests; a new instance is made per request, so the
     * stored list belongs to that one response.
     */
    private class ProcessAppointmentResultInterface implements SCResultInterface {

        private List<SCAppointmentModel> mSCAppointmenModelList;

        @Override
        public <T> void onSuccess(T object, SCSuccess success, SCError error) {
            // All handling, including dismissing the progress dialog, runs only when the success
            // code is 3000.
            if (3000 == success.getSuccessCode()) {
                MyServiceActivity.this.dismissProgressDialog();
                if (object != null) {
                    mSCAppointmenModelList = (List<SCAppointmentModel>) object;
                    // The toast is chosen from the first returned model: status 2 gives 完成服务,
                    // status 1 or 4 gives 关闭成功, and any other status shows no toast.
                    int bookingStatus = mSCAppointmenModelList.get(0).getBookingStatus();
                    if (bookingStatus == 2) {
                        Utils.toastPrint(MyServiceActivity.this, "完成服务", 0);
                    } else if (bookingStatus == 1) {
                        Utils.toastPrint(MyServiceActivity.this, "关闭成功", 0);
                    } else if (bookingStatus == 4) {
                        Utils.toastPrint(MyServiceActivity.this, "关闭成功", 0);
                    }
                }

                // Reloads the appointments list from page 1 so the changed booking's new status
                // shows.
                mMyAppointmentPage = 1;
                getMyAppointment(mMyAppointmentPage, mCount, true);
            }
        }

        @Override
        public void onFinish(SCSuccess success, SCError error) {

        }

        @Override
        public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
            // A failure dismisses the progress dialog shown before the request and shows the
            // process_failure message.
            MyServiceActivity.this.dismissProgressDialog();
            Utils.toastPrint(MyServiceActivity.this, R.string.process_failure);
        }

        @Override
        public void onCancle(SCSuccess success, SCError error) {

        }
    }

    /**
     * 完成服务/关闭预约
     * 
     * @param appointmentModel
     */
    private void processAppointment(final SCAppointmentModel appointmentModel) {
        Log.e(TAG, "processAppointment");
        // Builds a fresh model instead of sending the row's object, copying the ids, booking time,
        // remark, create time and address, so the row itself is not changed.
        SCAppointmentModel scAppointmentModel = new SCAppointmentModel();
        scAppointmentModel.setBookingId(appointmentModel.getBookingId());
        scAppointmentModel.setUserId(appointmentModel.getUserId());
        scAppointmentModel.setPersonid(appointmentModel.getPersonid());
        scAppointmentModel.setOrderId(appointmentModel.getOrderId());
        scAppointmentModel.setOrderServiceId(appointmentModel.getOrderServiceId());
        scAppointmentModel.setBookingTime(appointmentModel.getBookingTime());
        // Maps the current status to the one sent: 2 is sent as 3, and 1 is sent as 4 with close
        // type 1; any other status is sent without a booking status.
        if (appointmentModel.getBookingStatus() == 2) {
            scAppointmentModel.setBookingStatus(3);
        } else if (appointmentModel.getBookingStatus() == 1) {
            scAppointmentModel.setBookingStatus(4);
            scAppointmentModel.setCloseType(1);
        }
        scAppointmentModel.setRemark(appointmentModel.getRemark());
        scAppointmentModel.setCreateTime(appointmentModel.getCreateTime());
        scAppointmentModel.setAddress(appointmentModel.getAddress());
        this.showProgressDialog();
        // The progress dialog shown just above is dismissed by ProcessAppointmentResultInterface.
        SCSDKOpenAPI.getInstance(MyServiceActivity.this).modifyAppointment(scAppointmentModel,
                new ProcessAppointmentResultInterface(), SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Handles unit 2 appointments by sending only the booking id, user id, order service id and
     * status 4 to the cancel call on ValredorAPIImpl.
     */
    private void newProcessAppointment(final SCAppointmentModel appointmentModel) {
        final SCAppointmentModel scAppointmentModel = new SCAppointmentModel();
        scAppointmentModel.setBookingId(appointmentModel.getBookingId());
        scAppointmentModel.setUserId(appointmentModel.getUserId());
        scAppointmentModel.setOrderServiceId(appointmentModel.getOrderServiceId());
        scAppointmentModel.setBookingStatus(4);

        this.showProgressDialog();

        ValredorAPIImpl.getInstance(MyServiceActivity.this).getAppointmentCanel(scAppointmentModel,
                new ProcessAppointmentResultInterface(), SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * 服务时间管理/查看服务详情
     * 
     * @param scPurchseServiceModel
     */
    private void showProcessDialog(SCPurchseServiceModel scPurchseServiceModel) {

        // Both branches check for a null service unit before comparing its text; a unit other than
        // 1 or 2 does nothing.
        if (scPurchseServiceModel.getServiceUnit() != null && scPurchseServiceModel.getServiceUnit().toString().equals("1")) {
            // A unit 1 service opens the scheduling screen only when a doctor assistant is set;
            // otherwise a message dialog says none is configured.
            if (!Utils.isEmpty(scPurchseServiceModel.getDoctorAssistant())) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_info_name", userModel);// 用户信息
                bundle.putSerializable("servicemodel", scPurchseServiceModel);
                openActivity(MyServiceAppointmentActivity.class, bundle);
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyServiceActivity.this);
                alertDialog.setMessage(R.string.no_medical_assistant_configuration);
                // The only button sits in the negative slot and its handler is empty; the dialog
                // closes on its own when the button is tapped.
                alertDialog.setNegativeButton(MyServiceActivity.this.getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alertDialog.create().show();
            }
        } else if (scPurchseServiceModel.getServiceUnit() != null && scPurchseServiceModel.getServiceUnit().toString().equals("2")) {
            // Unit 2 services open the staff detail screen with request code 10, and coming back
            // from it triggers a reload in onActivityResult.
            Bundle bundle = new Bundle();
            bundle.putSerializable("servicemodel", scPurchseServiceModel);
            Intent myStaffServiceInfoIntent = new Intent(this, MyStaffServiceInfoActivity.class);
            myStaffServiceInfoIntent.putExtras(bundle);
            startActivityForResult(myStaffServiceInfoIntent, 10);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code for request 10, including a cancel, switches to the appointments tab and
        // reloads it from page 1.
        if (10 == requestCode) {
            switchToTab(0);
        }
    }

    /**
     * 显示提示框（开通服务）
     * 
     * @param servicePackageModel
     */
    private void showOpenServiceDialog(final SCServicePackageModel servicePackageModel) {
        // The dialog's title and message are fixed, and confirm passes the tapped package on to
        // openService.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyServiceActivity.this);

        alertDialog.setTitle(R.string.appointment_open_title);
        alertDialog.setMessage(R.string.appointment_open_message);

        alertDialog.setPositiveButton(this.getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // openService only starts an asynchronous request, so the dialog closes
                        // right away without waiting for its result.
                        openService(servicePackageModel);
                        dialog.dismiss();
                    }
                });
        alertDialog.setNegativeButton(this.getResources().getString(R.string.cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.create().show();
    }

    /**
     * 开通服务
     * 
     * @param servicePackageModel
     */
    private void openService(final SCServicePackageModel servicePackageModel) {
        // The request carries the package's order id and package id, the current userId, and the
        // fixed operator id set below.
        SCSubmitOpenServiceModel submitOpenServiceModel = new SCSubmitOpenServiceModel();
        submitOpenServiceModel.setOperatorId("00000000");
        submitOpenServiceModel.setOrderId(servicePackageModel.getOrderId());
        submitOpenServiceModel.setServicePackId(servicePackageModel.getServicePackId());
        submitOpenServiceModel.setUserId(userId);

        // No progress dialog is shown and failures are silent; a non-null success result reloads
        // the all-services list from page 1.
        ValredorAPIImpl.getInstance(MyServiceActivity.this).openService(submitOpenServiceModel, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T object, SCSuccess success, SCError error) {

                if (object != null) {
                    mAllServicePage = 1;
                    getAllService(mAllServicePage, mCount, true);
                }
            }

            @Override
            public void onFinish(SCSuccess success, SCError error) {
            }

            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
            }

            @Override
            public void onCancle(SCSuccess success, SCError error) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
