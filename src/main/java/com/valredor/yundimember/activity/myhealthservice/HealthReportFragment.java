/*
 * Loads a user's medical records page by page from the SDK and shows them in a pull-to-refresh
 * list. onCreate reads the care user and inflates the layout. initViews binds the adapter and
 * requests the first page. Only pull-from-end is enabled, so pulling up requests the next page. A
 * successful response appends non-empty pages to mList and advances mPage. It then switches
 * between the empty view and the list. Tapping a row builds a detail URL from that record's user
 * and record ids and opens HealthReportInformationActivity with it.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCMedicalRecordModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.adapter.MyStaffHealthReportAdapter;
import com.valredor.yundimember.common.ErrorOperation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康报告
 *
 */

public class HealthReportFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    protected static final String TAG = "HealthReportFragment";

    /** fragment是否预备好 */
    private boolean mIsPrepared;
    private TextView mTvHealthReport;
    private ImageView mIvHealthReport;
    private List<SCMedicalRecordModel> mList;
    private MyStaffHealthReportAdapter mAdapter;
    private PullToRefreshListView mPtrfLvHealthReport;
    // 页数
    private int mPage = 1;
    // 每页的条数
    private int mCount = 10;
    // 判断是不是要获取最新的数据
    private boolean mIsGetNewest = false;
    private SCUserModel mScUserModel;

    private View mServiceHealthReportEmptyView;
    private View mServiceHealthReportNormalView;

    // 返回HealthReportFragment实例
    public static HealthReportFragment newInstance(String tag, int index) {
        HealthReportFragment aHealthReportFragment = new HealthReportFragment();
        return aHealthReportFragment;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater,
                            ViewGroup container, Bundle savedInstanceState) {
        // Reads the care user, not the logged-in user model used by the home-page fragments;
        // getHealthReportInfo sends no request while this is null.
        mScUserModel = Utils.getUserCareUserInfo(getActivity());

        mIsPrepared = true;
        View lView = inflater.inflate(R.layout.fragment_myhealth_service_health_report, container, false);
        initViews(lView);
        return lView;
    }

    private void initViews(View lView) {
        mPtrfLvHealthReport = (PullToRefreshListView) lView.findViewById(R.id.ptrf_lv_health_report);
        mTvHealthReport = (TextView) lView.findViewById(R.id.tv_health_report);
        mIvHealthReport = (ImageView) lView.findViewById(R.id.iv_health_report);
        mServiceHealthReportEmptyView = lView.findViewById(R.id.service_health_report_empty_view);
        mServiceHealthReportNormalView = lView.findViewById(R.id.service_health_report_normal_view);

        // mList may still be null here; refreshList creates it when the first page arrives.
        mAdapter = new MyStaffHealthReportAdapter(mList, getActivity());
        mPtrfLvHealthReport.setAdapter(mAdapter);
        // Requests the first page, since mPage is still 1 when the view is built.
        getHealthReportInfo();

        // 点击报告，进入健康报告详情
        mPtrfLvHealthReport.setOnItemClickListener(healthReportListOnItemClick());
        // Only pulling from the end of the list is enabled, so onPullUpToRefresh is the only
        // refresh callback that fires.
        mPtrfLvHealthReport.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPtrfLvHealthReport.setOnRefreshListener(this);
    }

    private void getHealthReportInfo() {
        if (mScUserModel != null) {
            // Asks the server only (no local cache) for page mPage with mCount rows; the two nulls
            // are passed through as given.
            SCSDKOpenAPI.getInstance(getActivity()).getMedicalRecordData(mScUserModel,
                    null, null,
                    getMedicalRecord(), mPage, mCount, SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    private SCResultInterface getMedicalRecord() {
        return new SCResultInterface() {
            @Override
            public <T> void onSuccess(T aResult, SCSuccess aSuccess, SCError aError) {
                //刷新完成后。停止刷新
                mPtrfLvHealthReport.onRefreshComplete();
                // Only a result whose runtime class is exactly ArrayList is used; any other type
                // skips to the visibility check with the list unchanged.
                if (aResult != null
                        && aResult.getClass().equals(new ArrayList<SCMedicalRecordModel>().getClass())) {
                    List<SCMedicalRecordModel> aArrayList = (List<SCMedicalRecordModel>) aResult;
                    if (aArrayList != null && aArrayList.size() > 0) {
                        mPage = mPage + 1;// 每次查询完加1，用于下一次查询
                        if (mIsGetNewest) {
                            mList.clear(); // 获取最新数据时，先清空原有列表，再加载
                            mIsGetNewest = false;
                        }
                        // The page is appended to mList first, and the adapter is then handed the
                        // whole accumulated list.
                        refreshList(aArrayList);
                        mAdapter.refreshListView(mList);
                    }
                }
                // Runs for every success, even an ignored or empty result. An empty first page
                // shows the empty view, while an empty later page keeps the existing rows visible.
                if (mList != null && mList.size() > 0) {
                    //列表中有数据时，隐藏空界面，显示列表
                    mServiceHealthReportEmptyView.setVisibility(View.GONE);
                    mServiceHealthReportNormalView.setVisibility(View.VISIBLE);
                } else {
                    mServiceHealthReportEmptyView.setVisibility(View.VISIBLE);
                    mServiceHealthReportNormalView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish(SCSuccess aSuccess, SCError aError) {
            }

            @Override
            public void onFailure(SCSuccess aSuccessInformation, SCError aFailureInformation, Throwable aThrowable) {
                //获取服务器数据失败停止刷新
                mPtrfLvHealthReport.onRefreshComplete();
                String lErrorMsgString = ErrorOperation.getErrorMessage(aFailureInformation, getActivity());
                Toast.makeText(getActivity(), lErrorMsgString, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess aSuccess, SCError aError) {
            }
        };
    }

    private AdapterView.OnItemClickListener healthReportListOnItemClick() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are shifted by one before indexing mList, so position 1 reads
                // element 0 and position mList.size() reads the last element.
                if (position <= mList.size()) {
                    String lUserId = mList.get(position - 1).getUserId();
                    String lMrId = mList.get(position - 1).getMedicalRecordId();
                    // The detail URL is passed to the next activity under the "health_record_url"
                    // key.
                    String lHrdUrl = SCSDKOpenAPI.getInstance(getActivity()).
                            getHealthReportDetailUrl(lUserId, lMrId);
                    Bundle lBundle = new Bundle();
                    lBundle.putString("health_record_url", lHrdUrl);
                    openActivity(HealthReportInformationActivity.class, lBundle);
                }
            }
        };
    }


    /**
     * Creates mList on first use and appends the page's records in response order; a null page
     * leaves mList as it is.
     */
    private void refreshList(List<SCMedicalRecordModel> aArrays) {
        if (aArrays != null) {
            mList = mList != null ? mList : new ArrayList<SCMedicalRecordModel>();
            for (SCMedicalRecordModel lModel : aArrays) {
                mList.add(lModel);
            }
        }
    }

    @Override
    protected void lazyLoad() {
        // The guard only returns early; no loading happens here, because initViews already
        // requests the first page.
        if (!mIsPrepared || !mIsPrepared) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HealthAsseessActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HealthAsseessActivity");
    }

    /**
     * Left empty because the list's mode never allows pulling from the start.
     */
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // 上拉刷新时，加载下一页数据
        getHealthReportInfo();
    }
}
