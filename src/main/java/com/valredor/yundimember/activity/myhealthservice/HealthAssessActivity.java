/*
 * Shows two tabbed fragments, a doctor assessment and a health report, in one content area, and
 * switches between them from a RadioGroup. setContentView first looks the fragments up by their
 * class-name tags, since the manager may have kept them after recreation. It hides any it finds,
 * creates the missing ones and stores both in a list whose indexes match the tabs. Checking the
 * report tab fires onCheckedChanged, which calls addFragmentStack. addFragmentStack hides the
 * fragment in mContent and then adds or shows the target, so only one tab is visible. onResume and
 * onPause pair the MobclickAgent page and session calls.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HealthAssessActivity extends TitleActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "HealthAssessActivity";

    private RadioGroup mMyStaffHealthAssessRadioGroup;
    private RadioButton mRadioBtnMyStaffDoctorAssess, mRadioBtnMyStaffHealthReport;
    private DoctorAssessFragment mMyStaffDoctorAssessFragment;
    private HealthReportFragment mMyStaffHealthReportFragment;
    private List<Fragment> mFragmentLists;
    private FragmentManager mFragmentManager;
    private int mPreCheckPosition;
    private Fragment mContent;

    @Override
    protected void setContentView() throws Exception // 设置主体内容区域
    {
        // 关闭Activity默认的页面统计
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_mystaff_health_assess);

        mFragmentLists = new ArrayList<Fragment>();
        // mContent starts as a new Fragment that is neither tab, so the first addFragmentStack
        // call always takes the hide-and-add path.
        mContent = new Fragment();
        mFragmentManager = this.getSupportFragmentManager();
        // After recreation the manager restores the added fragments; reuse them hidden so the
        // selected tab below shows only one of them.
        mMyStaffDoctorAssessFragment = (DoctorAssessFragment) mFragmentManager
                .findFragmentByTag(DoctorAssessFragment.class.getName());
        mMyStaffHealthReportFragment = (HealthReportFragment) mFragmentManager
                .findFragmentByTag(HealthReportFragment.class.getName());
        // Restored fragments are hidden in their own transaction, committed before any tab is
        // selected.
        FragmentTransaction lRestoreFT = mFragmentManager.beginTransaction();
        if (mMyStaffDoctorAssessFragment == null) {
            mMyStaffDoctorAssessFragment = DoctorAssessFragment.newInstance("DoctorAssessFragment", 0);
        } else {
            lRestoreFT.hide(mMyStaffDoctorAssessFragment);
        }
        if (mMyStaffHealthReportFragment == null) {
            mMyStaffHealthReportFragment = HealthReportFragment.newInstance("HealthReportFragment", 1);
        } else {
            lRestoreFT.hide(mMyStaffHealthReportFragment);
        }
        lRestoreFT.commit();

        mRadioBtnMyStaffDoctorAssess = (RadioButton) findViewById(R.id.rbtn_top_doctor_assess);
        mRadioBtnMyStaffHealthReport = (RadioButton) findViewById(R.id.rbtn_top_health_report);
        // Insertion order sets the indexes: 0 is the doctor assessment and 1 is the health report,
        // matching the indexes passed in onCheckedChanged.
        mFragmentLists.add(mMyStaffDoctorAssessFragment);
        mFragmentLists.add(mMyStaffHealthReportFragment);

        mMyStaffHealthAssessRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_mystaff_health_assess);
        // The listener must be registered before the default check below, and the list must
        // already be filled, because the check runs addFragmentStack and that indexes
        // mFragmentLists.
        mMyStaffHealthAssessRadioGroup.setOnCheckedChangeListener(this);
        // Checking this button triggers onCheckedChanged with the report id, which calls
        // addFragmentStack(1) and makes the report the first visible tab.
        mRadioBtnMyStaffHealthReport.setChecked(true);// 设置默认选择

    }

    @Override
    protected void setChangeTitleText() throws Exception // 标题栏标题修改
    {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.mystaff_service_classify_health_record);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_top_doctor_assess: {
                addFragmentStack(0);
            }
                break;

            case R.id.rbtn_top_health_report: {
                addFragmentStack(1);
            }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the fragment at the given index in the list and hides the current one; mContent tracks
     * which fragment is visible between calls.
     */
    private void addFragmentStack(int aFragmentIndex) {
        mPreCheckPosition = aFragmentIndex;
        FragmentTransaction lFT = mFragmentManager.beginTransaction();
        Fragment lFragment = mFragmentLists.get(aFragmentIndex);
        // Reselecting the visible fragment leaves the transaction empty, so the commit changes
        // nothing.
        if (mContent != lFragment) {
            if (!lFragment.isAdded()) { // 先判断是否被add过
                // The tag is the class name, the same key setContentView looks up, so a recreated
                // activity finds and reuses these instances.
                lFT.hide(mContent).add(R.id.llyt_mystaff_health_assess_content, lFragment,
                        lFragment.getClass().getName()); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                lFT.hide(mContent).show(lFragment); // 隐藏当前的fragment，显示下一个
            }
            mContent = lFragment;
        }
        lFT.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here must match the one in onPause so each start has its end.
        MobclickAgent.onPageStart("健康报告");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("健康报告");
        // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
