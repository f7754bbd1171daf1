/* Stand-in for the Umeng online config SDK, which is not served here (a plain stand-in that lets the code run): only the members this app calls, written from its callers. */
package com.umeng.onlineconfig;

import android.content.Context;

/** Online parameters. There is no config server here, so an update fetches nothing. */
public class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();
    private boolean mDebugMode;

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public void updateOnlineConfig(Context context) {
    }
}
