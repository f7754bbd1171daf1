/*
 * Each subclass passes its title, range and default to this constructor and overrides
 * onNumberPicked. The base class builds the NumberPicker, sets its starting value through
 * startValue and wires both buttons, so a subclass only decides where the picked number goes.
 */
package com.valredor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.valredor.yundimember.R;

/**
 * Dialog with one number wheel between min and max; confirming hands the picked number to
 * onNumberPicked. It starts on the given value, or on defaultValue when that is empty, not a
 * number or out of range.
 */
abstract class NumberPickerDialog extends AlertDialog {

    protected final NumberPicker mNumberPicker;

    NumberPickerDialog(Context context, int titleResId, int min, int max, int defaultValue, String value) {
        super(context);
        mNumberPicker = new NumberPicker(context);
        mNumberPicker.setMinValue(min);
        mNumberPicker.setMaxValue(max);
        // No wrap-around: scrolling stops at min and max instead of jumping from the top of the
        // range back to the bottom.
        mNumberPicker.setWrapSelectorWheel(false);
        // Blocks focus on the picker's inner edit field, so no keyboard opens and only the wheel
        // can change the value.
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The range is set before the value because NumberPicker clamps setValue to its current
        // min and max; the other order would clamp the start value against the default range.
        mNumberPicker.setValue(startValue(value, min, max, defaultValue));
        setTitle(titleResId);
        setView(mNumberPicker);
        setButton(BUTTON_POSITIVE, context.getString(R.string.confirm_util), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The wheel is read at the moment of confirming; the dialog closes afterwards.
                onNumberPicked(mNumberPicker.getValue());
            }
        });
        // With a null listener, cancel only closes the dialog and nothing is reported.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel_util), (OnClickListener) null);
    }

    /** The whole number in value when it lies in [min, max]; otherwise defaultValue. */
    static int startValue(String value, int min, int max, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        int number;
        try {
            // Parsing as a float accepts stored text such as " 80 " or "170.5"; Math.round then
            // picks the nearest whole number, so 170.5 gives 171.
            number = Math.round(Float.parseFloat(value.trim()));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        // An out-of-range number falls back instead of being clamped: 260 on a 50-250 picker
        // starts at the default 170, not at 250.
        return number < min || number > max ? defaultValue : number;
    }

    protected abstract void onNumberPicked(int number);
}
