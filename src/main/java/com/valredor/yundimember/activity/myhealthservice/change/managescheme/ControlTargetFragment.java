/*
 * Displays the first control-target template for one user and links to the full list. newInstance
 * stores the user model in the arguments bundle, and onCreate(Bundle) reads it back. The
 * view-building onCreate binds the views, then initWidget installs the adapter and calls loadData,
 * then startInvoke wires the "more" link. On success, loadData fills the date range, studio,
 * doctor and status from the first template, hands its target items and suggestion to the adapter,
 * and switches between the list with dividers and the empty view. A result code of 200 in
 * onActivityResult runs loadData again.
 */
package com.valredor.yundimember.activity.myhealthservice.change.managescheme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCControlTemplateWrapper;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.myhealthservice.change.adapter.ControlTargetAdapter;

import java.util.List;

public class ControlTargetFragment extends BaseFragment {
    /**
     * Bundle key shared by newInstance and onCreate; both must use the same key or the user model
     * is lost.
     */
    private static final String ARG_PARAM = "param";
    /**
     * User whose targets are shown; it must be non-null before the view is built, because loadData
     * calls getUserId on it.
     */
    private SCUserModel mScUserModel;
    private RecyclerView mRvControlTarget;
    private TextView mTvStartEndDate, mTvMore, mTvStudioName, mTvDocName, mTvUseStatus;
    private View divider1, divider2;
    private View mEmptyView;
    private ControlTargetAdapter mAdapter;

    public ControlTargetFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the user into the fragment's arguments rather than a field, so the framework hands it
     * back through getArguments when it recreates the fragment.
     */
    public static ControlTargetFragment newInstance(SCUserModel param) {
        ControlTargetFragment fragment = new ControlTargetFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mScUserModel = (SCUserModel) getArguments().getSerializable(ARG_PARAM);
        }
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view is looked up before initWidget runs, because the request starts there and its
        // callback writes to these fields.
        View rootView = inflater.inflate(R.layout.fragment_control_target, container, false);
        mRvControlTarget = (RecyclerView) rootView.findViewById(R.id.rv_fragment_control_target);
        mTvStartEndDate = (TextView) rootView.findViewById(R.id.tv_start_end_date);
        mTvMore = (TextView) rootView.findViewById(R.id.tv_more);
        mTvStudioName = (TextView) rootView.findViewById(R.id.tv_studio_name);
        mTvDocName = (TextView) rootView.findViewById(R.id.tv_doctor_name);
        mTvUseStatus = (TextView) rootView.findViewById(R.id.tv_use_status);
        divider1 = rootView.findViewById(R.id.divider1);
        divider2 = rootView.findViewById(R.id.divider2);
        mEmptyView = rootView.findViewById(R.id.empty_view);
        initWidget();
        startInvoke();
        return rootView;
    }

    /**
     * Left empty because loading starts when the view is created.
     */
    @Override
    protected void lazyLoad() {}

    protected void initWidget() {
        mAdapter = new ControlTargetAdapter();
        mRvControlTarget.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvControlTarget.setAdapter(mAdapter);
        // The request is sent only after the adapter is attached, so the callback finds it in
        // place.
        loadData();
    }

    protected void startInvoke() {
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same user under "user_info_name", the key ControlTargetListActivity
                // reads in getExtra.
                Intent intent = new Intent(getContext(), ControlTargetListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_info_name", mScUserModel);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        // Fetches the user's templates with a null first argument and the user id; only onSuccess
        // acts, the other callbacks are empty.
        ValredorAPIImpl.getInstance(getContext()).getControlTargetDetail(null, mScUserModel.getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
                // The reply can arrive after the fragment is detached; returning early avoids
                // getResources, which throws on a detached fragment.
                if (!isAdded()) return;
                if (t != null) {
                    List<SCControlTemplateWrapper> list = (List<SCControlTemplateWrapper>) t;
                    if (list.size() > 0) {
                        // Only the first template is shown; later entries are ignored.
                        SCControlTemplateWrapper wrapper = list.get(0);
                        // With start S and no end date the line reads "S 至今"; with an end date E
                        // it reads "S 至 E".
                        if (TextUtils.isEmpty(wrapper.getEndDate())) {
                            mTvStartEndDate.setText(wrapper.getStartDate() + " 至今");
                        } else {
                            mTvStartEndDate.setText(wrapper.getStartDate() + " 至 " + wrapper.getEndDate());
                        }
                        mTvStudioName.setText(wrapper.getComCodeName());
                        mTvDocName.setText("制定医生：" + wrapper.getNickName());
                        // Maps state codes "0", "1", "2", "3" and "5" to status strings; any other
                        // code, such as "4", leaves the status text as it was.
                        if(wrapper.getUsingState().equals("0")){
                            mTvUseStatus.setText(getResources().getString(R.string.status_submit));
                        }else if(wrapper.getUsingState().equals("1")){
                            mTvUseStatus.setText(getResources().getString(R.string.status_verify));
                        }else if(wrapper.getUsingState().equals("2")){
                            mTvUseStatus.setText(getResources().getString(R.string.status_using));
                        }else if(wrapper.getUsingState().equals("3")){
                            mTvUseStatus.setText(getResources().getString(R.string.status_used));
                        }else if(wrapper.getUsingState().equals("5")){
                            mTvUseStatus.setText(getResources().getString(R.string.status_closed));
                        }
                        mAdapter.setData(wrapper.getTargetItem(), wrapper.getSuggest());
                        divider1.setVisibility(View.VISIBLE);
                        divider2.setVisibility(View.VISIBLE);
                        mRvControlTarget.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                    } else {
                        // An empty list clears the adapter with null items and an empty suggestion
                        // before showing the empty view.
                        mAdapter.setData(null, "");
                        divider1.setVisibility(View.GONE);
                        divider2.setVisibility(View.GONE);
                        mRvControlTarget.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null result hides the list the same way but does not clear the adapter, so
                    // earlier rows stay in it while hidden.
                    divider1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    mRvControlTarget.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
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
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 200 reloads; the request code is not checked, so any result of 200
        // triggers it.
        if (resultCode == 200) {
            loadData();
        }
    }
}
