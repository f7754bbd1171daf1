/* Stand-in for the happy DynamicViewPager widget library, which is not served here: only the members this app calls, written from its callers. */
package com.happy.widget;

/** One entry of a DynamicViewPager page: its text, its image and a tag for the click listener. */
public class DataItem {
    private String mText;
    private int mImageResId;
    private String mTag;

    public DataItem(String text, int imageResId, String tag) {
        mText = text;
        mImageResId = imageResId;
        mTag = tag;
    }

    public String getText() {
        return mText;
    }

    public int getImageResId() {
        return mImageResId;
    }

    public String getTag() {
        return mTag;
    }
}
