/*
 * Posts a status-bar notification for an incoming chat message. The notification is titled with
 * the sender, shows a text digest, and opens the app's launch activity when tapped. Every call
 * reuses one notification id, so a newer message replaces the previous notification instead of
 * stacking.
 */
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;

/**
 * 新消息提醒：在状态栏显示一条通知，点击打开应用
 */
public class EaseNotifier {
    /**
     * Serves as both the notification id and the PendingIntent request code. With
     * FLAG_UPDATE_CURRENT, the one pending intent is updated in place.
     */
    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "chat";
    private Context appContext;

    public EaseNotifier(Context context) {
        appContext = context;
    }

    public synchronized void onNewMsg(EMMessage message) {
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 and later drop notifications that have no channel. Recreating an existing
        // channel on each call changes nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "chat", NotificationManager.IMPORTANCE_DEFAULT));
        }
        String content = EaseCommonUtils.getMessageDigest(message, appContext);
        Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(appContext, CHANNEL_ID) : new Notification.Builder(appContext);
        builder.setSmallIcon(appContext.getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(message.getFrom())
                .setContentText(content)
                .setTicker(content);
        // getLaunchIntentForPackage can return null. In that case the notification is shown with
        // no tap action.
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }
}
