/* Stand-in for the TodayStepCounter library, which is not served here: only the members this app calls, written from its callers. */
package com.today.step.lib;

import android.app.Application;
import android.content.Intent;

/** Starts the step counting service for the app. */
public class TodayStepManager {
    public static void init(Application application) {
        application.startService(new Intent(application, TodayStepService.class));
    }
}
