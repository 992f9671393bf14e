/*
 * Adds settings for Lollipop and later on top of the KitKat build: lights, public lock-screen
 * visibility, maximum priority and the message category.
 */
package com.quavotia.guigui.notification.impl;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.quavotia.guigui.notification.NotificationMessage;

public class LollipopNotification extends KitKatNotification {

    public LollipopNotification(Context context, NotificationMessage message) {
        super(context, message);

    }

    @Override
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void buildNotification() {
        super.buildNotification();
        builder.setDefaults(-1);
        // Opaque blue light, on for 300 ms and off for 0 ms.
        builder.setLights(0xFF0000FF, 300, 0);
        builder.setOngoing(false);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setPriority(Notification.PRIORITY_MAX);
        // "msg" is the string value of Notification.CATEGORY_MESSAGE.
        builder.setCategory("msg");
    }
}
