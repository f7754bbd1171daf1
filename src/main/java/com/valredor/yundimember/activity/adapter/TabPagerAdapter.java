/*
 * Keeps fragments, titles and optional icon URLs in three lists kept in step by index. Position i
 * across them describes one tab.
 */
package com.valredor.yundimember.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of tab fragments, each with a title and, optionally, an icon URL for its tab.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<Fragment>();
    private final List<String> mFragmentTitles = new ArrayList<String>();
    /**
     * Holds null where a tab was added without an icon.
     */
    private final List<String> mFragmentIconUrls = new ArrayList<String>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        addFragment(fragment, title, null);
    }

    /**
     * Adds to all three lists together, which keeps their sizes equal so index lookups stay
     * aligned.
     */
    public void addFragment(Fragment fragment, String title, String iconUrl) {
        mFragments.add(fragment);
        mFragmentTitles.add(title);
        mFragmentIconUrls.add(iconUrl);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from the fragment list, which matches the other two because only
        // addFragment adds to them.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitles.get(position);
    }

    /**
     * Returns the live list itself. Adding to it directly skips the title and icon lists and
     * breaks their alignment.
     */
    public List<Fragment> getFragments() {
        return mFragments;
    }

    public List<String> getFragmentTitles() {
        return mFragmentTitles;
    }

    public List<String> getFragmentIconUrls() {
        return mFragmentIconUrls;
    }
}
