/*
 * Shows a message center with three tabs (alerts, early warnings and event reminders), each with
 * its own page counter, model list, lazily created adapter, pull-to-refresh list and empty-state
 * view. setContentView loads the user, then initWidget finds and configures the views, then
 * startInvoke wires the listeners and requests page 1 of every tab. Tab clicks and pull-downs
 * reload page 1 and replace that tab's list when the reply arrives; pull-ups request the next page
 * and append to it. Clicking a row marks it read locally and on the server, then opens a screen
 * chosen by the tab and, for alerts, by the message subtype.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCMessageModel;
import com.valredor.sdk.model.SCReExamineModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.WebActivity;
import com.valredor.yundimember.activity.adapter.MessageListViewAdapter;
import com.valredor.yundimember.activity.myhealth.control.ControlSchemeActivity;
import com.valredor.yundimember.activity.myhealthservice.change.ManageSchemeActivity;
import com.valredor.yundimember.activity.myhealthservice.change.ManageSchemeEshChlActivity;
import com.valredor.yundimember.activity.myhealthservice.change.managescheme.LongReExamineActivity;
import com.valredor.yundimember.activity.myhealthservice.change.managescheme.ShortReExamineActivity;
import com.valredor.yundimember.activity.myhealthservice.healthreminds.MyUserMemberRemindActivity;
import com.valredor.yundimember.activity.usercenter.adapter.SelectInfoTabAdapter;
import com.valredor.yundimember.common.ErrorOperation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The activity itself is the refresh and item-click listener for all three lists, so each shared
 * callback first works out which list fired by comparing object identity against the three list
 * fields.
 */
public class MessageCenterAcvitity extends TitleActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>
        , View.OnLongClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = MessageCenterAcvitity.class.getSimpleName();

    private Button mMsgAlertBtn, mMsgEarlyWarningBtn, mMsgEventReminderBtn;
    private TabHost mMsgTabHost;
    /**
     * Each pull-to-refresh list has its own data set, listed in the same order as the counters,
     * model lists and adapters below, so changes to one tab must touch the matching field in each
     * group.
     */
    private PullToRefreshListView mMsgAlertListView, mMsgEventReminderListView, mMsgEarlyWaningListView;
    /**
     * Each placeholder view is shown instead of its list when a successful load leaves that tab's
     * model list empty.
     */
    private View mAlertView, mEarlyWaningView, mEventReminderView;
    /**
     * These tab containers are switched so that exactly one is visible at a time, matching the
     * selected tab position 0, 1 or 2.
     */
    private FrameLayout msg_alert_tab, msg_early_warning_tab, msg_event_reminder_tab;
    /**
     * Each adapter is created on the first non-empty result and keeps a reference to its model
     * list, so later changes to the list only need notifyDataSetChanged.
     */
    private MessageListViewAdapter mMsgAlertAdapter, mMsgEventReminderAdapter, mMsgEarlyWaningAdapter;
    private SCUserModel scUserModel;
    private RecyclerView mTabLayout;
    private SelectInfoTabAdapter mTabAdapter;
    /**
     * These type codes are sent as the message type to getNewMessage: tab 0 (alerts) uses "2", tab
     * 1 (early warnings) uses "4" and tab 2 (event reminders) uses "1".
     */
    private String MSG_ALERT_TYPE = "2", MSG_EARLY_WARNING_TYPE="4", MSG_EVENT_REMINDER_TYPE="1";
    /**
     * The order of the titles in the resource array must match the tab positions 0 to 2 that
     * onTabItemClick and refreshTab switch on.
     */
    private String[] mInfoTitles;

    /**
     * Page numbers are 1-based and mCount is the page size sent with every request. For example,
     * two pull-ups on the alert tab request page 2 and then page 3, each with a size of 10.
     */
    private int mMsgAlertPage = 1, mMsgEarlyWarningPage = 1, mMsgEventReminderPage = 1, mCount = 10;
    /**
     * These lists are only cleared and appended to, never replaced, because each adapter holds the
     * same list instance it was built with.
     */
    private List<SCMessageModel> mSCAlertMessageModelList = new ArrayList<SCMessageModel>();
    private List<SCMessageModel> mSCEarlyWaningModelList = new ArrayList<SCMessageModel>();
    private List<SCMessageModel> mSCEventReminderModelList = new ArrayList<SCMessageModel>();

    private AdapterView.AdapterContextMenuInfo selectedMenuInfo = null;

    /**
     * Holds the raw adapter position from the last item long-click, without the minus-one header
     * shift that onItemClick applies.
     */
    private int mSelectedIndex = 0;

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.message_center);
        // The back button is routed to onClick, which finishes the activity.
        mTopBackBtn.setOnClickListener(this);
    }

    @Override
    protected void setContentView() throws Exception {
        // Turns off the analytics library's automatic activity duration tracking, so the manual
        // onPageStart and onPageEnd calls in onResume and onPause record this screen instead.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_messagecenter);

        // When offline, only a toast is shown. No views are bound, no listeners are attached, no
        // data is requested, and scUserModel is not loaded.
        if (!Utils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
        } else {
            // The user must be loaded before startInvoke, because every message request reads
            // scUserModel.getUserId().
            scUserModel = Utils.getUserInfo(this);

            // initWidget has to run first, because startInvoke attaches listeners to the tab
            // adapter and the list views that initWidget creates and finds.
            initWidget();
            startInvoke();
        }
    }

    private void initWidget() {
        mTabLayout = (RecyclerView) findViewById(R.id.rv_activity_mess_info);
        mInfoTitles= getResources().getStringArray(R.array.msg_titles);
        // A three-column grid puts all three titles in a single row, which is how the tab strip is
        // laid out.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mTabLayout.setLayoutManager(gridLayoutManager);
        mTabAdapter = new SelectInfoTabAdapter(this, Arrays.asList(mInfoTitles));
        mTabLayout.setAdapter(mTabAdapter);

        msg_alert_tab = (FrameLayout) findViewById(R.id.msg_alert_tab);
        msg_early_warning_tab = (FrameLayout) findViewById(R.id.msg_early_warning_tab);
        msg_event_reminder_tab = (FrameLayout) findViewById(R.id.msg_event_reminder_tab);
        // The alert container is the one shown first, so tab position 0 is the initial view.
        msg_alert_tab.setVisibility(View.VISIBLE);
        msg_early_warning_tab.setVisibility(View.GONE);
        msg_event_reminder_tab.setVisibility(View.GONE);

        mAlertView = findViewById(R.id.msg_alert_view);
        mEarlyWaningView = findViewById(R.id.msg_early_warning_view);
        mEventReminderView = findViewById(R.id.msg_event_reminder_view);

        mMsgAlertListView = (PullToRefreshListView) findViewById(R.id.msg_alert_listview);
        mMsgEarlyWaningListView = (PullToRefreshListView) findViewById(R.id.msg_early_warning_listview);
        mMsgEventReminderListView = (PullToRefreshListView) findViewById(R.id.msg_event_reminder_listview);

        // Mode.BOTH enables both gestures: a pull-down reaches onPullDownToRefresh and a pull-up
        // reaches onPullUpToRefresh.
        mMsgAlertListView.setMode(PullToRefreshBase.Mode.BOTH);
        mMsgEarlyWaningListView.setMode(PullToRefreshBase.Mode.BOTH);
        mMsgEventReminderListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void startInvoke() {
        mTabAdapter.setOnClickListener(new SelectInfoTabAdapter.OnClickListener() {
            @Override
            public void onTabItemClick(int position) {
                // The selected position is passed to the tab adapter first. Positions other than 0
                // to 2 change only that selection, with no container switch and no reload.
                mTabAdapter.setSelectPosition(position);
                if (position == 0){
                    msg_alert_tab.setVisibility(View.VISIBLE);
                    msg_early_warning_tab.setVisibility(View.GONE);
                    msg_event_reminder_tab.setVisibility(View.GONE);
                    refreshTab(0);
                }
                else if (position==1){
                    msg_alert_tab.setVisibility(View.GONE);
                    msg_early_warning_tab.setVisibility(View.VISIBLE);
                    msg_event_reminder_tab.setVisibility(View.GONE);
                    refreshTab(1);
                }
                else if (position==2){
                    msg_alert_tab.setVisibility(View.GONE);
                    msg_early_warning_tab.setVisibility(View.GONE);
                    msg_event_reminder_tab.setVisibility(View.VISIBLE);
                    refreshTab(2);
                }
            }
        });

        // The same listener object serves all three lists, which is why onItemClick and the
        // refresh callbacks compare against each list field.
        mMsgAlertListView.setOnRefreshListener(this);
        mMsgAlertListView.setOnItemClickListener(this);

        mMsgEarlyWaningListView.setOnRefreshListener(this);
        mMsgEarlyWaningListView.setOnItemClickListener(this);

        mMsgEventReminderListView.setOnRefreshListener(this);
        mMsgEventReminderListView.setOnItemClickListener(this);

        // All three tabs are requested up front, not only the visible one. Each reply writes only
        // to its own list and views, so the order in which the replies arrive does not matter.
        getAlertMessage(mMsgAlertPage, mCount, true);

        getEarlyWarningMessage(mMsgEarlyWarningPage, mCount, true);

        getEventReminderMessage(mMsgEventReminderPage, mCount, true);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back button is handled; any other view id falls through and nothing
        // happens.
        switch (v.getId()) {
            case R.id.btn_activity_title_layout_back:
                finish();
                break;
            default:
        }
    }

    /**
     * Resets the tab's counter to 1 and requests that page with isRefresh true, so the tab's list
     * is cleared and refilled once the reply arrives. Tab values outside 0 to 2 do nothing.
     */
    private void refreshTab(int tab){
        if (tab == 0){
            mMsgAlertPage = 1;
            getAlertMessage(mMsgAlertPage, mCount, true);
        }
        else if (tab == 1){
            mMsgEarlyWarningPage = 1;
            getEarlyWarningMessage(mMsgEarlyWarningPage, mCount, true);
        }
        else if (tab == 2){
            mMsgEventReminderPage = 1;
            getEventReminderMessage(mMsgEventReminderPage, mCount, true);
        }
    }

    /**
     * Builds a click listener that reads the alert row at position minus one and opens a screen by
     * subtype. U1 and U10 open MyServiceActivity, U2 opens HealthAssessActivity, U3 and U4 open
     * MyUserMemberRemindActivity, U5 opens DosageScheduleInfoCurrentActivity, U6 and U7 open
     * ControlSchemeActivity, and U8 and U9 open ManageSchemeActivity. Any other subtype opens
     * nothing.
     */
    private AdapterView.OnItemClickListener mMsgAlertItem() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<SCMessageModel> list = mSCAlertMessageModelList;
                String subtype = list.get(position - 1).getSubType();
                if (subtype.equals("U1") || subtype.equals("U10")) {
                    YunDiApplication.getInstance().openActivity(MyServiceActivity.class);
                } else if (subtype.equals("U2")) {
                    YunDiApplication.getInstance().openActivity(HealthAssessActivity.class);
                } else if (subtype.equals("U3") || subtype.equals("U4"))
                {
                    YunDiApplication.getInstance().openActivity(MyUserMemberRemindActivity.class);
                }
                else if (subtype.equals("U5")) {
                    YunDiApplication.getInstance().openActivity(DosageScheduleInfoCurrentActivity.class);
                } else if (subtype.equals("U6") || subtype.equals("U7")) {
                    YunDiApplication.getInstance().openActivity(ControlSchemeActivity.class);
                } else if (subtype.equals("U8") || subtype.equals("U9"))
                {
                    YunDiApplication.getInstance().openActivity(ManageSchemeActivity.class);
                }
            }
        };
    }

    /**
     * Builds a click listener that opens WebActivity with the event reminder row's URL under the
     * key "website_url", using the same minus-one header shift.
     */
    private AdapterView.OnItemClickListener mMsgEventReminder() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<SCMessageModel> list = mSCEventReminderModelList;
                Intent intent = new Intent();
				/* 将Bundle对象assign给Intent */
                Bundle b = new Bundle();
                b.putString("website_url", list.get(position-1).getUrl());
                intent.putExtras(b);
                intent.setClass(MessageCenterAcvitity.this, WebActivity.class);
                startActivity(intent);

            }
        };
    }

    /**
     * Requests one page of alert messages for the current user. isRefresh is final because the
     * callback captures it: on success it decides whether to clear the list before appending, and
     * on failure whether to roll back the page counter.
     */
    private void getAlertMessage(int page, int counts, final boolean isRefresh) {
        SCResultInterface sc = new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess scInformation, SCError scError) {
                SCLog.e(TAG, "getAppointment onSuccess " + result);
                // The refresh indicator is stopped before any checks, so it stops even when the
                // result is null or of an unexpected type.
                mMsgAlertListView.onRefreshComplete();
                if (result != null) {
                    // Because of type erasure, this compares the result's class to plain
                    // java.util.ArrayList. Any other List class, including a subclass, is skipped
                    // and the tab's list and views stay as they were.
                    if (result.getClass().equals(new ArrayList<SCMessageModel>().getClass())) {
                        // Clearing happens only after the reply arrives, so old rows stay on
                        // screen during a refresh. A pull-up (isRefresh false) keeps them and
                        // appends.
                        if (isRefresh){
                            mSCAlertMessageModelList.clear();
                        }
                        getAlertMsgList((List<SCMessageModel>) result);

                        // After a refresh that returns zero items, the empty view replaces the
                        // list. A pull-up that returns zero items keeps the list visible, because
                        // the earlier rows remain.
                        if (mSCAlertMessageModelList != null && !mSCAlertMessageModelList.isEmpty()) {
                            mAlertView.setVisibility(View.GONE);
                            mMsgAlertListView.setVisibility(View.VISIBLE);
                            // Until the first non-empty result, the list view has no adapter; from
                            // then on the same adapter is reused.
                            if (mMsgAlertAdapter == null) {
                                mMsgAlertAdapter = new MessageListViewAdapter(mSCAlertMessageModelList, MessageCenterAcvitity.this);
                                mMsgAlertListView.setAdapter(mMsgAlertAdapter);
                            } else {
                                mMsgAlertAdapter.notifyDataSetChanged();
                            }
                        } else {
                            mAlertView.setVisibility(View.VISIBLE);
                            mMsgAlertListView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                mMsgAlertListView.onRefreshComplete();
                // A failed refresh leaves the counter at 1 and the current rows untouched. The
                // greater-than-one guard keeps the counter from ever dropping below 1.
                if (!isRefresh && mMsgAlertPage > 1) {
                    mMsgAlertPage--;
                }
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        };
        // scUserModel must already be set here. setContentView loads it before startInvoke makes
        // the first call.
        SCSDKOpenAPI.getInstance(this).getNewMessage(scUserModel.getUserId(), MSG_ALERT_TYPE, sc, page, counts, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Mirrors getAlertMessage step for step, but for the early warning list, adapter, empty view,
     * page counter and type code. A change to one of the three loaders usually needs the same
     * change in the other two.
     */
    private void getEarlyWarningMessage(int page, int counts, final boolean isRefresh) {
        SCResultInterface sc = new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess scInformation, SCError scError) {
                SCLog.e(TAG, "getAppointment onSuccess " + result);
                mMsgEarlyWaningListView.onRefreshComplete();
                if (result != null) {
                    if (result.getClass().equals(new ArrayList<SCMessageModel>().getClass())) {
                        if (isRefresh){
                            mSCEarlyWaningModelList.clear();
                        }
                        getEarlyWaningList((List<SCMessageModel>) result);

                        if (mSCEarlyWaningModelList != null && !mSCEarlyWaningModelList.isEmpty()) {
                            mEarlyWaningView.setVisibility(View.GONE);
                            mMsgEarlyWaningListView.setVisibility(View.VISIBLE);
                            if (mMsgEarlyWaningAdapter == null) {
                                mMsgEarlyWaningAdapter = new MessageListViewAdapter(mSCEarlyWaningModelList, MessageCenterAcvitity.this);
                                mMsgEarlyWaningListView.setAdapter(mMsgEarlyWaningAdapter);
                            } else {
                                mMsgEarlyWaningAdapter.notifyDataSetChanged();
                            }
                        } else {
                            mEarlyWaningView.setVisibility(View.VISIBLE);
                            mMsgEarlyWaningListView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                mMsgEarlyWaningListView.onRefreshComplete();
                if (!isRefresh && mMsgEarlyWarningPage > 1) {
                    mMsgEarlyWarningPage--;
                }
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        };
        SCSDKOpenAPI.getInstance(this).getNewMessage(scUserModel.getUserId(), MSG_EARLY_WARNING_TYPE, sc, page, counts, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Mirrors getAlertMessage for the event reminder list, adapter, empty view, page counter and
     * type code.
     */
    private void getEventReminderMessage(int page, int counts, final boolean isRefresh) {
        SCResultInterface sc = new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess scInformation, SCError scError) {
                SCLog.e(TAG, "getAppointment onSuccess " + result);
                mMsgEventReminderListView.onRefreshComplete();
                if (result != null) {
                    if (result.getClass().equals(new ArrayList<SCMessageModel>().getClass())) {
                        if (isRefresh){
                            mSCEventReminderModelList.clear();
                        }
                        getEventReminderList((List<SCMessageModel>) result);

                        if (mSCEventReminderModelList != null && !mSCEventReminderModelList.isEmpty()) {
                            mEventReminderView.setVisibility(View.GONE);
                            mMsgEventReminderListView.setVisibility(View.VISIBLE);
                            if (mMsgEventReminderAdapter == null) {
                                mMsgEventReminderAdapter = new MessageListViewAdapter(mSCEventReminderModelList, MessageCenterAcvitity.this);
                                mMsgEventReminderListView.setAdapter(mMsgEventReminderAdapter);
                            } else {
                                mMsgEventReminderAdapter.notifyDataSetChanged();
                            }
                        } else {
                            mEventReminderView.setVisibility(View.VISIBLE);
                            mMsgEventReminderListView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                mMsgEventReminderListView.onRefreshComplete();
                if (!isRefresh && mMsgEventReminderPage > 1) {
                    mMsgEventReminderPage--;
                }
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        };
        SCSDKOpenAPI.getInstance(this).getNewMessage(scUserModel.getUserId(), MSG_EVENT_REMINDER_TYPE, sc, page, counts, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Appends every item in the order received. A null list adds nothing, and items are not
     * compared with rows already present.
     */
    private void getAlertMsgList(List<SCMessageModel> list){
        if (list != null){
            for (SCMessageModel model: list){
                mSCAlertMessageModelList.add(model);
            }
        }
    }
    /**
     * Same appending rule as getAlertMsgList, applied to the early warning list.
     */
    private void getEarlyWaningList(List<SCMessageModel> list){
        if (list != null){
            for (SCMessageModel model: list){
                mSCEarlyWaningModelList.add(model);
            }
        }
    }

    /**
     * Same appending rule as getAlertMsgList, applied to the event reminder list.
     */
    private void getEventReminderList(List<SCMessageModel> list){
        if (list != null){
            for (SCMessageModel model: list){
                mSCEventReminderModelList.add(model);
            }
        }
    }

    /**
     * Sets the pulled list's "last updated" label to the current date and time in abbreviated
     * form, then reloads page 1 of whichever list was pulled.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // refreshView is the PullToRefreshListView itself, so it is compared to the fields
        // directly. onItemClick, by contrast, receives the inner ListView and has to compare
        // against getRefreshableView().
        if (refreshView == mMsgAlertListView){
            mMsgAlertPage = 1;
            getAlertMessage(mMsgAlertPage, mCount, true);
        }
        else if (refreshView == mMsgEarlyWaningListView){
            mMsgEarlyWarningPage = 1;
            getEarlyWarningMessage(mMsgEarlyWarningPage, mCount, true);
        }
        else if (refreshView == mMsgEventReminderListView){
            mMsgEventReminderPage = 1;
            getEventReminderMessage(mMsgEventReminderPage, mCount, true);
        }
    }

    /**
     * A pull-up passes isRefresh false, so the new page is appended after the rows already loaded
     * rather than replacing them.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView == mMsgAlertListView){
            // The page number is increased before the request is made and rolled back on
            // failure, so the next pull-up asks for the same page again. A pull-down or tab
            // switch resets it to 1.
            mMsgAlertPage += 1;
            getAlertMessage(mMsgAlertPage, mCount, false);
        }
        else if (refreshView == mMsgEarlyWaningListView){
            // The early warning and event reminder branches follow the same
            // increment-then-roll-back rule as the alert branch.
            mMsgEarlyWarningPage += 1;
            getEarlyWarningMessage(mMsgEarlyWarningPage, mCount, false);

        }
        else if (refreshView == mMsgEventReminderListView){
            mMsgEventReminderPage += 1;
            getEventReminderMessage(mMsgEventReminderPage, mCount, false);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        mSelectedIndex = position;
        return true;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long-click unconsumed for the view's default handling.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list positions are shifted by one for the pull-to-refresh header
        if (parent == mMsgAlertListView.getRefreshableView()){
            // Bounds check on the shifted index. With 10 rows, rows sit at positions 1 to 10, and
            // position 11 gives an index of 10, which is not below 10, so it is ignored.
            if (position >= 0 && position-1 < mSCAlertMessageModelList.size()){
                //sending broadcast of updating message count
                updateMessageRead(mSCAlertMessageModelList.get(position - 1), mMsgAlertAdapter, 0);

                List<SCMessageModel> list = mSCAlertMessageModelList;
                String subtype = list.get(position - 1).getSubType();
                String url = list.get(position - 1).getUrl();
                // Alert subtypes map to screens as follows: U2 opens HealthAssessActivity, U3 and
                // U4 open MyUserMemberRemindActivity, and U5 to U9 and U13 open the manage-scheme
                // screen at page 2 (U5), 0 (U6, U7, U13) or 1 (U8, U9). U12 triggers an
                // asynchronous lookup, and every other subtype opens the message detail screen.
                if (subtype.equals("U2")){
                    YunDiApplication.getInstance().openActivity(HealthAssessActivity.class);
                } else if (subtype.equals("U3") || subtype.equals("U4"))
                {
                    YunDiApplication.getInstance().openActivity(MyUserMemberRemindActivity.class);
                }
                else if (subtype.equals("U5")) {
                    openManageSchemeActivity(2);
                } else if (subtype.equals("U6") || subtype.equals("U7")) {
                    openManageSchemeActivity(0);
                } else if (subtype.equals("U8") || subtype.equals("U9")) {
                    openManageSchemeActivity(1);
                }
                else if (subtype.equals("U12")){
                    // For this subtype nothing opens right away; getReExamineByMsgId chooses and
                    // starts a screen only after the server replies.
                    getReExamineByMsgId(String.valueOf(list.get(position - 1).getMessageId()));
                }
                else if (subtype.equals("U13")){
                    openManageSchemeActivity(0);
                }
                else
                {
                    // The whole model is passed as a Serializable under "message", so
                    // MessageDetailActivity reads that key.
                    SCMessageModel model = list.get(position-1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("message", model);
                    openActivity(MessageDetailActivity.class, bundle);
                }
            }
        }
        else if (parent == mMsgEarlyWaningListView.getRefreshableView()){
            if (position >= 0 && position-1 < mSCEarlyWaningModelList.size()){
                //sending broadcast of updating message count
                updateMessageRead(mSCEarlyWaningModelList.get(position - 1), mMsgEarlyWaningAdapter, 1);
                SCMessageModel model = mSCEarlyWaningModelList.get(position-1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("message", model);

                openActivity(MessageDetailActivity.class, bundle);
            }
        }
        else if (parent == mMsgEventReminderListView.getRefreshableView()){
            if (position >= 0 && position-1 < mSCEventReminderModelList.size()){
                // Event reminder rows always open WebActivity with the row's URL under
                // "website_url", the same key mMsgEventReminder uses.
                updateMessageRead(mSCEventReminderModelList.get(position - 1), mMsgEventReminderAdapter, 2);

                List<SCMessageModel> list = mSCEventReminderModelList;
                Intent intent = new Intent();
				/* 将Bundle对象assign给Intent */
                Bundle b = new Bundle();
                b.putString("website_url", list.get(position - 1).getUrl());
                intent.putExtras(b);
                intent.setClass(this, WebActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Chooses ManageSchemeEshChlActivity when the app type equals "ESHCHL" and
     * ManageSchemeActivity otherwise. The page index is autoboxed to an Integer and stored as a
     * Serializable under EXTRA_MANAGE_SCHEME_PAGE_INDEX, so the target screen must read it from
     * that key.
     */
    private void openManageSchemeActivity(int scheme_page){
        Intent manageSchemeIntent = null;

        if (Utils.getAppType(MessageCenterAcvitity.this).equals("ESHCHL")){
            manageSchemeIntent = new Intent(MessageCenterAcvitity.this, ManageSchemeEshChlActivity.class);
        }
        else {
            manageSchemeIntent = new Intent(MessageCenterAcvitity.this, ManageSchemeActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_MANAGE_SCHEME_PAGE_INDEX", scheme_page);
        manageSchemeIntent.putExtras(bundle);
        startActivity(manageSchemeIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This page start is paired with onPageEnd in onPause; the pairing depends on automatic
        // duration tracking having been turned off in setContentView.
        MobclickAgent.onPageStart("消息中心");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("消息中心");
        MobclickAgent.onPause(this);
    }

    private void updateMessageRead(final SCMessageModel model, MessageListViewAdapter adapter, int type){
        // The row is marked read and redrawn before the server call. onFailure does nothing, so
        // the local read state stays as it is whatever the server answers. The type argument is
        // not read in this method.
        model.setReadStatus(1);
        // Clicks reach this method only for rows shown by an adapter, so the adapter passed in has
        // already been created.
        adapter.notifyDataSetChanged();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        // userId comes from the message's own person id, not from scUserModel.
        params.put("userId", "" + model.getPersonid());
        params.put("messageId", "" + model.getMessageId());

        ValredorAPIImpl.getInstance(this).updateMessage(params, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess scInformation, SCError scError) {
                //if success, then refresh the badge indicator of this message
                Intent mIntent = new Intent();
                // The message-count broadcast goes out only after the server confirms the update,
                // so receivers re-read the count after the server state has changed.
                mIntent.setAction("com.valredor.broadcast.updatemessagecount");
                sendBroadcast(mIntent);
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Fetches the re-examine record for a message id and opens a screen based on its type: "0"
     * opens ShortReExamineActivity and "1" opens LongReExamineActivity, each receiving the model
     * under EXTRA_RE_EXAMINE_MODEL. Any other type, or a null result, opens nothing.
     */
    private void getReExamineByMsgId(String msgId) {
        ValredorAPIImpl.getInstance(this).getReExamineByMsgId(msgId, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess scInformation, SCError scError) {
                if (result != null){
                    final SCReExamineModel reExamineModel = (SCReExamineModel) result;
                    {
                        if (reExamineModel != null) {
                            if (reExamineModel.getType().equals("0")) {
                                Intent shortExamine = new Intent(MessageCenterAcvitity.this, ShortReExamineActivity.class);
                                shortExamine.putExtra("EXTRA_RE_EXAMINE_MODEL", reExamineModel);
                                startActivity(shortExamine);
                            } else if (reExamineModel.getType().equals("1")) {
                                Intent longExamine = new Intent(MessageCenterAcvitity.this, LongReExamineActivity.class);
                                longExamine.putExtra("EXTRA_RE_EXAMINE_MODEL", reExamineModel);
                                startActivity(longExamine);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                // On failure, a toast is shown only when ErrorOperation returns a non-empty
                // message; otherwise the failure passes silently.
                String errorMsg = ErrorOperation.getErrorMessage(scError, MessageCenterAcvitity.this);
                if (!Utils.isEmpty(errorMsg)){
                    Toast.makeText(MessageCenterAcvitity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
