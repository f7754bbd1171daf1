/*
 * onCreate asks the subclass for its pages once, builds a FrameLayout holding the ViewPager and an
 * optional dot row, and pages fragments from GuidePagerAdapter. Each page is either the subclass's
 * own fragment or an ElementPageFragment that draws the page's background and elements. The dot
 * bitmaps are fetched from dotDefault and dotSelected on every page change. buildGuideContent runs
 * before any layout, and mPages is read both by the adapter and by recreated fragments.
 */
package com.valredor.yundimember.activity.widget.guideshowlib;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valredor.yundimember.activity.BaseActivity;

import java.util.List;

/**
 * Guide screen: pages the SinglePages of buildGuideContent in a ViewPager (id getPagerId()),
 * starting on the first, with a row of dots under them when drawDot() is true.
 */
public abstract class BaseGuideActivity extends BaseActivity {

    /**
     * Filled once in onCreate; its size sets both the page count and the number of dots.
     */
    private List<SinglePage> mPages;
    private LinearLayout mDotLayout;

    public abstract List<SinglePage> buildGuideContent();

    public abstract boolean drawDot();

    public abstract Bitmap dotDefault();

    public abstract Bitmap dotSelected();

    public abstract int getPagerId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPages = buildGuideContent();
        FrameLayout root = new FrameLayout(this);
        ViewPager pager = new ViewPager(this);
        // FragmentPagerAdapter names its fragments after the container id, so the pager needs a
        // real id for its fragments to be found again after recreation.
        pager.setId(getPagerId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (drawDot()) {
            mDotLayout = new LinearLayout(this);
            mDotLayout.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // 40 dp above the bottom edge; at density 2 that is 80 px.
            lp.bottomMargin = (int) (40 * getResources().getDisplayMetrics().density);
            // 4 dp on each side of a dot, so neighbouring dots sit 8 dp apart.
            int gap = (int) (4 * getResources().getDisplayMetrics().density);
            // One empty ImageView per page; showDots fills in the bitmaps.
            for (int i = 0; i < mPages.size(); i++) {
                ImageView dot = new ImageView(this);
                dot.setPadding(gap, 0, gap, 0);
                mDotLayout.addView(dot);
            }
            root.addView(mDotLayout, lp);
        }
        setContentView(root);
        pager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots(position);
            }
        });
        // Selecting item 0 while it is already current does not call onPageSelected, so the first
        // dot is set by hand.
        pager.setCurrentItem(0);
        showDots(0);
    }

    private void showDots(int selected) {
        // No dot row exists when drawDot returned false.
        if (mDotLayout == null) {
            return;
        }
        Bitmap normal = dotDefault();
        Bitmap current = dotSelected();
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            ((ImageView) mDotLayout.getChildAt(i)).setImageBitmap(i == selected ? current : normal);
        }
    }

    private class GuidePagerAdapter extends FragmentPagerAdapter {

        GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            SinglePage page = mPages.get(position);
            // A fragment supplied by the subclass is returned as is, without the index argument.
            if (page.mCustomFragment != null) {
                return page.mCustomFragment;
            }
            ElementPageFragment fragment = new ElementPageFragment();
            // mPage is set directly for this instance; the index argument lets a fragment
            // recreated by the system, whose mPage is null, find its page again.
            fragment.mPage = page;
            Bundle args = new Bundle();
            args.putInt("guide_page_index", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return mPages.size();
        }
    }

    /** A page built from its background and elements. */
    public static class ElementPageFragment extends Fragment {
        SinglePage mPage;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout layout = new FrameLayout(inflater.getContext());
            // Rebuilds mPage from the activity's list when the fragment came back without it.
            if (mPage == null && getArguments() != null && getActivity() instanceof BaseGuideActivity) {
                mPage = ((BaseGuideActivity) getActivity()).mPages.get(getArguments().getInt("guide_page_index"));
            }
            // A page that cannot be found shows as an empty layout.
            if (mPage == null) {
                return layout;
            }
            layout.setBackgroundDrawable(mPage.mBackground);
            for (SingleElement element : mPage.mElementsList) {
                ImageView imageView = new ImageView(inflater.getContext());
                imageView.setImageDrawable(element.mContent);
                // Each element is wrapped to its own size and placed by its gravity; later
                // elements draw over earlier ones.
                layout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, element.mGravity));
            }
            return layout;
        }
    }
}
