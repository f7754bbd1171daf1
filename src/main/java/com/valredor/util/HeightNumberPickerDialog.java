/*
 * Wraps NumberPickerDialog for heights. The constructor fixes the title and range, the confirm
 * button reaches onNumberPicked, and that method forwards the number, together with this dialog,
 * to the listener set most recently.
 */
package com.valredor.util;

import android.app.AlertDialog;
import android.content.Context;

import com.valredor.yundimember.R;

/**
 * Picks a height in cm (50 to 250, starting at 170 when no value is given).
 */
public class HeightNumberPickerDialog extends NumberPickerDialog {

    public interface OnNumberSetListener {
        void OnNumberSet(AlertDialog dialog, int number);
    }

    private OnNumberSetListener mListener;

    public HeightNumberPickerDialog(Context context, String value) {
        super(context, R.string.picker_height_title_util, 50, 250, 170, value);
    }

    public void setOnNumberSetListener(OnNumberSetListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onNumberPicked(int number) {
        // With no listener set, a confirmed pick goes nowhere, though the button still closes the
        // dialog.
        if (mListener != null) {
            mListener.OnNumberSet(this, number);
        }
    }
}
