/*
 * Base for notifications tied to SDK versions. The constructor stores the context, the message and
 * the system NotificationManager. buildNotification fills a NotificationCompat.Builder from the
 * message, subclasses add to or replace that step, and send posts the result under an id taken
 * from a static counter.
 */
package com.quavotia.guigui.notification.impl;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.quavotia.guigui.notification.NotificationMessage;

public abstract class BaseNotification {
    /**
     * One counter shared by every instance and subclass. Each send takes the current value and
     * then increments it.
     */
    protected static int nextId = 0;
    protected int id;
    private static final String TAG = "com.quavotia.guigui.h.h.c.a";
    // 上下文
    protected Context context;
    // 通知管理器
    protected NotificationManager manager;
    // 构造器
    protected NotificationCompat.Builder builder;
    // 消息实体
    protected NotificationMessage message;

    /**
     * Leaves context, manager and message null. NotificationHelper uses this constructor and
     * passes all work on to its own impl.
     */
    public BaseNotification() {
    }

    public BaseNotification(Context context, NotificationMessage message) {
        this.context = context;
        this.message = message;
        this.manager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    public void buildNotification() {

        // With no message, the builder is not created.
        if (message == null) {
            Log.w(TAG, "发起notifycation失败 处理的receiverMsg为空");
            return;
        }
        builder = new NotificationCompat.Builder(context);
        Intent intent = message.getIntent();
        if (intent != null) {
            // setFlags replaces any flags already on the caller's Intent object. REORDER_TO_FRONT
            // brings an existing instance of the activity forward.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent that already
            // exists has its extras replaced rather than a second one being created.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }
        builder.setSmallIcon(message.getSmallIcon());
        builder.setContentTitle(message.getTitle());
        builder.setSubText(message.getSubText());
        builder.setWhen(System.currentTimeMillis());

        builder.setContentText((CharSequence) message.getContent());
        // The large icon comes from getPicture(). getLargeIcon() is read only by
        // KitKatNotification, for its big picture.
        builder.setLargeIcon(message.getPicture());
        builder.setAutoCancel(true);

    }

    public abstract void send();
}
