/*
 * Holds notification content, with chainable setters and getters that shorten long text and fill
 * in defaults. The title and content getters add an ellipsis past a fixed length, and subText
 * falls back to the shortened title.
 */
package com.quavotia.guigui.notification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.quavotia.guigui.R;

public class NotificationMessage {

    // 通知标题
    private String title;


    // 通知显示的大图标
    private Bitmap largeIcon;
    // 通知到达时在状态栏显示的需要的小图标
    @DrawableRes
    private int smallIcon = R.mipmap.ic_launcher_round;
    // 通知消息显示的滚动文字提示
    private String ticker = "hi龟龟";
    // 通知内容
    private String content;
    // 通知图片
    private Bitmap picture;
    // 点击通知后启动的Activity
    private Intent intent;

    // 副标题 为空时使用标题
    @Nullable
    private String subText;

    public NotificationMessage() {
    };

    /**
     * @param content 内容
     * @return this
     */
    public NotificationMessage setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContent() {
        // Text longer than 40 characters is cut to its first 40 plus "...", so 45 characters
        // become 43. Null or empty content is returned unchanged.
        if (!TextUtils.isEmpty(content) && content.length() > 40) {
            return String.format("%s...", content.substring(0, 40));
        }
        return content;
    }

    public String getTicker() {
        return ticker;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public Bitmap getPicture() {
        return picture;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public String getSubText() {
        // Only null falls back to the title; an empty string is returned as it is.
        if (subText == null) {
            return getTitle();
        }
        return subText;
    }

    public String getTitle() {
        String title = this.title;
        // The limit is 20 characters here, so a 25-character title becomes 20 characters plus
        // "...", 23 in total.
        if (!TextUtils.isEmpty(title) && title.length() > 20) {
            return String.format("%s...", title.substring(0, 20));
        }
        return title;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * @param intent 目标activity
     * @return this
     */
    public NotificationMessage setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    /**
     * @param ticker 滚动消息内容
     * @return this
     */
    public NotificationMessage setTicker(String ticker) {
        // On Oreo and later the ticker names the notification channel and its hash is the channel
        // id, so changing the ticker posts to a different channel.
        this.ticker = ticker;
        return this;
    }
}
