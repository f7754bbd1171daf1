/*
 * Searches the service staff by a typed name and shows the matches in a pull-to-refresh list that
 * loads one page at a time. A submitted search or a pull-down asks for page 1 and replaces the
 * list; a pull-up asks for the current next page and appends it. The listeners and the response
 * callback share the page counter, the replace flag, the last submitted name and the backing list.
 * Tapping a doctor opens the appointment-process screen with an SDK-built URL. If that screen
 * returns RESULT_OK, this one also returns RESULT_OK and closes.
 */
package com.valredor.yundimember.activity.myhealthservice.change.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.valredor.yundimember.activity.widget.SearchEditView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchAppointmentDoctorActivity extends TitleActivity{

    private SearchEditView mSearchEditView;
    private PullToRefreshListView mServiceStaffInfoListView;
    private AppointmentDoctorAdapter mDoctorAdapter;

    private Context mContext;
    private SCUserModel mSCUserModel;
    /**
     * Next page to request. It starts at 1, is reset to 1 by a pull-down or a new search, and
     * moves up only after a successful response that holds at least one item.
     */
    private int mPage = 1;
    private int mCount = 10;
    /**
     * While true, the next successful response clears the list before adding; the callback sets it
     * back to false, so later pages append.
     */
    private boolean isGetNewest = true;
    /**
     * Set only when a search is submitted, so paging and refreshing keep querying the last
     * submitted name, not whatever is currently typed.
     */
    private String mSearchDoctorName = "";

    /**
     * The adapter is built on this list, and click positions index into it.
     */
    private List<SCStaffServiceModel> mScStaffServiceList = new ArrayList<SCStaffServiceModel>();

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText("\u641c\u7d22\u533b\u751f");
    }

    @Override
    protected void setContentView() throws Exception {
        // Turns off the analytics library's automatic per-activity duration tracking for this
        // screen.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_search_appointment_doctor);
        mContext = this;

        mSearchEditView = (SearchEditView) findViewById(R.id.sev_activity_search_appointment_doctor);
        mServiceStaffInfoListView = (PullToRefreshListView) findViewById(R.id.ptrlv_activity_search_appointment_doctor);

        // initWidget must run first, because startInvoke registers a listener on the adapter that
        // initWidget creates.
        initWidget();

        startInvoke();
    }

    private void initWidget() {
        // Supplies the user id for the appointment URL and the chain code sent with every search
        // request.
        mSCUserModel = Utils.getUserInfo(this);

        mDoctorAdapter = new AppointmentDoctorAdapter(mScStaffServiceList, this);
        mServiceStaffInfoListView.setAdapter(mDoctorAdapter);

        // BOTH enables pull-down, which restarts from page 1, and pull-up, which loads the next
        // page.
        mServiceStaffInfoListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Makes the keyboard show a search action, which the editor-action listener below treats
        // as submitting the search.
        mSearchEditView.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    private void startInvoke() {
        mDoctorAdapter.setOnAppointmentClickListener(new AppointmentDoctorAdapter.OnAppointmentClickListener() {
            @Override
            public void onItemClick(int position) {
                // The SDK builds the URL from the chosen staff member's id, name, job title and
                // company name, plus the current user's id.
                String urlPeopleIDContent = SCSDKOpenAPI.getInstance(SearchAppointmentDoctorActivity.this).getAppointmentUrl(mScStaffServiceList.get(position).getServicePeopleId(), "", "",
                        mSCUserModel.getUserId(), mScStaffServiceList.get(position).getServicePeopleName(),
                        mScStaffServiceList.get(position).getJobTitle(), mScStaffServiceList.get(position).getComCName());

                Bundle bundle = new Bundle();
                bundle.putString("website_url", urlPeopleIDContent);

                Intent processIntent = new Intent(mContext, ServiceAppointmentProcessAcvitity.class);
                processIntent.putExtras(bundle);
                // Request code 100 is matched in onActivityResult so a successful appointment can
                // close this screen too.
                startActivityForResult(processIntent, 100);
            }
        });

        mServiceStaffInfoListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull-down always restarts from page 1 and replaces the list rather than
                // appending to it.
                mPage = 1;
                isGetNewest = true;
                getServiceStaffData(mPage, mCount);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // mPage is not reset here, so the current next-page number is fetched and
                // appended; while it is still 1 the result replaces the list.
                isGetNewest = mPage == 1;
                getServiceStaffData(mPage, mCount);
            }
        });

        mSearchEditView.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts an IME search action (no event, or a key-down) or a hardware Enter
                // key-down; the key-up of the same press fails the first test, so one press
                // submits once.
                if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        && (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

                    // An empty box only shows a hint toast and returns false, leaving the event
                    // unconsumed.
                    if (TextUtils.isEmpty(mSearchEditView.getText())) {
                        Toast.makeText(mContext, R.string.input_doctor_name_hint, Toast.LENGTH_SHORT).show();
                    } else {
                        hiddenKeyboart();

                        mPage = 1;
                        isGetNewest = true;
                        mSearchDoctorName = mSearchEditView.getText();
                        getServiceStaffData(mPage, mCount);

                        // Returning true consumes the action; every other path falls through to
                        // false.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The callback ignores page and counts and works from the mPage and isGetNewest fields. Trace:
     * a search sets mPage=1 and returns 10 items, so the list is cleared, holds 10 and mPage
     * becomes 2. A pull-up asks for page 2 and gets 4 items, which are appended (14 total), and
     * mPage becomes 3. If the next pull-up gets 0 items, mPage stays 3.
     */
    private void getServiceStaffData(int page, int counts) {
        ValredorAPIImpl.getInstance(this).getServiceStaffList(null, mSCUserModel.getChainComCode(), mSearchDoctorName,new SCResultInterface() {

            @Override
            public <T> void onSuccess(T result, SCSuccess succssInfo, SCError errorInfo) {
                // Stops the refresh indicator whether or not a result arrived.
                mServiceStaffInfoListView.onRefreshComplete();
                // A null result leaves the list, mPage and the flag unchanged.
                if (result != null) {
                    dismissProgressDialog();

                    if (isGetNewest) {
                        mScStaffServiceList.clear();
                        isGetNewest = false;
                    }

                    List<SCStaffServiceModel> staffServiceModels = (List<SCStaffServiceModel>) result;

                    for (int i = 0; i < staffServiceModels.size(); i++) {
                        mScStaffServiceList.add(staffServiceModels.get(i));
                    }

                    // An empty page does not advance mPage, so the same page is asked for again on
                    // the next pull-up.
                    if (staffServiceModels.size() > 0) {
                        mPage++;
                    }

                    mDoctorAdapter.refreshListView(mScStaffServiceList);
                }
            }

            @Override
            public void onFailure(SCSuccess succssInfo, SCError errorInfo, Throwable throwable) {
                // A failure only stops the indicator; the list and mPage keep their values.
                mServiceStaffInfoListView.onRefreshComplete();
            }

            @Override
            public void onCancle(SCSuccess succssInfo, SCError errorInfo) {

            }

            @Override
            public void onFinish(SCSuccess succssInfo, SCError errorInfo) {

            }
        }, page, counts, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the appointment screen closes this one and passes RESULT_OK back to
        // its own caller; any other result keeps the search open.
        if (100 == requestCode) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
