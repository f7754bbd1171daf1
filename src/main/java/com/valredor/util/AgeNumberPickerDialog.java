/*
 * Age picker on top of NumberPickerDialog, which supplies the picker itself. The subclass only
 * fixes the range and the start value, and passes the picked number to its own listener with the
 * dialog.
 */
package com.valredor.util;

import android.app.AlertDialog;
import android.content.Context;

import com.valredor.yundimember.R;

/**
 * Picks an age in years (1 to 120, starting at 30 when no value is given).
 */
public class AgeNumberPickerDialog extends NumberPickerDialog {

    public interface OnWNumberSetListener {
        void OnNumberSet(AlertDialog dialog, int number);
    }

    private OnWNumberSetListener mListener;

    public AgeNumberPickerDialog(Context context, String value) {
        // Passes the title, the range 1 to 120, the fallback 30 and the given value to the base
        // dialog.
        super(context, R.string.picker_age_title_util, 1, 120, 30, value);
    }

    public void setOnNumberSetListener(OnWNumberSetListener listener) {
        this.mListener = listener;
    }

    /**
     * With no listener set, a picked number is dropped.
     */
    @Override
    protected void onNumberPicked(int number) {
        if (mListener != null) {
            mListener.OnNumberSet(this, number);
        }
    }
}
