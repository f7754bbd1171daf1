/*
 * Plain holder: ElementPageFragment shows mContent in an ImageView placed by mGravity.
 */
package com.valredor.yundimember.activity.widget.guideshowlib;

import android.graphics.drawable.Drawable;

/**
 * A picture placed on a guide page, at a gravity within the page.
 */
public class SingleElement {
    public Drawable mContent;
    public int mGravity;
}
