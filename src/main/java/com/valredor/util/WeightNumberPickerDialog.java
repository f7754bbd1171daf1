/*
 * Wraps the shared number-picker dialog with fixed weight bounds and hands the picked value to one
 * listener. The listener type OnWNumberSetListener is its own interface, so a waist listener
 * cannot be set here, even though both interfaces declare the same method.
 */
package com.valredor.util;

import android.app.AlertDialog;
import android.content.Context;

import com.valredor.yundimember.R;

/**
 * Picks a weight in kg (10 to 250, starting at 60 when no value is given).
 */
public class WeightNumberPickerDialog extends NumberPickerDialog {

    public interface OnWNumberSetListener {
        void OnNumberSet(AlertDialog dialog, int number);
    }

    private OnWNumberSetListener mListener;

    public WeightNumberPickerDialog(Context context, String value) {
        super(context, R.string.picker_weight_title_util, 10, 250, 60, value);
    }

    public void setOnNumberSetListener(OnWNumberSetListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onNumberPicked(int number) {
        // A pick made before setOnNumberSetListener is called is not delivered to anyone.
        if (mListener != null) {
            mListener.OnNumberSet(this, number);
        }
    }
}
