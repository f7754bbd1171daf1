/*
 * Wraps the shared number-picker dialog with fixed waist bounds and hands the picked value to a
 * single listener. The base dialog calls the onNumberPicked hook. If no listener has been set, the
 * chosen number is dropped.
 */
package com.valredor.util;

import android.app.AlertDialog;
import android.content.Context;

import com.valredor.yundimember.R;

/**
 * Picks a waist in cm (30 to 200, starting at 80 when no value is given).
 */
public class WaistNumberPickerDialog extends NumberPickerDialog {

    public interface OnNumberSetListener {
        void OnNumberSet(AlertDialog dialog, int number);
    }

    private OnNumberSetListener mListener;

    public WaistNumberPickerDialog(Context context, String value) {
        super(context, R.string.picker_waist_title_util, 30, 200, 80, value);
    }

    public void setOnNumberSetListener(OnNumberSetListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onNumberPicked(int number) {
        if (mListener != null) {
            // Passes this dialog as the AlertDialog argument, so one listener can tell several
            // picker dialogs apart or close the one that fired.
            mListener.OnNumberSet(this, number);
        }
    }
}
