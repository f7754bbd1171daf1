/* Stand-in for the JPush SDK, which is not served here (push service: plain stand-in that lets the code run): only the members this app calls, written from its callers. */
package cn.jpush.android.api;

import android.content.Context;

/** How push notifications look: the status bar icon. */
public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    private final Context mContext;

    public BasicPushNotificationBuilder(Context context) {
        mContext = context;
    }
}
