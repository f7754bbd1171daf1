/*
 * Shows the signed-in user's service packages in a pull-to-refresh list fetched page by page from
 * the server, and switches to an empty view when nothing is loaded. onCreate binds the views, then
 * initWidget builds the adapter over mAllServiceModeList and requests page 1, and startInvoke
 * wires the listeners. mAllServiceModeList is shared by the adapter, the list callback and every
 * click handler, so row positions index straight into it. Pull-down reloads page 1 and replaces
 * the rows, while pull-up appends the next page. Confirming the open-service dialog submits that
 * package to the server and, on a non-null result, reloads from page 1.
 */
package com.valredor.yundimember.activity.myhealthservice.change.appointment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCServicePackageModel;
import com.valredor.sdk.model.SCSubmitOpenServiceModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.CompanyListActivity;
import com.valredor.yundimember.activity.adapter.ServiceAllServiceAdapter;
import com.valredor.yundimember.activity.myhealthservice.ServicePackageDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: AllServiceChangeFragment
 * @Description: 全部服务改版fragment
 */
public class AllServiceChangeFragment extends BaseFragment {
    private static final String TAG = AllServiceChangeFragment.class.getSimpleName();
    private PullToRefreshListView mAllServiceListView;
    private View mAllServiceEmptyView;
    private Button mShopButton;
    /**
     * This list is only ever mutated with clear and add, never reassigned, so the click handlers'
     * position lookups read the same list that the success callback fills.
     */
    private List<SCServicePackageModel> mAllServiceModeList = new ArrayList<SCServicePackageModel>();
    private ServiceAllServiceAdapter mAllServiceAdapter;
    private SCUserModel userModel;
    /**
     * Stays empty when the stored user has no id, and is sent as-is with both the list request and
     * the open-service request.
     */
    private String userId = "";
    private Context mContext;

    /**
     * 1-based number of the page most recently requested; every full reload resets it to 1.
     */
    private int mAllServicePage = 1;
    /**
     * Page size sent with every list request.
     */
    private int mCount = 10;

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_service_change, container, false);
        mContext = getActivity();
        mAllServiceListView = (PullToRefreshListView) view.findViewById(R.id.ptrlv_fragment_all_service_change);
        mAllServiceEmptyView = view.findViewById(R.id.rl_fragment_all_service_change_empty);
        mShopButton = (Button) view.findViewById(R.id.btn_fragment_all_service_change_goto_shop);
        // initWidget must run first, because startInvoke registers a listener on
        // mAllServiceAdapter, which initWidget creates; in the other order the adapter would still
        // be null.
        initWidget();
        startInvoke();
        return view;
    }

    @Override
    protected void lazyLoad() {
    }

    private void initWidget() {
        userModel = Utils.getUserInfo(mContext);
        // A null id becomes an empty string, so neither request is built with null.
        userId = userModel.getUserId() == null ? "" : userModel.getUserId();

        // BOTH enables the pull-down gesture for a reload and the pull-up gesture for the next
        // page, which startInvoke handles.
        mAllServiceListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAllServiceAdapter = new ServiceAllServiceAdapter(mAllServiceModeList, mContext);
        mAllServiceListView.setAdapter(mAllServiceAdapter);

        mAllServicePage = 1;
        // The first load counts as a refresh, so the list is cleared before page 1 is added.
        getAllService(mAllServicePage, mCount, true);
    }

    private void startInvoke() {
        mAllServiceAdapter.setOpenServiceClickListener(new ServiceAllServiceAdapter.OpenServiceClickListener() {
            @Override
            public void openServiceClick(int position) {
                // Here the position from the adapter's button callback is used directly as an
                // index into mAllServiceModeList, whereas the row click handler below subtracts
                // one.
                showOpenServiceDialog(mAllServiceModeList.get(position));
            }
        });

        mAllServiceListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starting again from page 1 with isRefresh true replaces the current rows instead
                // of appending to them.
                mAllServicePage = 1;
                getAllService(mAllServicePage, mCount, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is incremented before the request is sent, and a failed pull-up rolls
                // it back so the next try asks for the same page.
                mAllServicePage++;
                getAllService(mAllServicePage, mCount, false);
            }
        });
        mAllServiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions here run one ahead of the data index, so position - 1 selects the
                // item, and position <= size keeps that index inside the list. For example, with
                // 10 items position 10 opens item 9 and position 11 is ignored. Rows whose package
                // URL is empty open nothing.
                if (mAllServiceModeList != null && position <= mAllServiceModeList.size() && !Utils.isEmpty(mAllServiceModeList.get(position - 1).getServicePackUrl())) {
                    String servicePackageUrl = mAllServiceModeList.get(position - 1).getServicePackUrl();
                    Intent intent = new Intent(mContext, ServicePackageDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("servicePackageUrl", servicePackageUrl);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 9);
                }
            }
        });
        mShopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("activity_name", "UserCenterInformation");
                openActivity(CompanyListActivity.class, bundle);
            }
        });
    }

    /**
     * @param isRefresh if true,mAllServiceModeList should clear,if not,just add
     * @return void    返回类型
     * @Title: getAllService
     * @Description: 获取所有服务
     */
    private void getAllService(int page, int count, final boolean isRefresh) {
        ValredorAPIImpl.getInstance(mContext).getServicePackage(userId, page, count, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess information, SCError error) {
                // The pull animation is ended first, so the header or footer resets even when t is
                // null and nothing else changes.
                mAllServiceListView.onRefreshComplete();
                if (t != null) {
                    // Clearing happens only after a non-null result arrives, so a reload that
                    // fails or returns null leaves the old rows on screen.
                    if (isRefresh) {
                        mAllServiceModeList.clear();
                    }
                    getAllServiceList((List<SCServicePackageModel>) t);
                    Log.e(TAG, "size: " + mAllServiceModeList.size());
                    // Visibility follows the accumulated list, not just this page: an empty
                    // pull-up page after earlier rows keeps the list shown and the empty view
                    // hidden.
                    if (mAllServiceModeList == null || mAllServiceModeList.isEmpty()) {
                        mAllServiceEmptyView.setVisibility(View.VISIBLE);
                        mAllServiceListView.setVisibility(View.GONE);
                    } else {
                        mAllServiceEmptyView.setVisibility(View.GONE);
                        mAllServiceListView.setVisibility(View.VISIBLE);
                        // The adapter is handed the same shared list it was built with, now
                        // holding the merged rows.
                        mAllServiceAdapter.refreshListView(mAllServiceModeList);
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess information, SCError error) {
            }

            @Override
            public void onFailure(SCSuccess information, SCError error, Throwable throwable) {
                mAllServiceListView.onRefreshComplete();
                if (!isRefresh) {
                    mAllServicePage--;
                }
                // On failure the empty view is made visible, and the list's own visibility is left
                // as it was.
                mAllServiceEmptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancle(SCSuccess information, SCError error) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Appends each model of the page, in order, to the shared list; a null page adds nothing, and
     * no duplicates are filtered.
     */
    private void getAllServiceList(List<SCServicePackageModel> urlServicePackageList) {
        if (urlServicePackageList != null) {
            for (SCServicePackageModel symptomModel : urlServicePackageList) {
                mAllServiceModeList.add(symptomModel);
            }
        }
    }

    /**
     * @param servicePackageModel void    返回类型
     * @Title: showOpenServiceDialog
     * @Description: 开通服务dialog
     */
    private void showOpenServiceDialog(final SCServicePackageModel servicePackageModel) {
        // Only the positive button calls openService; both buttons dismiss the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(R.string.appointment_open_title);
        alertDialog.setMessage(R.string.appointment_open_message);
        alertDialog.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openService(servicePackageModel);
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    /**
     * @param servicePackageModel void    返回类型
     * @Title: openService
     * @Description: 开通服务
     */
    private void openService(SCServicePackageModel servicePackageModel) {
        // The request carries the package's order id and service pack id together with the current
        // userId; the operator id is a fixed string.
        SCSubmitOpenServiceModel submitOpenServiceModel = new SCSubmitOpenServiceModel();
        submitOpenServiceModel.setOperatorId("00000000");
        submitOpenServiceModel.setOrderId(servicePackageModel.getOrderId());
        submitOpenServiceModel.setServicePackId(servicePackageModel.getServicePackId());
        submitOpenServiceModel.setUserId(userId);

        ValredorAPIImpl.getInstance(mContext).openService(submitOpenServiceModel, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess information, SCError error) {
                // A non-null result triggers a full reload from page 1 so the list shows the
                // package's new state, while failure and cancel leave the list untouched.
                if (t != null) {
                    mAllServicePage = 1;
                    getAllService(mAllServicePage, mCount, true);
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
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
