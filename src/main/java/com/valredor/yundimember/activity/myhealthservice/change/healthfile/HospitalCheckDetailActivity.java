/*
 * Shows one hospital check in detail. It reads the user model and check id from the launching
 * intent, fetches that check from the server, and shows its date and its groups, all expanded, in
 * an expandable list placed inside a scroll view. onCreate must find the views before startInvoke
 * sets up the list and adapter and then sends the request. A response without a check id, or a
 * failed request, shows the empty-state layout instead.
 */
package com.valredor.yundimember.activity.myhealthservice.change.healthfile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCCheckSecondModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.myhealthservice.change.adapter.HospitalCheckExpandableListAdapter;
import com.valredor.yundimember.activity.widget.ExpandableListViewForScrollView;

public class HospitalCheckDetailActivity extends BaseActivity {

    protected static final String TAG = HospitalCheckDetailActivity.class.getSimpleName();

    private Context mContext;

    /**
     * Taken from the "BUNDLE_HOSPITAL_CHECK_DETAIL_ID" extra and sent with the detail request.
     */
    private String mCheckId;

    private SCUserModel mScUserModel;
    /**
     * Starts as an empty model so the adapter has data before the response arrives; the response
     * replaces it.
     */
    private SCCheckSecondModel mScCheckSecondModels = new SCCheckSecondModel();

    private ScrollView mScrollView;
    private RelativeLayout mUserCenterCheckReportEmpty;
    private TextView mCheckTimeTv;
    private ExpandableListViewForScrollView mHospitalCheckListView;

    private HospitalCheckExpandableListAdapter mHospitalCheckAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_check_detail);

        mContext = HospitalCheckDetailActivity.this;

        // Without extras, both fields stay null, and getHospitalCheckDetail reads the user id, so
        // callers must pass "user_info_name".
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle mBundle = getIntent().getExtras();
            mScUserModel = (SCUserModel) mBundle.getSerializable("user_info_name");
            mCheckId = mBundle.getString("BUNDLE_HOSPITAL_CHECK_DETAIL_ID");
        }

        // Views are found first because startInvoke configures them.
        initWidget();
        startInvoke();
    }

    private void initWidget() {
        mScrollView = (ScrollView) findViewById(R.id.sv_activity_hospital_check_detail);
        mUserCenterCheckReportEmpty = (RelativeLayout) findViewById(R.id.rl_activity_hospital_check_detail_empty);
        mCheckTimeTv = (TextView) findViewById(R.id.tv_activity_hospital_check_detail_time);
        mHospitalCheckListView = (ExpandableListViewForScrollView) findViewById(R.id.elvfsv_activity_hospital_check_detail);
    }

    private void startInvoke() {
        mHospitalCheckListView.setGroupIndicator(null);
        mHospitalCheckListView.setDivider(null);
        mHospitalCheckListView.setEnabled(false);
        // The adapter starts with the empty model and gets the real data through refreshData in
        // the response.
        mHospitalCheckAdapter = new HospitalCheckExpandableListAdapter(mContext, mScCheckSecondModels);
        mHospitalCheckListView.setAdapter(mHospitalCheckAdapter);

        getHospitalCheckDetail();
    }

    private void getHospitalCheckDetail() {
        ValredorAPIImpl.getInstance(mContext).getHospitalCheckDetail(mScUserModel.getUserId(), mCheckId, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess succssInfo, SCError errorInfo) {
                if (result != null) {
                    mScCheckSecondModels = (SCCheckSecondModel) result;

                    // A response whose check id is empty counts as having no report.
                    if (Utils.isEmpty(mScCheckSecondModels.getCheckId())) {
                        mUserCenterCheckReportEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mUserCenterCheckReportEmpty.setVisibility(View.GONE);

                        if (!Utils.isEmpty(mScCheckSecondModels.getCheckTime().toString())) {
                            // Converts the time from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd",
                            // dropping the time of day.
                            String dateString = Utils.StringPattern(mScCheckSecondModels.getCheckTime().toString(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                            mCheckTimeTv.setText(dateString);
                        } else {
                            mCheckTimeTv.setText("");
                        }

                        mHospitalCheckAdapter.refreshData(mScCheckSecondModels);

                        // Read once, before any group is expanded, so the row count equals the
                        // group count, and expanding inside the loop does not change the bound.
                        int groupCount = mHospitalCheckListView.getCount();
                        for (int index = 0; index < groupCount; index++) {
                            mHospitalCheckListView.expandGroup(index);
                        }

                        // Posted so it runs after the layout pass caused by the expansions;
                        // scrolling right away could happen before the list has grown.
                        mScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.fullScroll(View.FOCUS_UP);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess succssInfo, SCError errorInfo, Throwable throwable) {
                // Logs the error and shows the empty-state layout; the list is left as it was.
                SCLog.sysout(errorInfo);
                mUserCenterCheckReportEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancle(SCSuccess succssInfo, SCError errorInfo) {
            }

            @Override
            public void onFinish(SCSuccess succssInfo, SCError errorInfo) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
