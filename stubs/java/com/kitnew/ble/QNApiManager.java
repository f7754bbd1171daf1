/* Stand-in for the QN scale SDK (com.kitnew.ble), which is not served here: only the members this
   app calls, written from its callers, working on Android's Bluetooth LE API. */
package com.kitnew.ble;

import android.content.Context;

public class QNApiManager {

    private static QNBleApi sApi;

    public static synchronized QNBleApi getApi(Context context) {
        if (sApi == null) {
            sApi = new QNBleApi(context.getApplicationContext());
        }
        return sApi;
    }
}
