/* Stand-in for the Umeng update SDK, which is not served here (a plain stand-in that lets the code run): only the members this app calls, written from its callers. */
package com.umeng.update;

import android.content.Context;

/** The update checker. There is no update server here, so no update is offered or ignored. */
public class UmengUpdateAgent {
    private static UmengDialogButtonListener sDialogListener;

    public static void setDialogListener(UmengDialogButtonListener listener) {
        sDialogListener = listener;
    }

    /** Whether the user chose to ignore this update; no dialog is shown here, so never. */
    public static boolean isIgnore(Context context, UpdateResponse response) {
        return false;
    }
}
