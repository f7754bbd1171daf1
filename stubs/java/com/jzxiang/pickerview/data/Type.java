/* Stand-in for the jzxiang TimePickerDialog library, which is not served here: only the members this app calls, written from its callers. */
package com.jzxiang.pickerview.data;

/** Which fields the picker shows. */
public enum Type {
    ALL, YEAR_MONTH_DAY, YEAR_MONTH
}
