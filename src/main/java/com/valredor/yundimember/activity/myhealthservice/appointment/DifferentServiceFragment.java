/*
 * Shows a paged, pull-to-refresh list of the user's purchased services, filtered to one service
 * type, and sends a row's button to the matching follow-up screen. getPurchasedService asks the
 * SDK for one page. Its callback filters that page through getAllPurchasedServiceList into the
 * shared mPurchasedServiceModelList, advances mPage, and either binds the adapter or shows the
 * empty view. Pull-down and the update broadcast both reset mPage to 1 and replace the list, while
 * pull-up appends the next page. The broadcast receiver is registered when the view is created and
 * unregistered in onDestroy.
 */
package com.valredor.yundimember.activity.myhealthservice.appointment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPurchseServiceModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.CompanyListActivity;
import com.valredor.yundimember.activity.adapter.DifferentServiceListViewAdapter;
import com.valredor.yundimember.activity.myhealthservice.MyServiceAppointmentActivity;
import com.valredor.yundimember.activity.myhealthservice.MyStaffServiceInfoActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DifferentServiceFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    private static final String TAG = DifferentServiceFragment.class.getSimpleName();

    /**
     * Page size sent with every request. Because of the type filter, a page of 10 server rows may
     * add fewer than 10 rows to the list.
     */
    private final int mCount = 10;
    private SCUserModel mScUserModel = null;
    /**
     * Service type code set at construction, for example "S1". It decides which product codes
     * getAllPurchasedServiceList keeps, and it is also passed to the adapter.
     */
    private String mServiceType = "";
    /**
     * Next page number to request, starting at 1. It is incremented after each successful fetch,
     * so after the first load it is 2 and a pull-up asks for page 2.
     */
    private int mPage = 1;
    /**
     * Filtered rows gathered across pages. The adapter is built on this same list and refreshed
     * with it, so a refresh clears it rather than replacing it with a new list.
     */
    private List<SCPurchseServiceModel> mPurchasedServiceModelList = new ArrayList<>();

    private PullToRefreshListView mDifferentServiceListView = null;
    private View mNoPurchasedServiceView = null;
    private Button mShopButton = null;
    private DifferentServiceListViewAdapter mDifferentServiceAdapter = null;

    /**
     * The adapter's row button carries its SCPurchseServiceModel as the view tag. This listener
     * reads the tag back and opens the processing flow, and it ignores buttons that have no tag.
     */
    private DifferentServiceListViewAdapter.OnProcessClickListener mOnProcessClickListener = new DifferentServiceListViewAdapter.OnProcessClickListener() {
        @Override
        public void onClick(View v) {
            Button button = (Button) v;
            SCPurchseServiceModel user = (SCPurchseServiceModel) button.getTag();
            if (user != null) {
                showProcessDialog(user);
            }
        }
    };

    /**
     * Stores the user and type directly in fields; callers create instances through newInstance.
     */
    private DifferentServiceFragment(SCUserModel user, String type) {
        mScUserModel = user;
        mServiceType = type;
    }

    public static DifferentServiceFragment newInstance(SCUserModel user, String type) {
        DifferentServiceFragment fragment = new DifferentServiceFragment(user, type);
        return fragment;
    }


    @Override
    protected View onCreate(BaseActivity activity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns off automatic activity duration tracking, so this fragment reports its own page
        // through onPageStart and onPageEnd in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        View view = inflater.inflate(R.layout.activity_myuser_purchase_service_fragment, container, false);
        initView(view);
        startInvoke();
        return view;
    }

    private void startInvoke() {
        // The first load uses mPage (1) with isRefresh true, so the list starts empty.
        getPurchasedService(mPage, mCount, true);
        registerBroadcastReceivers();
    }

    private void initView(View view) {
        mDifferentServiceListView = (PullToRefreshListView) view.findViewById(R.id.listview_purchase_service);
        mDifferentServiceListView.setMode(PullToRefreshBase.Mode.BOTH);
        mDifferentServiceListView.setOnRefreshListener(this);

        mNoPurchasedServiceView = view.findViewById(R.id.acitivity_no_purchase_service_empty_view);
        mShopButton = (Button) view.findViewById(R.id.button_goto_shop);
        mShopButton.setOnClickListener(this);
    }

    /**
     * Requests one page of purchased services for the user. On a successful ArrayList result it
     * clears the list when isRefresh is true, appends the rows that match mServiceType, increments
     * mPage and updates which view is visible. If nothing matches yet but the server page was not
     * empty, it fetches the following page without clearing. Both success and failure end the
     * pull-to-refresh spinner.
     */
    private void getPurchasedService(int page, int counts, final boolean isRefresh) {
        SCResultInterface resultInterface = new SCResultInterface() {
            @Override
            public <T> void onSuccess(T model, SCSuccess success, SCError error) {
                SCLog.e(TAG, "getPurchasedService onSuccess " + model);
                mDifferentServiceListView.onRefreshComplete();
                // Only a result whose runtime class is exactly ArrayList is treated as the service
                // list. A null result or any other model type leaves the list and mPage unchanged.
                if (null != model && model.getClass().equals(new ArrayList<SCPurchseServiceModel>().getClass())) {
                    if (isRefresh) {
                        mPurchasedServiceModelList.clear();
                    }
                    getAllPurchasedServiceList((List<SCPurchseServiceModel>) model);
                    // The page counter advances even when the filter kept nothing, so the next
                    // pull-up or the retry below asks for the next server page.
                    mPage++;
                    Log.e(TAG, "size: " + mPurchasedServiceModelList.size());
                    if (mPurchasedServiceModelList != null && !mPurchasedServiceModelList.isEmpty()) {//有服务
                        mNoPurchasedServiceView.setVisibility(View.GONE);
                        mDifferentServiceListView.setVisibility(View.VISIBLE);
                        // The adapter is created on the first non-empty result and reused after
                        // that; later pages only refresh it with the same shared list.
                        if (mDifferentServiceAdapter == null) {
                            mDifferentServiceAdapter = new DifferentServiceListViewAdapter(mPurchasedServiceModelList, mServiceType, getActivity());
                            mDifferentServiceAdapter.setOnProcessClickListener(mOnProcessClickListener);
                            mDifferentServiceListView.setAdapter(mDifferentServiceAdapter);
                        } else {
                            mDifferentServiceAdapter.refreshListView(mPurchasedServiceModelList, mServiceType);
                        }
                    } else {//无服务
                        // The empty view replaces the list whenever the filtered list is empty,
                        // including after a refresh has cleared earlier rows.
                        mNoPurchasedServiceView.setVisibility(View.VISIBLE);
                        mDifferentServiceListView.setVisibility(View.GONE);
                        // Rows the filter dropped may be followed by matching ones on the next page.
                        if (!((List<SCPurchseServiceModel>) model).isEmpty()) {
                            getPurchasedService(mPage, mCount, false);
                        }
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess information, SCError error) {

            }

            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
                mDifferentServiceListView.onRefreshComplete();
            }

            @Override
            public void onCancle(SCSuccess information, SCError error) {

            }
        };

        // Passes the caller's page and page size; results come back through resultInterface.
        SCSDKOpenAPI.getInstance(getActivity()).getPurchasedService(mScUserModel.getUserId(), 2, page, counts, resultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Chooses the next screen from the service unit. Unit "1" opens MyServiceAppointmentActivity
     * with both the user and the service, but only when the service has a doctor assistant;
     * otherwise a message dialog is shown. Unit "2" opens MyStaffServiceInfoActivity with the
     * service only. A null unit or any other value does nothing.
     */
    private void showProcessDialog(SCPurchseServiceModel model) {
        if (model.getServiceUnit() != null && model.getServiceUnit().toString().equals("1")) {//预约就诊
            if (!Utils.isEmpty(model.getDoctorAssistant())) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_info_name", mScUserModel);
                bundle.putSerializable("servicemodel", model);
                openActivity(MyServiceAppointmentActivity.class, bundle);
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setMessage(R.string.no_medical_assistant_configuration);
                // The click listener is empty because an AlertDialog button already closes the
                // dialog when pressed.
                alertDialog.setNegativeButton(getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                alertDialog.create().show();
            }
        } else if (model.getServiceUnit() != null && model.getServiceUnit().toString().equals("2")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("servicemodel", model);
            openActivity(MyStaffServiceInfoActivity.class, bundle);
        }
    }

    /**
     * Appends to mPurchasedServiceModelList only the rows whose basic product code matches the
     * current type: one code each for "S1", "S2" and "S3", and either of two codes for "S4". An
     * empty or unknown type adds nothing, so the fragment then shows its empty view. A null
     * serviceList is ignored.
     */
    private void getAllPurchasedServiceList(List<SCPurchseServiceModel> serviceList) {
        if (null != serviceList) {
            if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S1")) {//预约挂号
                for (SCPurchseServiceModel model : serviceList) {
                    if (model.getBasicProductCode().equals("FW221YYGH")) {
                        mPurchasedServiceModelList.add(model);
                    }
                }
            } else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S2")) {
                for (SCPurchseServiceModel model : serviceList) {
                    if (model.getBasicProductCode().equals("FW221MYLSTD")) {
                        mPurchasedServiceModelList.add(model);
                    }
                }
            } else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S3")) {
                for (SCPurchseServiceModel model : serviceList) {
                    if (model.getBasicProductCode().equals("FW111YHSZ")) {
                        mPurchasedServiceModelList.add(model);
                    }
                }
            } else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S4")) {
                for (SCPurchseServiceModel model : serviceList) {
                    if (model.getBasicProductCode().equals("FW221MYDHWZJC") || model.getBasicProductCode().equals("FW122MYDHWZJS")) {
                        mPurchasedServiceModelList.add(model);
                    }
                }
            }
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to page 1, and the list is cleared when the result arrives, so a pull-down
        // replaces the rows instead of appending.
        if (refreshView == mDifferentServiceListView) {
            mPage = 1;
            getPurchasedService(mPage, mCount, true);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Appends the page stored in mPage without clearing; for example, after two pages have
        // loaded, mPage is 3.
        if (refreshView == mDifferentServiceListView) {
            getPurchasedService(mPage, mCount, false);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that startInvoke registered, so the activity stops sending
        // updates to a destroyed fragment.
        unRegisterBroadcastReceivers();
    }

    @Override
    public void onClick(View v) {
        // The shop button on the empty view opens the company list and passes
        // "UserCenterInformation" as the activity name.
        if (v == mShopButton) {
            Bundle bundle = new Bundle();
            bundle.putString("activity_name", "UserCenterInformation");
            openActivity(CompanyListActivity.class, bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Manual analytics page tracking, paired with onPageEnd in onPause under the same page
        // name.
        MobclickAgent.onPageStart("已购服务");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("已购服务");
    }

    /**
     * 注册广播
     */
    private void registerBroadcastReceivers() {

        // 服务信息更新
        IntentFilter serviceUpdateFilter = new IntentFilter("com.valredor.broadcast.updateservice");
        // Registered on the host activity, so each updateservice broadcast reloads this list while
        // the fragment exists.
        getActivity().registerReceiver(mUpdateServiceBroadcastReceiver, serviceUpdateFilter);
    }

    /**
     * 注销广播
     */
    private void unRegisterBroadcastReceivers() {
        if (mUpdateServiceBroadcastReceiver != null) getActivity().unregisterReceiver(mUpdateServiceBroadcastReceiver);
    }


    /**
     * On each service update broadcast, resets to page 1 and reloads with clearing. Any exception
     * from the reload is printed rather than thrown out of onReceive.
     */
    BroadcastReceiver mUpdateServiceBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.e(TAG, "mUpdateServiceBroadcastReceiver receive");
                mPage = 1;
                getPurchasedService(mPage, mCount, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
