/*
 * Notification for Oreo and later. It posts through a channel named after the message's ticker.
 * buildNotification creates its own channel-bound builder without calling super, so the base
 * class's intent flags and setWhen are not applied here. send posts under the next shared id.
 */
package com.quavotia.guigui.notification.impl;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.quavotia.guigui.notification.NotificationMessage;

@TargetApi(Build.VERSION_CODES.O)
public class OreoNotification extends BaseNotification {

    public OreoNotification(Context context, NotificationMessage message) {
        super(context, message);
    }

    @Override
    public void buildNotification() {
        // The channel id is the ticker's hashCode written as a decimal string, so messages with
        // the same ticker share one channel.
        String id = String.valueOf(message.getTicker().hashCode());
        // Creating a channel that already exists does not add a duplicate; only the name and
        // description can change, not the importance.
        createChannel(context, id, message.getTicker(), NotificationManager.IMPORTANCE_DEFAULT);
        builder = new NotificationCompat.Builder(context, id);
        // 点击通知的动作
        Intent intent = message.getIntent();
        if (intent != null) {
            // 点击启动Activity
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
        }
        builder.setSmallIcon(message.getSmallIcon());
        builder.setContentTitle(message.getTitle());
        builder.setContentText((CharSequence) message.getContent());
        builder.setLargeIcon(message.getPicture());
        builder.setSubText(message.getSubText());
        builder.setAutoCancel(true);
    }

    @Override
    public void send() {
        id = nextId++;
        manager.notify(id, builder.build());
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(Context context, String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(
                channelId,
                channelName,
                importance);
        // This local manager hides the field, and a null service skips creating the channel.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

}
