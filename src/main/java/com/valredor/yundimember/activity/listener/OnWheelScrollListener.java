/*
 * A pair of WheelView callbacks, one for when scrolling starts and one for when it finishes.
 */
package com.valredor.yundimember.activity.listener;

import com.valredor.yundimember.activity.widget.WheelView;

public interface OnWheelScrollListener {
      
       void onScrollingStarted(WheelView wheel);

       void onScrollingFinished(WheelView wheel);
}
