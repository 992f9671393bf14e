/*
 * Notification for KitKat and later. It adds default sound, vibration and lights at normal
 * priority, and uses a big-picture style when the message has a large icon.
 */
package com.quavotia.guigui.notification.impl;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.quavotia.guigui.notification.NotificationMessage;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class KitKatNotification extends BaseNotification {

    private Notification notification;

    public KitKatNotification(Context context, NotificationMessage message) {
        super(context, message);
    }

    @Override
    public void buildNotification() {
        super.buildNotification();
        // The value -1 is Notification.DEFAULT_ALL, and priority 0 is PRIORITY_DEFAULT.
        builder.setDefaults(-1);
        builder.setPriority(0);
        if (message.getLargeIcon() != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle(builder);
            bigPictureStyle.bigPicture(message.getLargeIcon());
            // The finished Notification is captured here, at build time. send later posts this
            // object as it is instead of building from builder again.
            notification = bigPictureStyle.build();
        }
    }

    @Override
    public void send() {
        id = nextId++;
        // When no large icon was given, the notification is built from builder at the moment send
        // runs.
        if (notification != null) {
            manager.notify(id, notification);
        } else {
            manager.notify(id, builder.build());
        }
    }
}
