/* Stand-in for the ConvenientBanner library, which is not served here: only the members this app calls, written from its callers. */
package com.bigkoo.convenientbanner.listener;

/** Told which banner page was clicked. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
