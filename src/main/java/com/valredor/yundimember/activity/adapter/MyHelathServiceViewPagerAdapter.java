/*
 * Supplies the two fixed pages of the health service pager: page 0 with six service tiles and page
 * 1 with two. Each tile passes its click, with the tapped view, to the one OnPageClickListener, so
 * the listener tells tiles apart by the view it receives. instantiateItem inflates a page, adds it
 * to the ViewPager and returns the page view as its key. isViewFromObject matches on that view,
 * and destroyItem removes it again. The listener is read at click time, so it can be set before or
 * after the pages are built.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.litesuits.android.async.Log;
import com.valredor.yundimember.R;

/**
 * 健康服务界面ViewPagerAdapter
 */
public class MyHelathServiceViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * May stay null, and each tile checks it before calling.
     */
    private OnPageClickListener mPageClickListener;

    public MyHelathServiceViewPagerAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Only positions 0 and 1 exist, matching the two branches in instantiateItem.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so equality is enough.
        return view.equals(object);
    }


    @Override
    public void finishUpdate(View container) {
        // Only hands on to PagerAdapter and adds nothing.
        super.finishUpdate(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // Logged at error level each time a page is built.
        Log.e(MyHelathServiceViewPagerAdapter.class.getSimpleName(), "instantiateItem: " + position);
        if (position == 0) {
            // Inflated without attaching, because addView below does the attaching.
            view = mInflater.inflate(R.layout.fragment_health_service_basic_one, container, false);
            View myServiceView = view.findViewById(R.id.health_service_my_service);
            // Each of the six tiles on this page gets the same forwarding listener. The null check
            // lets taps happen before a listener is set.
            myServiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPageClickListener != null) {
                        mPageClickListener.OnPageClick(v);
                    }
                }
            });
            View telePhoneView = view.findViewById(R.id.health_service_tele_phone);
            telePhoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPageClickListener != null) {
                        mPageClickListener.OnPageClick(v);
                    }
                }
            });
            View healthMallView = view.findViewById(R.id.health_service_health_mall);
            healthMallView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPageClickListener != null) {
                        mPageClickListener.OnPageClick(v);
                    }
                }
            });
            View onlineView = view.findViewById(R.id.health_service_online);
            onlineView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPageClickListener != null) {
                        mPageClickListener.OnPageClick(v);
                    }
                }
            });

            View healthReportView = view.findViewById(R.id.health_service_health_report);
            healthReportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPageClickListener != null) {
                        mPageClickListener.OnPageClick(v);
                    }
                }
            });

            View monitorRegimenView = view.findViewById(R.id.health_service_monitor_regimen);
            monitorRegimenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPageClickListener != null) {
                        mPageClickListener.OnPageClick(v);
                    }
                }
            });

        } else if (position == 1) {
            // The second page has two tiles, wired the same way.
            view = mInflater.inflate(R.layout.fragment_health_service_basic_two, container, false);
            View lifeStyleView = view.findViewById(R.id.health_service_control_target);
            lifeStyleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPageClickListener != null) {
                        mPageClickListener.OnPageClick(v);
                    }
                }
            });

            View medicationRegimenView = view.findViewById(R.id.health_service_medication_regimen);
            medicationRegimenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPageClickListener != null) {
                        mPageClickListener.OnPageClick(v);
                    }
                }
            });


        }
        // The container has to be a ViewPager, or this cast throws ClassCastException.
        ViewPager viewPager = (ViewPager) container;
        // The page is inserted at child index 0 and returned as the page's key.
        viewPager.addView(view, 0);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it is removed straight from the
        // container.
        container.removeView((View) object);


    }

    /**
     * Pages already built use the new listener on their next tap, since the field is read on each
     * click.
     */
    public void setPageClickListener(OnPageClickListener pageClickListener) {
        this.mPageClickListener = pageClickListener;
    }

    public interface OnPageClickListener {
        /**
         * Receives the tapped tile view, for example the one with id health_service_online.
         */
        void OnPageClick(View view);
    }

}
