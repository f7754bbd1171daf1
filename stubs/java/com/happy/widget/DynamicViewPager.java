/* Stand-in for the happy DynamicViewPager widget library, which is not served here: only the members this app calls, written from its callers. */
package com.happy.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A ViewPager of pages of items (see DynamicPagerAdapter) that reports taps on the items. */
public class DynamicViewPager extends ViewPager {

    public interface OnPageItemClickListener {
        void onPageItemClick(int itemPage, int itemPosition, String itemTag, DataItem dataItem);
    }

    private OnPageItemClickListener mPageItemClickListener;

    public DynamicViewPager(Context context) {
        super(context);
    }

    public DynamicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageItemClickListener(OnPageItemClickListener listener) {
        mPageItemClickListener = listener;
    }

    void onItemClick(int page, int position, DataItem item) {
        if (mPageItemClickListener != null) {
            mPageItemClickListener.onPageItemClick(page, position, item.getTag(), item);
        }
    }
}
