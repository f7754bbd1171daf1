/*
 * Shows one user's glucose and blood-pressure monitoring schemes in two separate lists, each with
 * its own empty-state view. The user model must be set through setScUserModel before onCreate
 * runs, because initWidget starts both server requests only when that model is present. Each
 * request callback filters the returned schemes into a field list, then binds or refreshes that
 * list's adapter and switches between the empty and normal views. Tapping a row opens that
 * scheme's detail screen, and the two "more" labels open the full scheme lists. Every screen
 * opened here receives the user model in its extras.
 */
package com.valredor.yundimember.activity.myhealthservice.change.managescheme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.adapter.GlucoseMonitorSchemeAdapter2;
import com.valredor.yundimember.activity.adapter.PressureMonitorSchemeAdapter2;
import com.valredor.yundimember.activity.myhealth.monitor.MonitorSchemeDetailCJAcvitity;
import com.valredor.yundimember.activity.myhealth.monitor.MyMonitorSchemeActivity;
import com.valredor.yundimember.activity.myhealth.monitor.MyPressureMonitorSchemeActivity;
import com.valredor.yundimember.activity.myhealth.monitor.PressureMonitorSchemeDetaiCJlAcvitity;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MonitorSchemeFragment extends BaseFragment {

    private final static String TAG = MonitorSchemeFragment.class.getSimpleName();

    private View mGlucoseControlSchemeNormalView;
    private View mPressureControlSchemeNormalView;
    private View mGlucoseControlSchemeEmptyView;
    private View mPressureControlSchemeEmptyView;
    private ListViewForScrollView mGlucoseMonitorSchemeListView;
    private ListViewForScrollView mPressureMonitorSchemeListView;
    private TextView mGlucoseSchemeMore;
    private TextView mPressureSchemeMore;

    /**
     * Passed as the page and count arguments to both scheme requests; nothing here changes them,
     * so every request asks for the same page and size.
     */
    private int mPage = 1;
    private int mCount = 1;

    private SCUserModel mScUserModel;
    private Context mContext;
    /**
     * Created on the first row tap and then reused by both list listeners; each tap overwrites the
     * same two keys, so no stale scheme is carried over.
     */
    private Bundle mBundle;

    private GlucoseMonitorSchemeAdapter2 mGlucoseAdapter;
    private PressureMonitorSchemeAdapter2 mPressureAdapter;

    /**
     * The adapters keep these exact list objects, so the process methods clear and refill them in
     * place instead of replacing them.
     */
    private List<SCMonitorSchemeModel> mGlucoseControlList = new ArrayList<SCMonitorSchemeModel>();
    private List<SCPressureMonitorSchemeModel> mPressureControlList = new ArrayList<SCPressureMonitorSchemeModel>();

    /**
     * Must be called before the view is created; otherwise initWidget skips both requests and
     * every click passes a null user.
     */
    public void setScUserModel(SCUserModel scUserModel) {
        this.mScUserModel = scUserModel;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monitor_scheme, container, false);

        mContext = getActivity();

        mGlucoseControlSchemeNormalView = view.findViewById(R.id.ll_fragment_monitor_scheme_glucose_normal_view);
        mGlucoseMonitorSchemeListView = (ListViewForScrollView) view.findViewById(R.id.lvfsv_fragment_monitor_scheme_glucose);
        mGlucoseControlSchemeEmptyView = view.findViewById(R.id.rl_fragment_monitor_scheme_glucose_empty_view);

        mPressureControlSchemeNormalView = view.findViewById(R.id.ll_fragment_monitor_scheme_pressure_normal_view);
        mPressureMonitorSchemeListView = (ListViewForScrollView) view.findViewById(R.id.lvfsv_fragment_monitor_scheme_pressure);
        mPressureControlSchemeEmptyView = view.findViewById(R.id.rl_fragment_monitor_scheme_pressure_empty_view);

        mGlucoseSchemeMore = (TextView) view.findViewById(R.id.tv_fragment_monitor_scheme_glucose_more);
        mPressureSchemeMore = (TextView) view.findViewById(R.id.tv_fragment_monitor_scheme_pressure_more);

        // The requests are asynchronous, so setting the listeners after starting them is safe: the
        // lists stay empty until a callback fills them.
        initWidget();
        startInvoke();

        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    private void initWidget() {

        // Without a user, neither request is made and both sections keep whatever visibility the
        // layout declares.
        if (mScUserModel != null) {
            getGlucoseMonitorInfo();
            getPressureMonitorInfo();
        }

    }

    private void startInvoke() {

        mGlucoseMonitorSchemeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions past the filtered list, so a tap on a row with no backing item
                // does nothing.
                if (mGlucoseControlList != null && position < mGlucoseControlList.size()) {
                    mBundle = mBundle != null ? mBundle : new Bundle();
                    // Both detail screens read the scheme under the same key; only the target
                    // activity differs between the two lists.
                    mBundle.putSerializable("monitorschememodel", (Serializable) mGlucoseControlList.get(position));
                    mBundle.putSerializable("user_info_name", mScUserModel);
                    Intent intent = new Intent(mContext, MonitorSchemeDetailCJAcvitity.class);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            }
        });

        mPressureMonitorSchemeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPressureControlList != null && position < mPressureControlList.size()) {
                    mBundle = mBundle != null ? mBundle : new Bundle();
                    mBundle.putSerializable("monitorschememodel", (Serializable) mPressureControlList.get(position));
                    mBundle.putSerializable("user_info_name", mScUserModel);
                    Intent intent = new Intent(mContext, PressureMonitorSchemeDetaiCJlAcvitity.class);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            }
        });

        mGlucoseSchemeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_info_name", mScUserModel);
                Intent intent = new Intent(mContext, MyMonitorSchemeActivity.class);
                intent.putExtras(bundle);
                // Both "more" buttons use request code 9, so a returned result cannot tell the two
                // lists apart by its code.
                startActivityForResult(intent, 9);
            }
        });

        mPressureSchemeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_info_name", mScUserModel);
                Intent intent = new Intent(mContext, MyPressureMonitorSchemeActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 9);
            }
        });

    }

    private void getGlucoseMonitorInfo() {

        // Glucose schemes come through SCSDKOpenAPI with the whole user model, while pressure
        // schemes use ValredorAPIImpl with only the user id; both force a server fetch.
        SCSDKOpenAPI.getInstance(mContext).getMonitorScheme(mScUserModel, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess scInformation, SCError scError) {
                // Generics are erased at runtime, so this check only confirms the result is
                // exactly an ArrayList and does not check the element type; any other List
                // implementation is skipped.
                if (result != null && (result.getClass().equals(new ArrayList<SCMonitorSchemeModel>().getClass()))) {
                    List<SCMonitorSchemeModel> glucosetList = (List<SCMonitorSchemeModel>) result;
                    if (glucosetList != null) {
                        processGlucoseMonitorList(glucosetList);
                        // The first successful response creates and attaches the adapter; later
                        // responses hand the same refilled list to refreshListView.
                        if (mGlucoseAdapter == null) {
                            mGlucoseAdapter = new GlucoseMonitorSchemeAdapter2(mGlucoseControlList, mContext);
                            mGlucoseMonitorSchemeListView.setAdapter(mGlucoseAdapter);
                        } else {
                            mGlucoseAdapter.refreshListView(mGlucoseControlList);
                        }
                    }
                }
                // This runs even when the result was rejected, so the views reflect whatever the
                // list already holds; a first call with a null result shows the empty view.
                if (mGlucoseControlList != null && !mGlucoseControlList.isEmpty()) {
                    mGlucoseControlSchemeEmptyView.setVisibility(View.GONE);
                    mGlucoseControlSchemeNormalView.setVisibility(View.VISIBLE);
                } else {
                    mGlucoseControlSchemeEmptyView.setVisibility(View.VISIBLE);
                    mGlucoseControlSchemeNormalView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            // Failure and cancellation do nothing, so the sections keep their previous visibility
            // and data.
            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable error) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        }, mPage, mCount, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Rebuilds the shared list from the response, dropping any scheme whose status text is "3".
     * Appending "" turns the status into a String whatever its type, so a status of 3 is removed
     * and 1 is kept.
     */
    private void processGlucoseMonitorList(List<SCMonitorSchemeModel> glucosetList) {
        if (glucosetList != null) {
            if (mGlucoseControlList.size() > 0) {
                mGlucoseControlList.clear();
            }
            for (SCMonitorSchemeModel scGlucoseControlModel : glucosetList) {
                if (!(scGlucoseControlModel.getStatus() + "").equals("3")) {
                    mGlucoseControlList.add(scGlucoseControlModel);
                }
            }

        }
    }

    private void getPressureMonitorInfo() {

        // Reads the user id directly, so this relies on initWidget's non-null check of
        // mScUserModel.
        ValredorAPIImpl.getInstance(mContext).getPressureMonitorScheme(mScUserModel.getUserId(), mPage, mCount, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess scInformation, SCError scError) {
                // The same erasure applies here: any exact ArrayList is accepted whatever it
                // contains.
                if (result != null && (result.getClass().equals(new ArrayList<SCPressureMonitorSchemeModel>().getClass()))) {
                    List<SCPressureMonitorSchemeModel> pressuretList = (List<SCPressureMonitorSchemeModel>) result;
                    if (pressuretList != null) {
                        processPressureMonitorList(pressuretList);
                        if (mPressureAdapter == null) {
                            mPressureAdapter = new PressureMonitorSchemeAdapter2(mPressureControlList, mContext);
                            mPressureMonitorSchemeListView.setAdapter(mPressureAdapter);
                        } else {
                            mPressureAdapter.refreshListView(mPressureControlList);
                        }
                    }
                }

                // As in the glucose section, the visibility follows the current list contents
                // whether or not this response was used.
                if (mPressureControlList != null && !mPressureControlList.isEmpty()) {
                    mPressureControlSchemeEmptyView.setVisibility(View.GONE);
                    mPressureControlSchemeNormalView.setVisibility(View.VISIBLE);
                } else {
                    mPressureControlSchemeEmptyView.setVisibility(View.VISIBLE);
                    mPressureControlSchemeNormalView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable error) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);

    }

    /**
     * Applies the same status "3" filter as the glucose list, clearing and refilling the list in
     * place so the adapter keeps its reference.
     */
    private void processPressureMonitorList(List<SCPressureMonitorSchemeModel> pressuretList) {
        if (pressuretList != null) {
            if (mPressureControlList.size() > 0) {
                mPressureControlList.clear();
            }
            for (SCPressureMonitorSchemeModel scPressureControlModel : pressuretList) {
                if (!(scPressureControlModel.getStatus() + "").equals("3")) {
                    mPressureControlList.add(scPressureControlModel);
                }
            }

        }
    }

    /**
     * Adds nothing beyond the superclass cleanup; pending request callbacks are not cancelled
     * here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
