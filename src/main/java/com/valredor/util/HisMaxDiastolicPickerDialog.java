/*
 * Wraps NumberPickerDialog for the highest diastolic value. The superclass builds the wheel and
 * buttons, and confirming calls onNumberPicked, which hands the number and this dialog to the
 * stored listener.
 */
package com.valredor.util;

import android.app.AlertDialog;
import android.content.Context;

import com.valredor.yundimember.R;

/**
 * Picks the highest diastolic pressure in mmHg (30 to 200, starting at 90 when no value is given).
 */
public class HisMaxDiastolicPickerDialog extends NumberPickerDialog {

    public interface OnNumberSetListener {
        void OnNumberSet(AlertDialog dialog, int number);
    }

    /**
     * Only one listener is held, so each call to setOnNumberSetListener replaces the previous one.
     */
    private OnNumberSetListener mListener;

    public HisMaxDiastolicPickerDialog(Context context, String value) {
        super(context, R.string.picker_diastolic_title_util, 30, 200, 90, value);
    }

    public void setOnNumberSetListener(OnNumberSetListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onNumberPicked(int number) {
        // A null listener means the pick is dropped without error.
        if (mListener != null) {
            mListener.OnNumberSet(this, number);
        }
    }
}
