/*
 * Supplies the content and settings for a first-run guide run by BaseGuideActivity. It builds five
 * pages, each wrapping its own fragment, and they are shown in the order they are added. A dot
 * indicator is enabled and drawn with two bitmaps, one for the default state and one for the
 * selected state. entryApp closes the guide and opens the login screen.
 */
package com.valredor.yundimember.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.guide.FirstGuideFragment;
import com.valredor.yundimember.activity.guide.FourthGuideFragment;
import com.valredor.yundimember.activity.guide.LastGuideFragment;
import com.valredor.yundimember.activity.guide.SecondGuideFragment;
import com.valredor.yundimember.activity.guide.ThirdGuideFragment;
import com.valredor.yundimember.activity.widget.guideshowlib.BaseGuideActivity;
import com.valredor.yundimember.activity.widget.guideshowlib.SinglePage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseGuideActivity {

    private static final String TAG = "GuideActivity";
    /**
     * The same field is reassigned for each page, but every page is a new object, so the list
     * holds five distinct entries.
     */
    SinglePage mSinglePage;

    @Override
    public List<SinglePage> buildGuideContent() {
        List<SinglePage> singlePageList = new ArrayList<>();
        mSinglePage = new SinglePage();
        mSinglePage.mCustomFragment = new FirstGuideFragment();
        singlePageList.add(mSinglePage);

        mSinglePage = new SinglePage();
        mSinglePage.mCustomFragment = new SecondGuideFragment();
        singlePageList.add(mSinglePage);

        mSinglePage = new SinglePage();
        mSinglePage.mCustomFragment = new ThirdGuideFragment();
        singlePageList.add(mSinglePage);

        mSinglePage = new SinglePage();
        mSinglePage.mCustomFragment = new FourthGuideFragment();
        singlePageList.add(mSinglePage);

        mSinglePage = new SinglePage();
        mSinglePage.mCustomFragment = new LastGuideFragment();
        singlePageList.add(mSinglePage);

        return singlePageList;
    }

    @Override
    public boolean drawDot() {
        // Returning true makes the base class draw the page dots using dotDefault and dotSelected.
        return true;
    }

    @Override
    public Bitmap dotDefault() {
        // The bitmap is decoded again on every call. Nothing is cached here.
        return BitmapFactory.decodeResource(getResources(), R.drawable.icon_guide_dot_default);
    }

    @Override
    public Bitmap dotSelected() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.icon_guide_dot_selected);
    }

    /**
     * Finishing first removes the guide from the back stack, so pressing back on the login screen
     * does not return here.
     */
    public void entryApp() {
        finish();
        openActivity(LoginActivity.class);
    }

    @Override
    public int getPagerId() {
        // The id of the container view that the base class uses to host the pages.
        return R.id.guide_container;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
