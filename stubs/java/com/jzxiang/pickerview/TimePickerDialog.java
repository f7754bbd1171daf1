/* Stand-in for the jzxiang TimePickerDialog library, which is not served here: only the members this app calls, written from its callers. */
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * A dialog of number wheels (year, month, day and, for Type.ALL, hour and minute). Confirming it
 * passes the picked time, kept between the minimum and maximum, to the OnDateSetListener.
 */
public class TimePickerDialog extends DialogFragment {

    private Type mType = Type.ALL;
    private boolean mCyclic = true;
    private long mMinMillseconds;
    private long mMaxMillseconds;
    private long mCurrentMillseconds;
    private int mThemeColor = Color.rgb(0x33, 0xb5, 0xe5);
    private String mTitle = "";
    private OnDateSetListener mCallBack;

    private NumberPicker mYear, mMonth, mDay, mHour, mMinute;

    public TimePickerDialog() {
    }

    /**
     * The public library draws its own wheel views under a title bar with cancel and sure buttons,
     * while this stub builds a platform AlertDialog of NumberPickers, so the theme colour here
     * only tints the OK and Cancel button text.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar min = calendar(mMinMillseconds);
        Calendar max = calendar(mMaxMillseconds);
        Calendar current = calendar(mCurrentMillseconds);

        LinearLayout wheels = new LinearLayout(getActivity());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        mYear = addWheel(wheels, min.get(Calendar.YEAR), max.get(Calendar.YEAR), current.get(Calendar.YEAR));
        mMonth = addWheel(wheels, 1, 12, current.get(Calendar.MONTH) + 1);
        if (mType != Type.YEAR_MONTH) {
            mDay = addWheel(wheels, 1, current.getActualMaximum(Calendar.DAY_OF_MONTH), current.get(Calendar.DAY_OF_MONTH));
            NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
                    mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            };
            mYear.setOnValueChangedListener(dayRange);
            mMonth.setOnValueChangedListener(dayRange);
        }
        if (mType == Type.ALL) {
            mHour = addWheel(wheels, 0, 23, current.get(Calendar.HOUR_OF_DAY));
            mMinute = addWheel(wheels, 0, 59, current.get(Calendar.MINUTE));
        }

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (mCallBack != null) {
                            mCallBack.onDateSet(TimePickerDialog.this, getCurrentMillSeconds());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Button sure = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (sure != null) {
                    sure.setTextColor(mThemeColor);
                }
                if (cancel != null) {
                    cancel.setTextColor(mThemeColor);
                }
            }
        });
        return dialog;
    }

    private NumberPicker addWheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(min);
        picker.setMaxValue(Math.max(min, max));
        picker.setValue(Math.max(min, Math.min(value, picker.getMaxValue())));
        picker.setWrapSelectorWheel(mCyclic);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    /** The time the wheels show, kept between the minimum and maximum. */
    public long getCurrentMillSeconds() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, mYear.getValue());
        c.set(Calendar.MONTH, mMonth.getValue() - 1);
        c.set(Calendar.DAY_OF_MONTH, mDay == null ? 1 : Math.min(mDay.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        c.set(Calendar.HOUR_OF_DAY, mHour == null ? 0 : mHour.getValue());
        c.set(Calendar.MINUTE, mMinute == null ? 0 : mMinute.getValue());
        long millis = c.getTimeInMillis();
        if (mMinMillseconds > 0 && millis < mMinMillseconds) {
            millis = mMinMillseconds;
        }
        if (mMaxMillseconds > 0 && millis > mMaxMillseconds) {
            millis = mMaxMillseconds;
        }
        return millis;
    }

    public static class Builder {
        private final TimePickerDialog mDialog = new TimePickerDialog();

        public Builder() {
            long now = System.currentTimeMillis();
            mDialog.mCurrentMillseconds = now;
            mDialog.mMinMillseconds = now - 50L * 365 * 24 * 3600 * 1000;
            mDialog.mMaxMillseconds = now + 50L * 365 * 24 * 3600 * 1000;
        }

        public Builder setType(Type type) {
            mDialog.mType = type;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            mDialog.mCyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            mDialog.mMinMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mDialog.mMaxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mDialog.mCurrentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            mDialog.mThemeColor = color;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mDialog.mTitle = title;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            mDialog.mCallBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            return mDialog;
        }
    }
}
