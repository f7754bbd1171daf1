/*
 * A TimePicker that adds no behaviour and offers only the constructor taking context, attributes
 * and a default style.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

public class BaseTimePicker extends TimePicker {

    public BaseTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
