/*
 * Shows the detail of one control target: its period, studio, creating doctor, usage state and a
 * list of target items with a suggestion. The control id and user model come from the launching
 * intent. The request result fills the header text views and the RecyclerView adapter. Views are
 * bound and extras are read before loadData runs, because the request needs both.
 */
package com.valredor.yundimember.activity.myhealthservice.change.managescheme;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.valredor.yundimember.activity.myhealthservice.change.adapter.ControlTargetAdapter;
import com.valredor.yundimember.activity.widget.HeaderView;

import java.util.List;

/**
 * 控制目标页面
 */
public class ControlTargetActivity extends BaseActivity {
    private SCUserModel mScUserModel;
    
    private String mControlId;
    
    private HeaderView mHeaderView;
    
    private TextView mTvStartEndDate;
    
    private TextView mTvStudioName;
    
    private TextView mTvDocName;
    
    private TextView mTvUseStatus;
    
    private View divider1;
    
    private View divider2;
    
    private RecyclerView mRvControlTargets;
    
    private ControlTargetAdapter mAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView();
        initWidget();
        startInvoke();
    }

    /**
     * Binds the views and then reads the extras, so initWidget, which starts the request, must run
     * after it.
     */
    protected void setContentView() {
        setContentView(R.layout.activity_control_target_detail);
        
        mHeaderView = (HeaderView) findViewById(R.id.hv_control_target_detail);
        mRvControlTargets = (RecyclerView) findViewById(R.id.rv_activity_control_target);
        mTvStartEndDate = (TextView) findViewById(R.id.tv_start_end_date);
        mTvStudioName = (TextView) findViewById(R.id.tv_studio_name);
        mTvDocName = (TextView) findViewById(R.id.tv_doctor_name);
        mTvUseStatus = (TextView) findViewById(R.id.tv_use_status);
        
        findViewById(R.id.tv_more).setVisibility(View.GONE);
        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        
        getExtra();
    }
    
    /**
     * 获取数据
     */
    private void getExtra() {
        // The launching intent must carry extras holding a user model, since loadData calls
        // getUserId on it.
        Bundle bundle = this.getIntent().getExtras();
        mScUserModel = (SCUserModel) bundle.getSerializable("user_info_name");
        // The int extra is turned into a string; for example, 42 becomes "42". A missing extra
        // gives "0".
        mControlId = "" + getIntent().getIntExtra("controlId", 0);
    }

    protected void initWidget() {
        mHeaderView.setMidText(getString(R.string.activity_control_target_detail_title));
        
        mRvControlTargets.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ControlTargetAdapter();
        mRvControlTargets.setAdapter(mAdapter);
        
        // The request is sent only after the adapter is attached, so the callback can always call
        // setData.
        loadData();
    }

    protected void startInvoke() {
        
    }
    
    private void loadData() {
        ValredorAPIImpl.getInstance(this).getControlTargetDetail(mControlId, mScUserModel.getUserId(), new SCResultInterface() {
            
            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {
                
            }
            
            @Override
            public <T> void onSuccess(T info, SCSuccess scSuccess, SCError scError) {
                // A null result leaves every view unchanged. The unchecked cast below assumes the
                // API delivers a list of wrappers.
                if (info != null) {
                    List<SCControlTemplateWrapper> wrappers = (List<SCControlTemplateWrapper>) info;
                    if (wrappers.size() > 0) {
                        // Only the first wrapper is shown; any others in the list are ignored.
                        SCControlTemplateWrapper wrapper = wrappers.get(0);
                        
                        // An empty or null end date shows the start date followed by "至今" instead
                        // of a date range.
                        if (TextUtils.isEmpty(wrapper.getEndDate())) {
                            mTvStartEndDate.setText(wrapper.getStartDate() + " 至今");
                        } else {
                            mTvStartEndDate.setText(wrapper.getStartDate() + " 至 " + wrapper.getEndDate());
                        }
                        
                        mTvStudioName.setText(wrapper.getComCodeName());
                        mTvDocName.setText("制定医生：" + wrapper.getCreatorName());
                        
                        // Each state code selects a status string. A code not listed here, such as
                        // "4", leaves the status text as it was.
                        if (wrapper.getUsingState().equals("0")) {
                            mTvUseStatus.setText(getResources().getString(R.string.status_submit));
                        } else if (wrapper.getUsingState().equals("1")) {
                            mTvUseStatus.setText(getResources().getString(R.string.status_verify));
                        } else if (wrapper.getUsingState().equals("2")) {
                            mTvUseStatus.setText(getResources().getString(R.string.status_using));
                        } else if (wrapper.getUsingState().equals("3")) {
                            mTvUseStatus.setText(getResources().getString(R.string.status_used));
                        } else if (wrapper.getUsingState().equals("5")) {
                            mTvUseStatus.setText(getResources().getString(R.string.status_closed));
                        }
                        
                        // The target items and the suggestion both go to the adapter, which
                        // renders them in the RecyclerView.
                        mAdapter.setData(wrapper.getTargetItem(), wrapper.getSuggest());
                        
                        divider1.setVisibility(View.VISIBLE);
                        divider2.setVisibility(View.VISIBLE);
                    } else {
                        // An empty list clears the adapter with null items and an empty
                        // suggestion, and hides both dividers.
                        mAdapter.setData(null, "");
                        divider1.setVisibility(View.GONE);
                        divider2.setVisibility(View.GONE);
                    }
                }
            }
            
            // Failure and cancel are ignored, so the screen keeps its layout defaults.
            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                
            }
            
            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {
                
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
