/*
 * Provides one app-wide ticker with a one-second interval; on every tick, each listener receives
 * the remaining time and the TimeManager date. Adding a listener starts the timer if it is not
 * running, and removing the last one stops it, so it runs only while someone listens. The listener
 * list is guarded by the instance monitor, the same lock CountdownTimer takes in start and stop.
 */
package com.quavotia.guigui.component.utils.timer;

import androidx.annotation.NonNull;

import com.quavotia.guigui.time.TimeManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 定时器对象
 */
public class GlobalTicker extends CountdownTimer {

    /**
     * 定时器监听列表
     */
    private final List<TickListener> listeners = new ArrayList<>();

    /**
     * 系统唯一的定时器实例
     */
    private static final GlobalTicker INSTANCE = new GlobalTicker(1000);

    public static GlobalTicker getInstance() {
        return INSTANCE;
    }

    /**
     * @param countDownInterval 倒计时时间间隔
     */
    private GlobalTicker(long countDownInterval) {
        // 360 days in milliseconds, 31,104,000,000, so onFinish is reached only after 360 days of
        // unbroken running.
        super(360 * 24 * 3600 * 1000L, countDownInterval);
    }

    /**
     * 添加监听
     */
    public void addListener(TickListener tickListener) {
        if (tickListener == null) {
            return;
        }
        if (!isRunning()) {
            start();
        }
        synchronized (this) {
            // Duplicates are judged by equals and ignored, so a listener is never notified twice
            // in one tick.
            if (listeners.contains(tickListener)) {
                return;
            }
            listeners.add(tickListener);
        }
    }

    /**
     * 移除监听
     */
    public void removeListener(TickListener tickListener) {
        if (listeners.isEmpty()) {
            return;
        }
        synchronized (this) {
            listeners.remove(tickListener);
        }
        if (listeners.isEmpty()) {
            stop();
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // The date is read once per tick, so every listener sees the same time.
        final Date currentTime = TimeManager.getInstance().getDate();
        //通知监听
        synchronized (this) {
            if (!listeners.isEmpty()) {
                // Walking from the end calls the newest listener first. A listener that removes
                // itself during its callback does not cause another to be skipped, because the
                // monitor is reentrant on this thread.
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    final TickListener listener = listeners.get(i);
                    listener.onTick(millisUntilFinished, currentTime);
                }
            }
        }
    }

    @Override
    public void onFinish() {
        //因为设置的是360天，所以基本不会回调到这里
    }

    public interface TickListener {
        void onTick(long millisUntilFinished, @NonNull Date date);
    }
}
