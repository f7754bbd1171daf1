package com.valredor.yundimember.activity.listener;

import com.valredor.yundimember.activity.widget.WheelView;

/**
 * Receives the wheel and the item value before and after a change of current item.
 */
public interface OnWheelChangedListener {
    
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
