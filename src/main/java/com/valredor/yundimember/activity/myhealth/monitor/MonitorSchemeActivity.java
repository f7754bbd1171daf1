/*
 * Shows a user's glucose and pressure monitor schemes in two lists, each with its own empty view
 * and content view. setContentView reads the incoming extras, binds the widgets, then sends one
 * server request per list. Each callback keeps only status-2 schemes, fills or refreshes that
 * list's adapter, and toggles the empty view. Tapping a row adds the chosen scheme and the
 * incoming user to the reused extras bundle, then opens one of two detail activities chosen by app
 * type. onResume and onPause report page start and end to MobclickAgent.
 */
package com.valredor.yundimember.activity.myhealth.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCMonitorSchemeModel;
import com.valredor.sdk.model.SCPressureMonitorSchemeModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.GlucoseMonitorSchemeAdapter2;
import com.valredor.yundimember.activity.adapter.PressureMonitorSchemeAdapter2;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MonitorSchemeActivity extends TitleActivity implements AdapterView.OnItemClickListener {
    /**
     * This user comes from the launching extras and is forwarded to the detail screens. The scheme
     * requests use Utils.getUserCareUserInfo instead.
     */
    private SCUserModel mScUserModel;

    /*---------------血糖控制方案-------------*/
    private TextView glucoseControlSchemeMoreTextView;
    private Button glucoseControlSchemeAddButton;

    private ListViewForScrollView mGlucoseMonitorSchemeListView;
    private GlucoseMonitorSchemeAdapter2 mGlucoseAdapter;
    private View mGlucoseControlSchemeEmptyView;
    private View mGlucoseControlSchemeNormalView;

    /**
     * Starts empty. Each successful load appends its status-2 schemes, and nothing in this class
     * removes entries.
     */
    private List<SCMonitorSchemeModel> mGlucoseControlList = new ArrayList<SCMonitorSchemeModel>();

    /*---------------血压控制方案-------------*/
    private TextView pressureControlSchemeMoreTextView;
    private Button pressureControlSchemeAddButton;

    private ListViewForScrollView mPressureMonitorSchemeListView;
    private PressureMonitorSchemeAdapter2 mPressureAdapter;
    private View mPressureControlSchemeEmptyView;
    private View mPressureControlSchemeNormalView;

    /**
     * Unlike the glucose list, this stays null until the first non-empty pressure response, which
     * is why the callback and onItemClick check for null.
     */
    private List<SCPressureMonitorSchemeModel> mPressureControlList;

    /**
     * Holds the launching extras when present. onItemClick adds the scheme and user to this same
     * bundle, so the launching extras also reach the detail screens.
     */
    private Bundle mBundle;

    /**
     * Both values are passed unchanged to both requests, and no code in this class changes them.
     */
    private int mPage = 1;
    private int mCount = 1;

    @Override
    protected void setChangeTitleText() {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.monitor_scheme);
    }

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_monitor_scheme);
        // Extras are optional. Without them, mBundle and mScUserModel stay null, and onItemClick
        // creates a fresh bundle.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
            mScUserModel = (SCUserModel) mBundle.getSerializable("user_info_name");
        }
        // Widgets must be bound before startInvoke, because the callbacks write to the list views
        // and the empty/normal views.
        initWidget();
        startInvoke();
    }

    protected void initWidget() throws Exception {
        glucoseControlSchemeMoreTextView = (TextView) findViewById(R.id.glucose_control_scheme_more);
        pressureControlSchemeMoreTextView = (TextView) findViewById(R.id.pressure_control_scheme_more);
        // The activity is the click listener, and onClick passes each click to TitleActivity
        // before comparing the view.
        glucoseControlSchemeMoreTextView.setOnClickListener(this);
        pressureControlSchemeMoreTextView.setOnClickListener(this);

        mGlucoseControlSchemeEmptyView = findViewById(R.id.glucose_control_empty_view);
        mGlucoseControlSchemeNormalView = findViewById(R.id.glucose_control_normal_view);

        mPressureControlSchemeEmptyView = findViewById(R.id.pressure_control_empty_view);
        mPressureControlSchemeNormalView = findViewById(R.id.pressure_control_normal_view);

        mGlucoseMonitorSchemeListView = (ListViewForScrollView) findViewById(R.id.glucose_control_scheme_listview);
        mPressureMonitorSchemeListView = (ListViewForScrollView) findViewById(R.id.pressure_control_scheme_listview);
        mGlucoseMonitorSchemeListView.setOnItemClickListener(this);
        mPressureMonitorSchemeListView.setOnItemClickListener(this);
        glucoseControlSchemeAddButton = (Button) findViewById(R.id.glucose_control_scheme_add);
        glucoseControlSchemeAddButton.setOnClickListener(this);
        pressureControlSchemeAddButton = (Button) findViewById(R.id.pressure_control_scheme_add);
        pressureControlSchemeAddButton.setOnClickListener(this);
    }

    protected void startInvoke() throws Exception {
        getGlucoseMonitorInfo();
        getPressureMonitorInfo();
    }

    private void getPressureMonitorInfo() {
        // No request is sent when no user is returned, so the section stays as the layout defines
        // it.
        SCUserModel user = Utils.getUserCareUserInfo(MonitorSchemeActivity.this);
        if (user != null) {
            ValredorAPIImpl.getInstance(MonitorSchemeActivity.this).getPressureMonitorScheme(user.getUserId(), mPage, mCount, getPressureControlData(), SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    private void getGlucoseMonitorInfo() {
        SCUserModel user = Utils.getUserCareUserInfo(MonitorSchemeActivity.this);
        if (user != null) {
            SCSDKOpenAPI.getInstance(getApplicationContext()).getMonitorScheme(user, getGlucoseMonitorSchemeData(), mPage, mCount, SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    private SCResultInterface getGlucoseMonitorSchemeData() {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T object, SCSuccess information, SCError error) {
                // Only an exact ArrayList passes, because the getClass comparison rejects other
                // List implementations and subclasses. Such results fall through to the visibility
                // check as if nothing had arrived. Type arguments are erased, so the element type
                // is not checked here.
                if (object != null && object.getClass().equals(new ArrayList<SCMonitorSchemeModel>().getClass())) {
                    List<SCMonitorSchemeModel> list = (List<SCMonitorSchemeModel>) object;
                    if (list != null && list.size() > 0) {
                        processGlucoseMonitorList(list);
                        // The adapter is created on the first non-empty result and bound to
                        // mGlucoseControlList itself. Later results refresh it with that same
                        // list.
                        if (mGlucoseAdapter == null) {
                            mGlucoseAdapter = new GlucoseMonitorSchemeAdapter2(mGlucoseControlList, MonitorSchemeActivity.this);
                            mGlucoseMonitorSchemeListView.setAdapter(mGlucoseAdapter);
                        } else {
                            mGlucoseAdapter.refreshListView(mGlucoseControlList);
                        }
                    }
                }
                // This runs on every success call, including null or empty results. The empty view
                // shows unless an earlier load already added schemes.
                if (mGlucoseControlList == null || mGlucoseControlList.isEmpty()) {
                    mGlucoseControlSchemeEmptyView.setVisibility(View.VISIBLE);
                    mGlucoseControlSchemeNormalView.setVisibility(View.GONE);
                } else {
                    mGlucoseControlSchemeEmptyView.setVisibility(View.GONE);
                    mGlucoseControlSchemeNormalView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFinish(SCSuccess information, SCError error) {

            }

            @Override
            public void onFailure(SCSuccess information, SCError error, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess information, SCError error) {

            }

        };
    }

    /**
     * Keeps only schemes whose status, converted to a string, is "2". Concatenating with "" works
     * whether getStatus returns a number or an object. A null object status becomes "null" and is
     * dropped.
     */
    private void processGlucoseMonitorList(List<SCMonitorSchemeModel> list) {
        if (list != null) {
            if (mGlucoseControlList == null)
                mGlucoseControlList = new ArrayList<SCMonitorSchemeModel>();
            for (SCMonitorSchemeModel scGlucoseControlModel : list) {
                if ((scGlucoseControlModel.getStatus() + "").equals("2"))
                mGlucoseControlList.add(scGlucoseControlModel);
            }
        }
    }

    private SCResultInterface getPressureControlData() {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T object, SCSuccess information, SCError error) {
                // Uses the same exact-ArrayList check as the glucose callback, so only an
                // ArrayList reaches the filter.
                if (object != null && object.getClass().equals(new ArrayList<SCPressureMonitorSchemeModel>().getClass())) {
                    List<SCPressureMonitorSchemeModel> list = (List<SCPressureMonitorSchemeModel>) object;
                    if (list != null && list.size() > 0) {
                        processPressureMonitorList(list);
                        if (mPressureAdapter == null) {
                            mPressureAdapter = new PressureMonitorSchemeAdapter2(mPressureControlList, MonitorSchemeActivity.this);
                            mPressureMonitorSchemeListView.setAdapter(mPressureAdapter);
                        } else {
                            mPressureAdapter.refreshListView(mPressureControlList);
                        }
                    }
                }
                // mPressureControlList is still null until a non-empty ArrayList has arrived, so
                // the null test is what shows the empty view on a first empty or rejected
                // response.
                if (mPressureControlList == null || mPressureControlList.isEmpty()) {
                    mPressureControlSchemeEmptyView.setVisibility(View.VISIBLE);
                    mPressureControlSchemeNormalView.setVisibility(View.GONE);
                } else {
                    mPressureControlSchemeEmptyView.setVisibility(View.GONE);
                    mPressureControlSchemeNormalView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFinish(SCSuccess information, SCError error) {

            }

            @Override
            public void onFailure(SCSuccess information, SCError error, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess information, SCError error) {

            }

        };

    }

    private void processPressureMonitorList(List<SCPressureMonitorSchemeModel> list) {
        if (list != null) {
            if (mPressureControlList == null)
                mPressureControlList = new ArrayList<SCPressureMonitorSchemeModel>();
            for (SCPressureMonitorSchemeModel scPressureControlModel : list) {
                if ((scPressureControlModel.getStatus() + "").equals("2"))
                    mPressureControlList.add(scPressureControlModel);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks go to TitleActivity first, then the view is compared against this screen's
        // buttons and links.
        super.onClick(v);
        if (v == glucoseControlSchemeAddButton) {
        } else if (v == pressureControlSchemeAddButton) {
        } else if (v == glucoseControlSchemeMoreTextView) {
        } else if (v == pressureControlSchemeMoreTextView) {
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause must get the same page name so the analytics
        // library can pair them.
        MobclickAgent.onPageStart("\u63a7\u5236\u76ee\u6807");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u63a7\u5236\u76ee\u6807");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, so the parent decides which data list and which detail
        // activities apply.
        if (parent == mGlucoseMonitorSchemeListView) {
            // The bounds check skips any position beyond the data list, such as a row that no
            // longer has a matching entry.
            if (mGlucoseControlList != null && position < mGlucoseControlList.size()) {
                mBundle = mBundle == null ? new Bundle() : mBundle;
                mBundle.putSerializable("monitorschememodel", mGlucoseControlList.get(position));
                mBundle.putSerializable("user_info_name", mScUserModel);
                // App type CHINAJAPAN or HUASHAN opens MonitorSchemeDetailCJAcvitity, and any
                // other value opens MonitorSchemeDetailAcvitity. Example: app type "HUASHAN" goes
                // to the CJ class.
                if (Utils.getAppType(MonitorSchemeActivity.this).equals("CHINAJAPAN") || Utils.getAppType(MonitorSchemeActivity.this).equals("HUASHAN")) {
                    Intent intent = new Intent(this, MonitorSchemeDetailCJAcvitity.class);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MonitorSchemeDetailAcvitity.class);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            }
        } else if (parent == mPressureMonitorSchemeListView) {
            if (mPressureControlList != null && position < mPressureControlList.size()) {
                mBundle = mBundle == null ? new Bundle() : mBundle;
                // This overwrites the key the glucose branch also uses, so the detail screen gets
                // only the scheme from the latest tap.
                mBundle.putSerializable("monitorschememodel", mPressureControlList.get(position));
                mBundle.putSerializable("user_info_name", mScUserModel);
                // The same app-type rule applies here: CHINAJAPAN or HUASHAN opens
                // PressureMonitorSchemeDetaiCJlAcvitity, and everything else opens
                // PressureMonitorSchemeDetailAcvitity.
                if (Utils.getAppType(MonitorSchemeActivity.this).equals("CHINAJAPAN") || Utils.getAppType(MonitorSchemeActivity.this).equals("HUASHAN")) {
                    Intent intent = new Intent(this, PressureMonitorSchemeDetaiCJlAcvitity.class);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PressureMonitorSchemeDetailAcvitity.class);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            }
        }
    }

}
