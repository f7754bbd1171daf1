/* Stand-in for the TodayStepCounter library, which is not served here: only the members this app calls, written from its callers. */
package com.today.step.lib;

import android.content.BroadcastReceiver;

/** The receiver a tap on the step notification is sent to; the app extends it. */
public abstract class BaseClickBroadcast extends BroadcastReceiver {
}
