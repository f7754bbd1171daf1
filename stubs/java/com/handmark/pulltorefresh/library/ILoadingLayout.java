/* Stand-in for the Android-PullToRefresh library, which is not served here: only the members this app calls, written from its callers. */
package com.handmark.pulltorefresh.library;

/** The texts of the loading header and footer. */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
