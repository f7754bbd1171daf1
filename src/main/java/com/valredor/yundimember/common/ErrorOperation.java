/*
 * Converts an SCError into display text. getErrorMessage always yields something to show, while
 * getResponseMessage yields "" when there is no reason.
 */
package com.valredor.yundimember.common;

import android.content.Context;

import com.valredor.sdk.constants.SCError;
import com.valredor.yundimember.R;

/**
 * Turns an SDK error into the text shown to the user.
 */
public class ErrorOperation {

    /** The reason the server gave, or the generic request-failed text when it gave none. */
    public static String getErrorMessage(SCError error, Context context) {
        // A reason that is blank after trimming counts as none, so the localized fallback is shown
        // instead.
        if (error != null && error.getStrErrorReason() != null && error.getStrErrorReason().trim().length() > 0) {
            return error.getStrErrorReason();
        }
        return context.getString(R.string.error_request_failed_util);
    }

    /**
     * The reason the server gave for a failed request of the given kind (1 account, 2 health data,
     * 3 service, 4 upload); "" when there is none, so callers can skip the message.
     */
    public static String getResponseMessage(SCError error, int type) {
        // Here only null counts as none; a whitespace-only reason is returned unchanged.
        if (error == null || error.getStrErrorReason() == null) {
            return "";
        }
        return error.getStrErrorReason();
    }
}
