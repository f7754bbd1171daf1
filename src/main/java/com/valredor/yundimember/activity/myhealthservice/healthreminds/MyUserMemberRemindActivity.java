/*
 * Hosts two reminder lists for the cared-for user, one for medicine and one for monitoring, and
 * switches between them with a two-button radio group at the top. onCreate reads the user, builds
 * both fragments with it, and checks the left button; that fires onCheckedChanged, which shows the
 * medicine list through addFragmentStack. Switching hides the current fragment and adds or shows
 * the other in one container, so each fragment keeps its views while hidden. The add button opens
 * the add screen for whichever tab is checked and passes the user under the key "user_info_name".
 * Page timing is reported to the analytics agent in onResume and onPause.
 */
package com.valredor.yundimember.activity.myhealthservice.healthreminds;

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
 * 闹钟提醒
 */
@SuppressWarnings("unused")
public class MyUserMemberRemindActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
    private int mPreCheckPosition;
    private SCUserModel mScUserModel;
    /**
     * 返回
     */
    private Button mTopTitletBack;

    private Button mTopAddRemind;// 添加按钮

    /**
     * fragment
     */
    private Fragment mContent;
    private MedicineRemindFragment mMedicineRemindFragment;
    private MonitorRemindFragment mMonitorRemindFragment;
    /**
     * Index 0 is the medicine fragment and index 1 the monitor fragment, matching the indexes
     * onCheckedChanged passes to addFragmentStack.
     */
    private List<Fragment> mFragmentLists;
    private FragmentManager mFragmentManager;

    /**
     * 跳转栏目布局
     */
    private RadioGroup mMemberRemindRadioGroup;
    private RadioButton mLeftMemberRemindRadioBtn;
    private RadioButton mRightMemberRemindRadioBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Turns off automatic activity timing; page timing comes instead from the onPageStart and
        // onPageEnd calls in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_myuser_manage_reminders);
        mScUserModel = Utils.getUserCareUserInfo(MyUserMemberRemindActivity.this);
        mTopTitletBack = (Button) findViewById(R.id.activity_member_remind_btn_back);
        mTopAddRemind = (Button) findViewById(R.id.top_member_remind_btn_add);

        mMemberRemindRadioGroup = (RadioGroup) findViewById(R.id.activity_member_remind_group_top_radiogroup);
        mLeftMemberRemindRadioBtn = (RadioButton) findViewById(R.id.top_member_remind_left_radiobtn);
        mRightMemberRemindRadioBtn = (RadioButton) findViewById(R.id.top_member_remind_rigth_radiobtn);

        mFragmentLists = new ArrayList<Fragment>();
        // Placeholder for the current fragment; it is never added, so the first switch hides it
        // and adds the chosen fragment.
        mContent = new Fragment();
        mMedicineRemindFragment = MedicineRemindFragment.newInstance("MedicineRemindFragment", 0,mScUserModel);
        // Both fragments get the same user; for the monitor fragment this sets its static user
        // field.
        mMonitorRemindFragment = MonitorRemindFragment.newInstance("MonitorRemindFragment", 1 ,mScUserModel);

        mFragmentManager = getSupportFragmentManager();

        mFragmentLists.add(mMedicineRemindFragment);
        mFragmentLists.add(mMonitorRemindFragment);

        mTopTitletBack.setOnClickListener(this);
        mTopAddRemind.setOnClickListener(this);
        mMemberRemindRadioGroup.setOnCheckedChangeListener(this);
        // Must follow setOnCheckedChangeListener: checking the left button fires onCheckedChanged,
        // which shows the first fragment; otherwise the container would start empty.
        mLeftMemberRemindRadioBtn.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        switch (checkedId)
        {
        case R.id.top_member_remind_left_radiobtn:// 服药提醒
            addFragmentStack(0);
            break;

        case R.id.top_member_remind_rigth_radiobtn:// 监测提醒
            addFragmentStack(1);
            break;
        }
    }

    /**
     * Example: the first left check adds fragment 0, tagged with its class name. A right check
     * then hides it and adds fragment 1, and checking left again hides 1 and only shows 0. Picking
     * the fragment already shown commits an empty transaction.
     */
    private void addFragmentStack(int aFragmentIndex)
    {
        mPreCheckPosition = aFragmentIndex;
        FragmentTransaction lFT = mFragmentManager.beginTransaction();
        Fragment lFragment = mFragmentLists.get(aFragmentIndex);
        if (mContent != lFragment)
        {
            if (!lFragment.isAdded())
            {
                lFT.hide(mContent).add(R.id.fragment_group_content_layout, lFragment, lFragment.getClass().getName());
            }
            else
            {
                lFT.hide(mContent).show(lFragment);
            }
            mContent = lFragment;
        }
        lFT.commit();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // 返回按钮
        case R.id.activity_member_remind_btn_back:
            finish();
            break;
        // 添加按钮
        case R.id.top_member_remind_btn_add:
            // The add button follows the checked tab: left opens the medicine add screen, and
            // right opens the monitor one.
            if (mLeftMemberRemindRadioBtn.isChecked())
            {
                addNewMedicineReminder();// 添加服药提醒
            }
            else
            {
                addNewMonitorReminder();// 添加监测提醒
            }
            break;
        }
    }
    /**
     * Doesn't call super and writes nothing, so no view or fragment state is put into the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    }
    private void openNextActivity(Class<?> pClass)
    {
        // Passes the user as the add methods do, but with plain startActivity, so no result comes
        // back.
        Intent intent = new Intent(MyUserMemberRemindActivity.this, pClass);// 跳转
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info_name", mScUserModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * 添加服药提醒
     */
    private void addNewMedicineReminder()
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info_name", mScUserModel);
        Intent intent = new Intent(MyUserMemberRemindActivity.this,AddMedicineReminderActivity.class);
        intent.putExtras(bundle);
        // Started for a result with request code 2006.
        startActivityForResult(intent, 2006);
    }
    /**
     * 添加监测提醒
     */
    private void addNewMonitorReminder()
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info_name", mScUserModel);
        Intent intent = new Intent(MyUserMemberRemindActivity.this,AddMonitorReminderActivity.class);
        intent.putExtras(bundle);
        // Request code 2007 is the one MonitorRemindFragment.onActivityResult checks for before it
        // reloads its list.
        startActivityForResult(intent,2007);
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // The page name here matches the one given to onPageEnd in onPause, so start and end pair
        // up.
        MobclickAgent.onPageStart("闹钟提醒");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("闹钟提醒");
        MobclickAgent.onPause(this);
    }
}
