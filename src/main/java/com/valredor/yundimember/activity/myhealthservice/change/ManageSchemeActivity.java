/*
 * Shows the management scheme as a horizontal tab strip above a non-swiping pager of five
 * fragments, each given the current user. onCreate reads the starting page from the launch extra,
 * initWidget builds the tabs and pages, and startInvoke links tab taps to the pager. Tab titles
 * and fragments share the same index order, so both use positions 0 to 4 of manage_scheme_titles.
 */
package com.valredor.yundimember.activity.myhealthservice.change;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.adapter.TabPagerAdapter;
import com.valredor.yundimember.activity.myhealthservice.change.adapter.SelectSchemeTabAdapter;
import com.valredor.yundimember.activity.myhealthservice.change.managescheme.ControlTargetFragment;
import com.valredor.yundimember.activity.myhealthservice.change.managescheme.DosageScheduleFragment;
import com.valredor.yundimember.activity.myhealthservice.change.managescheme.LongReExamineFragment;
import com.valredor.yundimember.activity.myhealthservice.change.managescheme.MonitorSchemeFragment;
import com.valredor.yundimember.activity.myhealthservice.change.managescheme.ShortReExamineFragment;
import com.valredor.yundimember.activity.widget.NoScrollViewPager;

import java.util.Arrays;

/**
 * 管理方案
 */
public class ManageSchemeActivity extends BaseActivity {

    private Context mContext;
    /**
     * Page to open first, taken from EXTRA_MANAGE_SCHEME_PAGE_INDEX; it is 0 when no extras are
     * present or the key is absent.
     */
    private int mPageIndex = 0;
    private String[] mSchemeTitles;
    private SCUserModel mScUserModel;
    private RecyclerView mTabLayout;
    private NoScrollViewPager mViewPager;
    private SelectSchemeTabAdapter mTabAdapter;
    private TabPagerAdapter mTabPagerAdapter;
    private static final String EXTRA_MANAGE_SCHEME_PAGE_INDEX = "EXTRA_MANAGE_SCHEME_PAGE_INDEX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_scheme);
        mContext = this;
        if (getIntent() != null && getIntent().getExtras() != null)
            mPageIndex = getIntent().getExtras().getInt(EXTRA_MANAGE_SCHEME_PAGE_INDEX);
        initViews();
        initWidget();
        startInvoke();
    }

    private void initViews() {
        mTabLayout = (RecyclerView) findViewById(R.id.rv_activity_manage_scheme);
        mViewPager = (NoScrollViewPager) findViewById(R.id.nsvp_activity_manage_scheme);
    }

    private void initWidget() {
        mScUserModel = Utils.getUserInfo(mContext);
        // The five fragments read titles at indices 0 to 4, so this array resource must hold at
        // least five entries.
        mSchemeTitles = mContext.getResources().getStringArray(R.array.manage_scheme_titles);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mTabLayout.setLayoutManager(layoutManager);
        mTabAdapter = new SelectSchemeTabAdapter(mContext, Arrays.asList(mSchemeTitles));
        mTabLayout.setAdapter(mTabAdapter);
        mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // ControlTargetFragment receives the user through its factory method, while the other four
        // fragments get it through setScUserModel after construction.
        mTabPagerAdapter.addFragment(ControlTargetFragment.newInstance(mScUserModel), mSchemeTitles[0]);
        MonitorSchemeFragment monitorSchemeFragment = new MonitorSchemeFragment();
        monitorSchemeFragment.setScUserModel(mScUserModel);
        mTabPagerAdapter.addFragment(monitorSchemeFragment, mSchemeTitles[1]);
        DosageScheduleFragment dosageScheduleFragment = new DosageScheduleFragment();
        dosageScheduleFragment.setScUserModel(mScUserModel);
        mTabPagerAdapter.addFragment(dosageScheduleFragment, mSchemeTitles[2]);
        ShortReExamineFragment shortReExamineFragment = new ShortReExamineFragment();
        shortReExamineFragment.setScUserModel(mScUserModel);
        mTabPagerAdapter.addFragment(shortReExamineFragment, mSchemeTitles[3]);
        LongReExamineFragment longReExamineFragment = new LongReExamineFragment();
        longReExamineFragment.setScUserModel(mScUserModel);
        mTabPagerAdapter.addFragment(longReExamineFragment, mSchemeTitles[4]);
        mViewPager.setAdapter(mTabPagerAdapter);
        // The tab highlight and the pager page are both set from the same index, so they start in
        // step.
        mTabAdapter.setSelectPosition(mPageIndex);
        mViewPager.setCurrentItem(mPageIndex);
        // A limit of 5 keeps pages on either side of the current one alive, so once the pager has
        // laid out all five pages, none is destroyed while switching tabs.
        mViewPager.setOffscreenPageLimit(5);
    }

    private void startInvoke() {
        // Each tap highlights the tab and moves the pager to the same index.
        mTabAdapter.setOnClickListener(new SelectSchemeTabAdapter.OnClickListener() {
            @Override
            public void onTabItemClick(int position) {
                mTabAdapter.setSelectPosition(position);
                mViewPager.setCurrentItem(position);
            }
        });
    }
}
