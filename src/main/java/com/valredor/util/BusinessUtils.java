/*
 * Builds the fixed header row of the scheme tables from string resources.
 */
package com.valredor.util;

import android.content.Context;

import com.valredor.yundimember.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fixed content of the scheme tables.
 */
public class BusinessUtils {

    /** Header row of a scheme table: the time column, then Monday to Sunday. */
    public static List<String> getList(Context context) {
        List<String> list = new ArrayList<String>();
        list.add(context.getString(R.string.form_head_time_util));
        // Day names and their order come from the weekdays array resource, so the row is one time
        // label plus however many entries that array holds.
        list.addAll(Arrays.asList(context.getResources().getStringArray(R.array.weekdays)));
        return list;
    }
}
