/* Stand-in for the jzxiang TimePickerDialog library, which is not served here: only the members this app calls, written from its callers. */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

/** Gets the picked time when the picker is confirmed. */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
