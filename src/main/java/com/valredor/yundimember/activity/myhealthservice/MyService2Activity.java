/*
 * Hosts two fragment tabs for the care user's services, a purchase view and an appointment view,
 * switched by a two-button radio group in the header. Both fragments are built once in onCreate
 * from the same user and kept in mFragmentLists, whose order matches the indices onCheckedChanged
 * passes. Switching hides the current fragment and adds or shows the chosen one, so each keeps its
 * state instead of being created again. The header back button closes the screen, and the add
 * button opens the service history with the user.
 */
package com.valredor.yundimember.activity.myhealthservice;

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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务界面
 *
 */
public class MyService2Activity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
    private Fragment mContent;
    private List<Fragment> mFragmentLists;
    private FragmentManager mFragmentManager;
    private RadioGroup mMemberRemindRadioGroup;
    private RadioButton mLeftMemberRemindRadioBtn;
    private RadioButton mRightMemberRemindRadioBtn;
    private Button mTopTitletBack, mTopAddRemind;
    /**
     * Replaced in onCreate by the stored care user; this default instance only exists until then.
     */
    private SCUserModel mScUserModel=new SCUserModel();
    private int mPreCheckPosition;
    private PurchaseServiceFragment mPurchaseServiceFragment;
    private MyAppointmentFragment mMyAppointmentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_myuser_service);
        mScUserModel= Utils.getUserCareUserInfo(this);

        mTopTitletBack = (Button) findViewById(R.id.activity_member_remind_btn_back);
        mTopAddRemind = (Button) findViewById(R.id.top_member_remind_btn_add);
        mMemberRemindRadioGroup = (RadioGroup) findViewById(R.id.activity_member_remind_group_top_radiogroup);
        mLeftMemberRemindRadioBtn = (RadioButton) findViewById(R.id.top_member_remind_left_radiobtn);
        mRightMemberRemindRadioBtn = (RadioButton) findViewById(R.id.top_member_remind_rigth_radiobtn);

        mFragmentLists = new ArrayList<Fragment>();
        // Placeholder for the current fragment so the first switch has something to hide; it is
        // never added.
        mContent = new Fragment();

        mPurchaseServiceFragment = PurchaseServiceFragment.newInstance(mScUserModel);
        mMyAppointmentFragment = MyAppointmentFragment.newInstance(mScUserModel);

        mFragmentManager = getSupportFragmentManager();
        // Index 0 is the purchase fragment and index 1 the appointment fragment, matching the left
        // and right buttons.
        mFragmentLists.add(mPurchaseServiceFragment);
        mFragmentLists.add(mMyAppointmentFragment);

        mTopTitletBack.setOnClickListener(this);
        mTopAddRemind.setOnClickListener(this);
        // The listener is set before the left button is checked below, so that check runs
        // onCheckedChanged and shows the first fragment.
        mMemberRemindRadioGroup.setOnCheckedChangeListener(this);

        mLeftMemberRemindRadioBtn.setChecked(true);


    }

    /**
     * Because super is not called, no fragment state goes into the bundle, so a recreated activity
     * holds only the fragments onCreate builds again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // state is intentionally not saved
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        switch(checkedId)
        {
            case R.id.top_member_remind_left_radiobtn:
                addFragmentStack(0);
                break;
            case R.id.top_member_remind_rigth_radiobtn:
                addFragmentStack(1);
                break;
            default:
                break;
        }
    }

    // fragment 切换
    private void addFragmentStack(int aFragmentIndex)
    {
        mPreCheckPosition = aFragmentIndex;
        FragmentTransaction lFT = mFragmentManager.beginTransaction();
        Fragment lFragment = mFragmentLists.get(aFragmentIndex);
        // Choosing the tab already shown skips the hide and show, and the empty transaction is
        // still committed.
        if (mContent != lFragment)
        {
            // A fragment is added only on its first selection, tagged with its class name; later
            // selections just show it again.
            if (!lFragment.isAdded()) // 先判断是否被add过
                // 隐藏当前的fragment，add下一个到Activity中
                lFT.hide(mContent)
                        .add(R.id.fragment_group_content_layout, lFragment,
                                lFragment.getClass().getName());
            else
            {
                // 隐藏当前的fragment，显示下一个
                lFT.hide(mContent).show(lFragment);
            }
            // mContent tracks the visible fragment so the next switch knows which one to hide.
            mContent = lFragment;
        }
        lFT.commit();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.activity_member_remind_btn_back:
                finish();
                break;
            case R.id.top_member_remind_btn_add:
                openNextActivity(ServiceHistoryActivity.class);
                break;
            default:
                break;
        }
    }

    private void openNextActivity(Class<?> pClass)
    {
        Intent intent = new Intent(MyService2Activity.this,pClass);
        Bundle bundle = new Bundle();
        // The history screen receives the care user under "user_info_name".
        bundle.putSerializable("user_info_name",mScUserModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Paired with onResume so analytics sessions start and stop with the screen's visibility.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
