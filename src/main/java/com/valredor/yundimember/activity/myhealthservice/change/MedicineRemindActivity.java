/*
 * Hosts the medicine reminder list in a single fragment container and opens the add-reminder
 * screen from the header's right button. onCreate builds the fragment list, which holds one
 * reminder fragment for the cared-for user, and shows index 0 through addFragmentStack.
 * addFragmentStack swaps the visible fragment by hiding the current one and adding or showing the
 * target, and mContent tracks which fragment is on display. Page analytics are reported by hand in
 * onResume and onPause because automatic activity duration tracking is switched off in onCreate.
 */
package com.valredor.yundimember.activity.myhealthservice.change;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.myhealthservice.healthreminds.AddMedicineReminderActivity;
import com.valredor.yundimember.activity.myhealthservice.healthreminds.MedicineRemindFragment;
import com.valredor.yundimember.activity.widget.HeaderView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MedicineRemindActivity extends BaseActivity {
    private HeaderView mHeaderView;
    private SCUserModel mScUserModel;
    private MedicineRemindFragment mMedicineRemindFragment;
    private Fragment mContent;
    private List<Fragment> mFragmentLists;
    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置页面跳转过程中不调用默认的页面跳转统计
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_medicine_remind);
        // Reads the cared-for user's info. The same model is given to the reminder fragment and to
        // the add-reminder screen.
        mScUserModel = Utils.getUserCareUserInfo(this);
        mHeaderView = (HeaderView) findViewById(R.id.hv_activity_medicine_remind);
        mFragmentManager = getSupportFragmentManager();
        mFragmentLists = new ArrayList<Fragment>();
        // A placeholder so that the first call to addFragmentStack has a current fragment to
        // compare with and hide before any real fragment is shown.
        mContent = new Fragment();
        mMedicineRemindFragment = MedicineRemindFragment.newInstance("MedicineRemindFragment", 0, mScUserModel);
        mFragmentLists.add(mMedicineRemindFragment);
        addFragmentStack(0);
        mHeaderView.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewMedicineReminder();
            }
        });
    }

    private void addFragmentStack(int fragmentIndex) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        Fragment toIndex = mFragmentLists.get(fragmentIndex);
        // The switch happens only when the target differs from the current fragment; asking for
        // the current index again just commits an empty transaction.
        if (mContent != toIndex) {
            // A fragment not yet added is added with its class name as tag; one already added is
            // only shown, so it keeps its state.
            if (!toIndex.isAdded()) {
                // 没有添加过
                fragmentTransaction.hide(mContent).add(R.id.ll_activity_medicine_remind_content, toIndex, toIndex.getClass().getName());
            } else {
                // 添加过
                fragmentTransaction.hide(mContent).show(toIndex);
            }
            mContent = toIndex;
        }
        fragmentTransaction.commit();
    }

    private void addNewMedicineReminder() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info_name", mScUserModel);
        Intent intent = new Intent(this, AddMedicineReminderActivity.class);
        intent.putExtras(bundle);
        // The screen is launched for a result with request code 2006.
        startActivityForResult(intent, 2006);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This page name is paired with onPageEnd in onPause, and both strings must match for the
        // page duration to be counted.
        MobclickAgent.onPageStart("闹钟提醒");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("闹钟提醒");
        MobclickAgent.onPause(this);
    }
}
