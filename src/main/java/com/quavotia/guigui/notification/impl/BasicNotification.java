/*
 * Fallback for SDK levels below KitKat. It builds the base notification with a fixed subtext and
 * posts it under the next id.
 */
package com.quavotia.guigui.notification.impl;

import android.content.Context;

import com.quavotia.guigui.notification.NotificationMessage;

/**
 * 基础实现
 */
public class BasicNotification extends BaseNotification {

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param message 消息数据
     */
    public BasicNotification(Context context, NotificationMessage message) {
        super(context, message);
    }

    @Override
    public void buildNotification() {
        super.buildNotification();
        // Runs after super, so it replaces the subtext that came from the message.
        builder.setSubText("New message");
    }

    @Override
    public void send() {
        id = nextId++;
        manager.notify(id, builder.build());
    }

}
