/*
 * Hosts two tabs for one service type. Index 0 is a DifferentServiceFragment and index 1 is the
 * appointment list; both are created with the user from Utils.getUserCareUserInfo and the
 * serviceType extra. A radio group switches between them by hiding the current fragment and then
 * adding or showing the chosen one. Each fragment is therefore added once and keeps its state. The
 * back button finishes the activity, and the add button opens ServiceHistoryActivity with the same
 * type.
 */
package com.valredor.yundimember.activity.myhealthservice.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.myhealthservice.ServiceHistoryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约服务详情
 */
public class AppointmentServiecActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    
    private DifferentServiceFragment mDifferentServiceFragment;
    
    private AppointmentListFragment mAppointmentListFragment;
    
    private Button mTopTitletBack;
    
    private RadioGroup mMemberRemindRadioGroup;
    
    private RadioButton mLeftMemberRemindRadioBtn, mRightMemberRemindRadioBtn;
    
    private List<Fragment> mFragmentLists;
    
    /**
     * The fragment currently shown. It starts as a bare Fragment so that the first switch has
     * something to hide.
     */
    private Fragment mContent;
    
    private FragmentManager mFragmentManager;
    
    private Button mTopAddRemind;
    
    private SCUserModel mScUserModel = new SCUserModel();
    
    private Intent mIntent;
    
    private Bundle mBundle;
    
    private int mPreCheckPosition;
    
    private String mServiceType;
    
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_myuser_service);
        
        this.mIntent = getIntent();
        // Without extras, mServiceType stays null and both fragments receive that null type.
        if (mIntent != null && mIntent.getExtras() != null) {
            this.mBundle = mIntent.getExtras();
            this.mServiceType = mBundle.getString("serviceType");
        }
        this.mScUserModel = Utils.getUserCareUserInfo(this);
        
        mTopTitletBack = (Button) findViewById(R.id.activity_member_remind_btn_back);
        
        mTopAddRemind = (Button) findViewById(R.id.top_member_remind_btn_add);
        
        mMemberRemindRadioGroup = (RadioGroup) findViewById(R.id.activity_member_remind_group_top_radiogroup);
        
        mLeftMemberRemindRadioBtn = (RadioButton) findViewById(R.id.top_member_remind_left_radiobtn);
        
        mRightMemberRemindRadioBtn = (RadioButton) findViewById(R.id.top_member_remind_rigth_radiobtn);
        

        mFragmentLists = new ArrayList<Fragment>();
        mContent = new Fragment();
        
        // Both fragments are built up front; neither is attached until its tab is first selected.
        mDifferentServiceFragment = DifferentServiceFragment.newInstance(mScUserModel, mServiceType);
        mAppointmentListFragment = AppointmentListFragment.newInstance(mScUserModel, mServiceType);
        // 切换
        mFragmentManager = getSupportFragmentManager();
        // 填充列表
        mFragmentLists.add(mDifferentServiceFragment);
        mFragmentLists.add(mAppointmentListFragment);
        // 注册按钮监听
        this.mTopTitletBack.setOnClickListener(this);
        this.mTopAddRemind.setOnClickListener(this);
        
        mMemberRemindRadioGroup.setOnCheckedChangeListener(this);
        // Checking the left button fires onCheckedChanged, which shows the first fragment. This
        // has to come after setOnCheckedChangeListener, or nothing would be shown at start.
        mLeftMemberRemindRadioBtn.setChecked(true);
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.top_member_remind_left_radiobtn: {
                addFragmentStack(0);
            }
                break;
            case R.id.top_member_remind_rigth_radiobtn: {
                addFragmentStack(1);
            }
                break;
            default:
                break;
        }
    }
    
    /**
     * 切换页面
     * 
     * @param aFragmentIndex
     */
    private void addFragmentStack(int aFragmentIndex) {
        this.mPreCheckPosition = aFragmentIndex;
        
        FragmentTransaction lFT = mFragmentManager.beginTransaction();
        
        Fragment lFragment = mFragmentLists.get(aFragmentIndex);
        
        // Selecting the tab that is already shown commits an empty transaction.
        if (mContent != lFragment) {
            if (!lFragment.isAdded()) {
                // On first selection the fragment is added with its class name as tag. Later
                // selections only show it, so it is not recreated and keeps its loaded data.
                lFT.hide(mContent).add(R.id.fragment_group_content_layout, lFragment, lFragment.getClass().getName());
            } else {
                lFT.hide(mContent).show(lFragment);
            }
            mContent = lFragment;
        }
        
        lFT.commit();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_member_remind_btn_back:
                finish();
                break;
            case R.id.top_member_remind_btn_add:
                // The current type is passed on under the same serviceType key this activity
                // reads.
                openNextActivity(ServiceHistoryActivity.class, mServiceType);
                break;
            default:
                break;
        }
    }
    
    private void openNextActivity(Class<?> pClass, String type) {
        Intent intent = new Intent(this, pClass);
        Bundle bundle = new Bundle();
        bundle.putString("serviceType", type);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Activity session timing is reported to the analytics agent in onResume and onPause.
        MobclickAgent.onResume(this);
    }
    
}
