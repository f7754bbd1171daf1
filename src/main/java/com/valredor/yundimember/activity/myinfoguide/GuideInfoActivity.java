/*
 * Hosts the guide pages in a NoScrollViewPager and changes the page when a "BROADCAST_GUIDE_INFO"
 * broadcast carries a target index under "BUNDLE_GUIDE_INFO_STEP". The adapter receives the model
 * from Utils.getUserCareUserInfo, and the pages send the broadcast from their button and
 * save-success handlers. The receiver lives from onCreate to onDestroy and is registered after the
 * pager is set, so every step finds it.
 */
package com.valredor.yundimember.activity.myinfoguide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.adapter.GuideInfoPagerAdapter;
import com.valredor.yundimember.activity.widget.NoScrollViewPager;

public class GuideInfoActivity extends BaseActivity {
    private NoScrollViewPager mViewPager;
    private SCUserModel mUserModel;
    private GuideInfoPagerAdapter mGuideInfoPagerAdapter;
    /**
     * Created with the activity so that the same instance is registered and later unregistered.
     */
    private GuideInfoStepReceiver mGuideInfoStepReceiver = new GuideInfoStepReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_info);
        mUserModel = Utils.getUserCareUserInfo(this);
        mViewPager = (NoScrollViewPager) findViewById(R.id.nsvp_activity_guide_info);
        initViewPager();

        registerReceiver(mGuideInfoStepReceiver, new IntentFilter("BROADCAST_GUIDE_INFO"));
    }

    private void initViewPager() {
        mGuideInfoPagerAdapter = new GuideInfoPagerAdapter(getSupportFragmentManager(), mUserModel);
        mViewPager.setAdapter(mGuideInfoPagerAdapter);
        mViewPager.setCurrentItem(0);
        // All three callbacks are empty, so selecting a page triggers no work here.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The index is passed on unchecked; ViewPager clamps an out-of-range value to its first or
     * last page.
     */
    public void setPage(int page) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(page);
        }
    }

    private class GuideInfoStepReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                // An intent with extras but no step key goes to index 1; an intent without extras
                // is ignored.
                int step = intent.getExtras().getInt("BUNDLE_GUIDE_INFO_STEP", 1);
                setPage(step);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // destroyed activity.
        unregisterReceiver(mGuideInfoStepReceiver);
    }

}
