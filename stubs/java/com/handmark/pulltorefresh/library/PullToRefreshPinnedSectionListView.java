/* Stand-in for the Android-PullToRefresh library, which is not served here: only the members this app calls, written from its callers. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.hb.views.PinnedSectionListView;

/** A PinnedSectionListView that refreshes when pulled. */
public class PullToRefreshPinnedSectionListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshPinnedSectionListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        PinnedSectionListView view = new PinnedSectionListView(context);
        // the list's first row is the (empty) loading header, so item positions start at 1
        view.addHeaderView(new FrameLayout(context), null, false);
        view.setId(android.R.id.list);
        return view;
    }
}
