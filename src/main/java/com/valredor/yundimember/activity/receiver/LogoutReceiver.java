/*
 * Opens MainActivity with logout extras when a "BROADCAST_RECEIVER_LOGOUT" broadcast arrives,
 * ignoring repeats within one second of the last handled one.
 */
package com.valredor.yundimember.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valredor.yundimember.activity.MainActivity;

public class LogoutReceiver extends BroadcastReceiver {
    /**
     * Time of the last handled logout for this receiver instance; starting at 0 lets the first
     * broadcast through.
     */
    private long mLogoutTime = 0;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("BROADCAST_RECEIVER_LOGOUT")) {
            long time = System.currentTimeMillis();
            // Example: handled at 5000 ms, a repeat at 5600 is dropped (600 < 1000), one at 6000
            // passes.
            if ((time - mLogoutTime) >= 1000) {
                mLogoutTime = time;
                Intent mIntent = new Intent(context, MainActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("conflict", true);
                mIntent.putExtra("EXTRA_LOGOUT", true);
                context.startActivity(mIntent);
            }
        }

    }
}
