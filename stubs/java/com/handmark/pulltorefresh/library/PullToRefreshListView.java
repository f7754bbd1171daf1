/* Stand-in for the Android-PullToRefresh library, which is not served here: only the members this app calls, written from its callers. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/** A ListView that refreshes when pulled. Its first row is the loading header, as in the library. */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Unlike the library, this stub does not pass the layout attributes to the list.
        ListView view = new ListView(context);
        // the list's first row is the (empty) loading header, so item positions start at 1
        view.addHeaderView(new FrameLayout(context), null, false);
        view.setId(android.R.id.list);
        return view;
    }
}
