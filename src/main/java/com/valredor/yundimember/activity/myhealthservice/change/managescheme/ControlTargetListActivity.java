/*
 * Lists every control-target record of one user and opens the detail screen for a tapped record.
 * onCreate calls setContentView, which binds the views and reads the user from the launching
 * intent. It then calls initWidget, which sets the title and adapter and requests the list, and
 * then an empty startInvoke. That order matters because initData reads mScUserModel, so the extra
 * must be read before it runs. A non-empty reply fills the adapter and installs the click handler;
 * an empty or null reply shows the empty view.
 */
package com.valredor.yundimember.activity.myhealthservice.change.managescheme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCControlTargetListModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.myhealthservice.change.adapter.ControlTargetListAdapter;
import com.valredor.yundimember.activity.widget.HeaderView;

import java.util.List;

public class ControlTargetListActivity extends BaseActivity {
    private ControlTargetListAdapter mAdapter;
    private RecyclerView mRvControlTargets;
    private SCUserModel mScUserModel;
    private HeaderView mHeaderView;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initWidget();
        startInvoke();
    }

    /**
     * Overload without arguments that sets the layout, binds the views and reads the extra in one
     * step.
     */
    protected void setContentView() {
        setContentView(R.layout.activity_control_target_list);
        mHeaderView = (HeaderView) findViewById(R.id.hv_control_target_list);
        mRvControlTargets = (RecyclerView) findViewById(R.id.rv_control_target_list);
        mEmptyView = findViewById(R.id.empty_view);
        getExtra();
    }

    private void getExtra() {
        // Requires extras carrying the user under "user_info_name", as ControlTargetFragment
        // supplies; with no extras, getExtras returns null and the lookup fails.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mScUserModel = (SCUserModel) bundle.getSerializable("user_info_name");
    }


    protected void initWidget() {
        mHeaderView.setMidText(getString(R.string.activity_control_target_title));
        mAdapter = new ControlTargetListAdapter(this);
        mRvControlTargets.setLayoutManager(new LinearLayoutManager(this));
        mRvControlTargets.setAdapter(mAdapter);
        initData();
    }

    protected void startInvoke() {
    }

    private void initData() {
        ValredorAPIImpl.getInstance(this).getControlTargetList(mScUserModel.getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
                if (t != null) {
                    List<SCControlTargetListModel> list = (List<SCControlTargetListModel>) t;
                    if (list.size() > 0) {
                        // The click handler is installed only here, so an empty or null reply
                        // leaves the list without one.
                        mAdapter.setData(list);
                        mAdapter.setOnItemClickListener(new ControlTargetListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int pos, SCControlTargetListModel model) {
                                // Each tap starts ControlTargetActivity with the same user and the
                                // tapped record's controlId.
                                Intent intent = new Intent(ControlTargetListActivity.this, ControlTargetActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("user_info_name", mScUserModel);
                                intent.putExtras(bundle);
                                intent.putExtra("controlId", model.getControlId());
                                startActivity(intent);
                            }
                        });
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRvControlTargets.setVisibility(View.GONE);
                    }
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRvControlTargets.setVisibility(View.GONE);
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
}
