/*
 * Builds a DatePicker limited to today and starts it at the given time, clamped to now. The
 * confirm button turns the picked day into milliseconds for the listener.
 */
package com.valredor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.valredor.yundimember.R;

import java.util.Calendar;

/**
 * Picks a past date (today at the latest), starting on the given time in milliseconds. dialogId
 * names which date a screen asks for; the dialog works the same for each.
 */
public class DatePickerDialog extends AlertDialog {

    public interface OnDateTimeSetListener {
        void OnDateTimeSet(AlertDialog dialog, long date);
    }

    private final DatePicker mDatePicker;
    private OnDateTimeSetListener mListener;

    /**
     * dialogId is accepted but not used by any code in this class.
     */
    public DatePickerDialog(Context context, long date, int dialogId) {
        super(context);
        mDatePicker = new DatePicker(context);
        // Later days can't be picked.
        mDatePicker.setMaxDate(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        // A start date in the future is pulled back to now, since the picker can't show a day past
        // its maximum.
        calendar.setTimeInMillis(Math.min(date, System.currentTimeMillis()));
        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        setTitle(R.string.picker_date_title_util);
        setView(mDatePicker);
        setButton(BUTTON_POSITIVE, context.getString(R.string.confirm_util), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is read when the button is tapped, so it may be set any time before
                // that.
                if (mListener != null) {
                    Calendar picked = Calendar.getInstance();
                    // clear zeroes the time fields, so the result is local midnight of the picked
                    // day, not the current time of day.
                    picked.clear();
                    picked.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                    mListener.OnDateTimeSet(DatePickerDialog.this, picked.getTimeInMillis());
                }
            }
        });
        // A null click listener just dismisses the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel_util), (OnClickListener) null);
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
        this.mListener = listener;
    }
}
