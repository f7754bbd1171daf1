/*
 * Builds one broadcast with the count, package and launcher class. A launcher that doesn't listen
 * for it ignores it.
 */
package com.valredor.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Unread count on the launcher icon, sent with the badge broadcast that launchers listen for.
 */
public class BadgeUtil {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /** Shows count on the app icon; 0 or less clears it. iconResId is the icon the badge belongs to. */
    public static void setBadgeCount(Context context, int count, int iconResId) {
        // No launch intent, or one without a component, leaves the class name as "".
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // Negative counts are sent as 0, e.g. -3 becomes 0, which clears the badge.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", component == null ? "" : component.getClassName());
        intent.putExtra("badge_icon_res_id", iconResId);
        context.sendBroadcast(intent);
    }

    public static void resetBadgeCount(Context context, int iconResId) {
        setBadgeCount(context, 0, iconResId);
    }
}
