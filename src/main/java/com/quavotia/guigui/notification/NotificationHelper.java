/*
 * Notification facade that picks a BaseNotification implementation based on the running SDK level
 * and passes building and sending to it. The constructor builds the notification right away, so a
 * caller only needs to construct it and call send().
 */
package com.quavotia.guigui.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.quavotia.guigui.notification.impl.BaseNotification;
import com.quavotia.guigui.notification.impl.BasicNotification;
import com.quavotia.guigui.notification.impl.KitKatNotification;
import com.quavotia.guigui.notification.impl.LollipopNotification;
import com.quavotia.guigui.notification.impl.OreoNotification;

public class NotificationHelper extends BaseNotification {

    /**
     * This helper's inherited fields stay unset because it calls the no-argument super
     * constructor. Only impl holds the context, manager and builder.
     */
    private BaseNotification impl;


    public NotificationHelper(@NonNull Context context, NotificationMessage message) {
        super();
        // Checks run from newest to oldest. For example, SDK 23 fails the Oreo check and gets
        // LollipopNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            impl = new OreoNotification(context, message);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            impl = new LollipopNotification(context, message);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new KitKatNotification(context, message);
        } else {
            impl = new BasicNotification(context, message);
        }
        // This goes to the override below, which uses impl, so impl must be assigned before this
        // call.
        buildNotification();
    }

    public static void cancelAll(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If getSystemService returns null, nothing is cancelled.
        if (manager != null) {
            manager.cancelAll();
        }
    }


    @Override
    public void send() {
        impl.send();
    }

    @Override
    public void buildNotification() {
        this.impl.buildNotification();
    }

}
