/* Stand-in for the JPush SDK, which is not served here (push service: plain stand-in that lets the code run): only the members this app calls, written from its callers. */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The push client. There is no push server here: it keeps the alias, tags, notification builder
 * and stopped state it is given, and setting alias and tags always succeeds (result 0).
 */
public class JPushInterface {
    private static boolean sDebugMode;
    private static boolean sInitialized;
    private static boolean sStopped;
    private static String sAlias;
    private static Set<String> sTags = Collections.emptySet();
    private static BasicPushNotificationBuilder sDefaultBuilder;

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void init(Context context) {
        sInitialized = true;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static void stopPush(Context context) {
        sStopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        sAlias = alias;
        if (callback != null) {
            // The callback runs at once on the caller's thread and always gets 0. The JPush SDK
            // instead reports the result later, once its server answers, and the code it gives can
            // be an error.
            callback.gotResult(0, alias, sTags);
        }
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        sAlias = alias;
        sTags = tags == null ? Collections.<String>emptySet() : new LinkedHashSet<String>(tags);
        if (callback != null) {
            callback.gotResult(0, alias, sTags);
        }
    }

    public static String getAlias() {
        return sAlias;
    }

    public static Set<String> getTags() {
        return sTags;
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        sDefaultBuilder = builder;
    }
}
