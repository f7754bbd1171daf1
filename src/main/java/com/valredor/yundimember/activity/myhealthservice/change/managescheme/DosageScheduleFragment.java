/*
 * Shows the user's medication plan that is in use, with its medicines in an expandable list.
 * setScUserModel must run before the view is built. View creation then binds the views, initWidget
 * attaches the adapter to an initially empty list, and startInvoke sends the request, scrolls to
 * the top after layout and wires the "more" link to DosageScheduleActivity. getDoseInfo asks for
 * the first page of plans and keeps the first one with status "2". That plan fills the name,
 * description, status and dates, its detail list replaces the adapter's data and the groups are
 * expanded; if there is no such plan, the empty layout replaces the scroll view.
 */
package com.valredor.yundimember.activity.myhealthservice.change.managescheme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCMedicalSchemeDetailModel;
import com.valredor.sdk.model.SCMedicalSchemeModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.adapter.DosageScheduleMedicalAdapter;
import com.valredor.yundimember.activity.myhealthservice.DosageScheduleActivity;
import com.valredor.yundimember.activity.widget.ExpandableListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class DosageScheduleFragment extends BaseFragment {

    private static final String TAG = DosageScheduleFragment.class.getSimpleName();
    // member
    private SCUserModel mScUserModel;                       // 用戶信息
    // view
    private Context mContext;
    private ScrollView mRootScrollView;
    private RelativeLayout mEmptyRl;
    // dosage schedule info
    private TextView mScheduleNameView;                     // 给药计划名称
    private TextView mScheduleDesView;                      // 给药计划描述
    // medical schedule
    private TextView mDrawNameTextView;
    private TextView mReviewNameTextView;
    private TextView mStartTimeTextView;
    private TextView mEndTimeTextView;
    private TextView mStatusTv;
    /**
     * Plan picked from a reply; it is only assigned on a match, so a plan found earlier survives a
     * later reply that has none with status "2".
     */
    private SCMedicalSchemeModel mMedicalSchemeModel;

    // dosage schedule info medicine
    private ExpandableListViewForScrollView mDoseListView;
    private DosageScheduleMedicalAdapter mAdapter;

    // 更多
    private TextView mScheduleMore;

    // 数据
    private List<SCMedicalSchemeDetailModel> mMedicalSchemeDetailList = new ArrayList<>();                       // 用药数据

    // 请求的页码
    private int mPage = 1;
    // 每页的个数
    private int mCount = 5;

    /**
     * Must be called before the view is created, since getDoseInfo reads the user id as soon as
     * the view is built.
     */
    public void setScUserModel(SCUserModel scUserModel) {
        this.mScUserModel = scUserModel;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dosage_schedule, container, false);
        // Set before initWidget, which passes it to the adapter.
        mContext = getActivity();

        // view wideget
        mEmptyRl = (RelativeLayout) view.findViewById(R.id.rl_fragment_dosage_schedule_empty);
        mRootScrollView = (ScrollView) view.findViewById(R.id.sv_fragment_dosage_schedule);
        mScheduleNameView = (TextView) view.findViewById(R.id.tv_name);
        mDrawNameTextView = (TextView) view.findViewById(R.id.tv_drawname);
        mReviewNameTextView = (TextView) view.findViewById(R.id.tv_review);
        mStartTimeTextView = (TextView) view.findViewById(R.id.tv_start_time);
        mEndTimeTextView = (TextView) view.findViewById(R.id.tv_end_time);
        mStatusTv = (TextView) view.findViewById(R.id.tv_status);
        mDoseListView = (ExpandableListViewForScrollView) view.findViewById(R.id.elvfs_fragment_dosage_schedule_medicine);
        mScheduleDesView = (TextView) view.findViewById(R.id.tv_fragment_dosage_schedule_description);
        mScheduleMore = (TextView) view.findViewById(R.id.tv_fragment_dosage_schedule_more);

        // init
        initWidget();

        // invoke
        startInvoke();

        return view;
    }

    @Override
    protected void lazyLoad() {
    }

    private void initWidget() {
        mAdapter = new DosageScheduleMedicalAdapter(mContext, mMedicalSchemeDetailList);
        mDoseListView.setAdapter(mAdapter);
        // A null indicator and divider drop the default group arrow and row separators.
        mDoseListView.setGroupIndicator(null);
        mDoseListView.setDivider(null);
    }

    private void startInvoke() {
        // 网络获取
        getDoseInfo();

        // 设置scrollView不自动对焦
        mRootScrollView.post(new Runnable() {
            @Override
            public void run() {
                mRootScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        mScheduleMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到详情
                openActivity(DosageScheduleActivity.class);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void getDoseInfo() {
        // Requests page mPage, with mCount plans per page, of the user's medication plans; only
        // onSuccess acts.
        SCSDKOpenAPI.getInstance(mContext).getMedicalSchemeData(mScUserModel.getUserId(), new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
                if (t != null) {
                    // Only a java.util.ArrayList result is handled; any other type, including
                    // other List classes, leaves the views untouched.
                    if (t.getClass().equals(new ArrayList<>().getClass())) {
                        List<SCMedicalSchemeModel> medicalSchemeMessageModelList = (List<SCMedicalSchemeModel>) t;
                        if (medicalSchemeMessageModelList.size() > 0) {
                            // 查找处于使用中的用药方案
                            for (int i = 0; i < medicalSchemeMessageModelList.size(); i++) {
                                if (!Utils.isEmpty(medicalSchemeMessageModelList.get(i).getStatus()) && medicalSchemeMessageModelList.get(i).getStatus().equals("2")) {
                                    mMedicalSchemeModel = medicalSchemeMessageModelList.get(i);
                                    break;
                                }
                            }

                            // Null here means no plan with status "2" turned up in this reply or
                            // any earlier one.
                            if (mMedicalSchemeModel != null) {
                                // empty visible
                                mEmptyRl.setVisibility(View.GONE);
                                mRootScrollView.setVisibility(View.VISIBLE);

                                mScheduleNameView.setText(mMedicalSchemeModel.getComCodeName());
                                // The name is shown as non-editable, non-focusable text.
                                mScheduleNameView.setEnabled(false);
                                mScheduleNameView.setFocusable(false);
                                // A scheme without content leaves the description blank.
                                if (!TextUtils.isEmpty(mMedicalSchemeModel.getMedicalSchemeContent())) {
                                    mScheduleDesView.setText(getResources().getString(R.string.doseschedule_remark) + mMedicalSchemeModel.getMedicalSchemeContent().toString());
                                }
                                // Codes "0", "1" and "4" show the no-dates string with a blank
                                // end; "2" shows the start date with a trailing tab and a fixed
                                // end label; "3" and "5" show both dates through Utils.getYMDDate;
                                // other codes leave status and dates unchanged.
                                if (!Utils.isEmpty(mMedicalSchemeModel.getStatus()) && mMedicalSchemeModel.getStatus().equals("0")) {
                                    mStatusTv.setText(R.string.status_wating_submit);
                                    mStartTimeTextView.setText(getResources().getString(R.string.time_start_end_no));
                                    mEndTimeTextView.setText("");
                                } else if (!Utils.isEmpty(mMedicalSchemeModel.getStatus()) && mMedicalSchemeModel.getStatus().equals("1")) {
                                    mStatusTv.setText(R.string.status_wating_verify);
                                    mStartTimeTextView.setText(getResources().getString(R.string.time_start_end_no));
                                    mEndTimeTextView.setText("");
                                } else if (!Utils.isEmpty(mMedicalSchemeModel.getStatus()) && mMedicalSchemeModel.getStatus().equals("2")) {
                                    mStatusTv.setText(R.string.status_wating_using);
                                    mStartTimeTextView.setText(getResources().getString(R.string.time) + Utils.getYMDDate(mMedicalSchemeModel.getStartDate()) + "\t");
                                    mEndTimeTextView.setText(getResources().getString(R.string.endtime));
                                } else if (!Utils.isEmpty(mMedicalSchemeModel.getStatus()) && mMedicalSchemeModel.getStatus().equals("3")) {
                                    mStatusTv.setText(R.string.status_wating_used);
                                    mStartTimeTextView.setText(getResources().getString(R.string.time) + Utils.getYMDDate(mMedicalSchemeModel.getStartDate()));
                                    mEndTimeTextView.setText(getResources().getString(R.string.end) + Utils.getYMDDate(mMedicalSchemeModel.getEndDate()));
                                } else if (!Utils.isEmpty(mMedicalSchemeModel.getStatus()) && mMedicalSchemeModel.getStatus().equals("4")) {
                                    mStatusTv.setText(R.string.status_wating_release);
                                    mStartTimeTextView.setText(getResources().getString(R.string.time_start_end_no));
                                    mEndTimeTextView.setText("");
                                } else if (!Utils.isEmpty(mMedicalSchemeModel.getStatus()) && mMedicalSchemeModel.getStatus().equals("5")) {
                                    mStatusTv.setText(R.string.status_closed);
                                    mStartTimeTextView.setText(getResources().getString(R.string.time) + Utils.getYMDDate(mMedicalSchemeModel.getStartDate()));
                                    mEndTimeTextView.setText(getResources().getString(R.string.end) + Utils.getYMDDate(mMedicalSchemeModel.getEndDate()));
                                }

                                // The field now refers to the plan's detail list, and the adapter
                                // receives that same list.
                                mMedicalSchemeDetailList = mMedicalSchemeModel.getMedicalSchemeDetail();
                                mAdapter.updateList(mMedicalSchemeDetailList);

                                // 默认展开
                                int count = mDoseListView.getCount();
                                for (int i = 0; i < count; i++) {
                                    mDoseListView.expandGroup(i);
                                }
                            } else {
                                // A non-empty reply without a status "2" plan shows the empty
                                // layout, as an empty list does below.
                                mEmptyRl.setVisibility(View.VISIBLE);
                                mRootScrollView.setVisibility(View.GONE);
                            }
                        } else {
                            mEmptyRl.setVisibility(View.VISIBLE);
                            mRootScrollView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY, mPage, mCount);
    }
}
