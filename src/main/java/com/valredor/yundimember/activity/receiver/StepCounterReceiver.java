/*
 * Reacts to the step-counter library's click broadcast by bringing up MainActivity when the app is
 * not in the foreground; the intent's contents are not read.
 */
package com.valredor.yundimember.activity.receiver;

import android.content.Context;
import android.content.Intent;

import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.MainActivity;
import com.today.step.lib.BaseClickBroadcast;

public class StepCounterReceiver extends BaseClickBroadcast {
    private static final String TAG = StepCounterReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast requires the application object to be a YunDiApplication.
        YunDiApplication yunDiApplication = (YunDiApplication) context.getApplicationContext();
        if (!yunDiApplication.isForeground()) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP finishes
            // any activities above an existing MainActivity in its task.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mainIntent);
        }
    }
}
