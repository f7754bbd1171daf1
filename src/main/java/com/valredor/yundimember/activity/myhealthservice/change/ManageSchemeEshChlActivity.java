/*
 * Shows a scheme-management screen with a one-column tab list above a NoScrollViewPager. onCreate
 * reads an optional page index from the intent and binds the views. initWidget builds the tabs
 * from a string array and fills the pager with one dosage schedule fragment. startInvoke then
 * wires tab clicks to the pager. The tab adapter's selected position and the pager's current item
 * are kept in step, both at start and on each click.
 */
package com.valredor.yundimember.activity.myhealthservice.change;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.adapter.TabPagerAdapter;
import com.valredor.yundimember.activity.myhealthservice.change.adapter.SelectSchemeGridTabAdapter;
import com.valredor.yundimember.activity.myhealthservice.change.managescheme.DosageScheduleFragment;
import com.valredor.yundimember.activity.widget.NoScrollViewPager;

import java.util.Arrays;

public class ManageSchemeEshChlActivity extends BaseActivity {
    private Context mContext;
    private int mPageIndex = 0;
    private RecyclerView mTabLayout;
    private NoScrollViewPager mViewPager;
    private SCUserModel mScUserModel;
    private String[] mSchemeTitles;
    private SelectSchemeGridTabAdapter mTabAdapter;
    private TabPagerAdapter mTabPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_scheme);
        mContext = this;
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            // A missing key makes getInt return 0, so the first page is the default.
            mPageIndex = this.getIntent().getExtras().getInt("EXTRA_MANAGE_SCHEME_PAGE_INDEX");
        }
        mTabLayout = (RecyclerView) findViewById(R.id.rv_activity_manage_scheme);
        mViewPager = (NoScrollViewPager) findViewById(R.id.nsvp_activity_manage_scheme);
        initWidget();
        startInvoke();
    }

    private void initWidget() {
        mScUserModel = Utils.getUserInfo(mContext);
        mSchemeTitles = mContext.getResources().getStringArray(R.array.manage_scheme_esh_chl_titles);
        // A span count of 1 lays the tabs out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        mTabLayout.setLayoutManager(gridLayoutManager);
        mTabAdapter = new SelectSchemeGridTabAdapter(mContext, Arrays.asList(mSchemeTitles));
        mTabLayout.setAdapter(mTabAdapter);
        mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        DosageScheduleFragment dosageScheduleFragment = new DosageScheduleFragment();
        dosageScheduleFragment.setScUserModel(mScUserModel);
        // Only one fragment is added, titled with the first array entry, so the pager holds one
        // page however many titles the array has.
        mTabPagerAdapter.addFragment(dosageScheduleFragment, mSchemeTitles[0]);
        mViewPager.setAdapter(mTabPagerAdapter);
        // The index is checked against the fragment count. With one fragment, an extra of 2 fails
        // the check, so neither the tab selection nor the pager is changed from its default.
        if (mPageIndex < mTabPagerAdapter.getFragments().size()) {
            mTabAdapter.setSelectPosition(mPageIndex);
            mViewPager.setCurrentItem(mPageIndex);
        }
    }

    private void startInvoke() {
        mTabAdapter.setOnClickListener(new SelectSchemeGridTabAdapter.OnClickListener() {
            @Override
            public void onTabItemClick(int position) {
                // The tab selection is set before the page is switched, so the highlighted tab
                // matches the page on display.
                mTabAdapter.setSelectPosition(position);
                mViewPager.setCurrentItem(position);
            }
        });
    }
}
