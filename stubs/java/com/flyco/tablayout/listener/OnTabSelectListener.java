/* Stand-in for the FlycoTabLayout library, which is not served here: only the members this app calls, written from its callers. */
package com.flyco.tablayout.listener;

/** Told when a tab is tapped: a new one, or the one already selected. */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
