/*
 * Wraps NumberPickerDialog for the highest systolic value. Confirming calls onNumberPicked, which
 * passes the number and this dialog to the stored listener.
 */
package com.valredor.util;

import android.app.AlertDialog;
import android.content.Context;

import com.valredor.yundimember.R;

/**
 * Picks the highest systolic pressure in mmHg (60 to 300, starting at 140 when no value is given).
 */
public class HisMaxSystolicPickerDialog extends NumberPickerDialog {

    /**
     * This nested interface is its own type, separate from the same-shaped listeners of the other
     * picker dialogs, so an implementation of one does not fit the others.
     */
    public interface OnNumberSetListener {
        void OnNumberSet(AlertDialog dialog, int number);
    }

    private OnNumberSetListener mListener;

    public HisMaxSystolicPickerDialog(Context context, String value) {
        super(context, R.string.picker_systolic_title_util, 60, 300, 140, value);
    }

    public void setOnNumberSetListener(OnNumberSetListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onNumberPicked(int number) {
        // Nothing is reported when no listener was set.
        if (mListener != null) {
            mListener.OnNumberSet(this, number);
        }
    }
}
