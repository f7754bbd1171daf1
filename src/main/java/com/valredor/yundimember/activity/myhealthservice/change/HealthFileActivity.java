/*
 * Shows health file records as a grid of tab titles above a non-swiping pager that holds one
 * record fragment per title. initWidget picks the title array and grid width from the app type,
 * builds the fragments with the current user, and selects the starting page from the launch extra.
 * startInvoke then keeps the tab highlight and the pager in step on each tab tap. Only the
 * "CHINAJAPAN" and "HUASHAN" app types get an extra medicine scheme page, which moves the
 * discharge page from index 2 to index 3.
 */
package com.valredor.yundimember.activity.myhealthservice.change;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lzy.ninegrid.NineGridView;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.GlideImageLoader;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.adapter.TabPagerAdapter;
import com.valredor.yundimember.activity.myhealthservice.change.adapter.SelectFileTabAdapter;
import com.valredor.yundimember.activity.myhealthservice.change.healthfile.DischargeAbstractFileFragment;
import com.valredor.yundimember.activity.myhealthservice.change.healthfile.HospitalCheckFileFragment;
import com.valredor.yundimember.activity.myhealthservice.change.healthfile.MedicineSchemeFileFragment;
import com.valredor.yundimember.activity.myhealthservice.change.healthfile.VisitRecordFileFragment;
import com.valredor.yundimember.activity.widget.HeaderView;
import com.valredor.yundimember.activity.widget.NoScrollViewPager;

import java.util.Arrays;

/**
 * 健康档案
 */
public class HealthFileActivity extends BaseActivity {

    private Context mContext;
    /**
     * Page to open first, read from the EXTRA_HEALTH_FILES_PAGE_INDEX extra; it stays 0 when no
     * extras are supplied.
     */
    private int mPageIndex = 0;
    private String[] mFileTitles;
    private SCUserModel mScUserModel;
    private HeaderView mHeaderView;
    private RecyclerView mTabLayout;
    private NoScrollViewPager mViewPager;
    private SelectFileTabAdapter mTabAdapter;
    private TabPagerAdapter mTabPagerAdapter;
    private static final String EXTRA_HEALTH_FILES_PAGE_INDEX = "EXTRA_HEALTH_FILES_PAGE_INDEX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_files);
        mContext = this;
        // getInt returns 0 when the extras bundle lacks the key, so a missing index opens the
        // first page.
        if (getIntent() != null && getIntent().getExtras() != null)
            mPageIndex = getIntent().getExtras().getInt(EXTRA_HEALTH_FILES_PAGE_INDEX);
        // Views must be found before initWidget sets their adapters, and the tab adapter must
        // exist before startInvoke adds its click listener.
        initViews();
        initWidget();
        startInvoke();
    }

    private void initViews() {
        mHeaderView = (HeaderView) findViewById(R.id.hv_activity_health_files);
        mTabLayout = (RecyclerView) findViewById(R.id.rv_activity_health_files);
        mViewPager = (NoScrollViewPager) findViewById(R.id.nsvp_activity_health_files);
    }

    private void initWidget() {
        // Sets NineGridView's static image loader before any fragment renders images.
        NineGridView.setImageLoader(new GlideImageLoader());
        mScUserModel = Utils.getUserInfo(mContext);
        // Two app types get the cj title array and a four-column tab grid; every other type uses
        // the default array with three columns.
        if (Utils.getAppType(mContext).equals("CHINAJAPAN") || Utils.getAppType(mContext).equals("HUASHAN")) {
            mFileTitles = mContext.getResources().getStringArray(R.array.health_file_titles_cj);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
            mTabLayout.setLayoutManager(gridLayoutManager);
        } else if (Utils.getAppType(mContext).equals("ESHCHL")) {
            mFileTitles = mContext.getResources().getStringArray(R.array.health_file_titles);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            mTabLayout.setLayoutManager(gridLayoutManager);
        } else {
            mFileTitles = mContext.getResources().getStringArray(R.array.health_file_titles);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            mTabLayout.setLayoutManager(gridLayoutManager);
        }
        mTabAdapter = new SelectFileTabAdapter(mContext, Arrays.asList(mFileTitles));
        mTabLayout.setAdapter(mTabAdapter);
        mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        HospitalCheckFileFragment checkFileFragment = new HospitalCheckFileFragment();
        checkFileFragment.setScUserModel(mScUserModel);
        // Fragments must be added in title order, because the tab position and the pager position
        // are used as the same index.
        mTabPagerAdapter.addFragment(checkFileFragment, mFileTitles[0]);
        VisitRecordFileFragment visitRecordFileFragment = new VisitRecordFileFragment();
        visitRecordFileFragment.setScUserModel(mScUserModel);
        mTabPagerAdapter.addFragment(visitRecordFileFragment, mFileTitles[1]);
        // Only these app types get the medicine scheme page, at position 2.
        if (Utils.getAppType(mContext).equals("CHINAJAPAN") || Utils.getAppType(mContext).equals("HUASHAN")) {
            MedicineSchemeFileFragment medicineSchemeFileFragment = new MedicineSchemeFileFragment();
            medicineSchemeFileFragment.setScUserModel(mScUserModel);
            mTabPagerAdapter.addFragment(medicineSchemeFileFragment, mFileTitles[2]);
        }
        DischargeAbstractFileFragment dischargeAbstractFileFragment = new DischargeAbstractFileFragment();
        dischargeAbstractFileFragment.setScUserModel(mScUserModel);
        // The discharge page follows the medicine page when that page exists (index 3 of 4);
        // otherwise it sits at index 2 of 3, matching the title array in use.
        if (Utils.getAppType(mContext).equals("CHINAJAPAN") || Utils.getAppType(mContext).equals("HUASHAN")) {
            mTabPagerAdapter.addFragment(dischargeAbstractFileFragment, mFileTitles[3]);
        } else {
            mTabPagerAdapter.addFragment(dischargeAbstractFileFragment, mFileTitles[2]);
        }
        mViewPager.setAdapter(mTabPagerAdapter);
        // An index at or beyond the fragment count is ignored and the first page stays selected;
        // for example, index 3 with three pages leaves page 0 showing.
        if (mPageIndex < mTabPagerAdapter.getFragments().size()) {
            mTabAdapter.setSelectPosition(mPageIndex);
            mViewPager.setCurrentItem(mPageIndex);
        }
    }

    private void startInvoke() {
        // Tapping a tab highlights it and moves the pager to the same index.
        mTabAdapter.setOnClickListener(new SelectFileTabAdapter.OnClickListener() {
            @Override
            public void onTabItemClick(int position) {
                mTabAdapter.setSelectPosition(position);
                mViewPager.setCurrentItem(position);
            }
        });
    }
}
