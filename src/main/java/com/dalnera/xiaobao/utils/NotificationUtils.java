/*
 * Posts one notification whose tap opens the given Intent as an activity and then clears the
 * notification. The title's hashCode serves as both the PendingIntent request code and the
 * notification id. A second call with the same title therefore replaces the earlier notification
 * and its intent. On API 26 and above, the "notice" channel is created before building.
 */
package com.dalnera.xiaobao.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * A notification that opens the given screen when tapped.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "notice";

    public static void showNotification(Context context, String title, String text, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_UPDATE_CURRENT puts the newest intent's extras into a matching PendingIntent that
        // already exists, and FLAG_IMMUTABLE stops others from changing it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, title.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // This must come before building with CHANNEL_ID. Creating it again on later calls
            // still leaves one channel with that id.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setContentText(text).setContentIntent(pendingIntent).setAutoCancel(true);
        // Same title, same id: for example, two calls titled "Reply" show one notification
        // carrying the second call's text.
        manager.notify(title.hashCode(), builder.build());
    }
}
