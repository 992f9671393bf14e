/*
 * Runs a countdown that calls onTick at a fixed interval with the time left and calls onFinish
 * once that time is up. start records an end time on the elapsed-realtime clock and posts the
 * first message; after that, the handler reschedules itself. stop sets the stopped flag and drops
 * queued messages. start, stop and handleMessage lock the same instance, and the stopped check
 * makes a message that arrives after stop end without effect.
 */
package com.quavotia.guigui.component.utils.timer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 定时器按照固定的频率计时
 */
public abstract class CountdownTimer {

    /**
     * 倒计时总时长
     */
    private final long millisInFuture;

    /**
     * 倒计时时间间隔
     */
    private final long countDownInterval;

    /**
     * 处于停止状态
     */
    private boolean stopped = true;

    /**
     * 倒计时结束时间（系统开机开始算）
     */
    private long endTime;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            synchronized (CountdownTimer.this) {
                if (stopped) {
                    return;
                }

                final long bootElapsedTime = SystemClock.elapsedRealtime();
                final long millisLeft = endTime - bootElapsedTime;
                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // Time spent in onTick is subtracted from the next delay, and whole intervals
                    // are skipped if onTick overran. With a 1000 ms interval and a 2300 ms onTick,
                    // delay goes -1300, -300, 700.
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();
                    while (delay < 0) {
                        delay += countDownInterval;
                    }
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };


    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Start the countdown.
     */
    public synchronized final CountdownTimer start() {
        //标记运行
        stopped = false;
        // A duration of zero or less finishes at once inside start, without any tick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        endTime = SystemClock.elapsedRealtime() + millisInFuture;
        // The first message is sent with no delay, so the first onTick comes almost at once with
        // nearly the full duration.
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    /**
     * Cancel the countdown.
     */
    public synchronized final void stop() {
        stopped = true;
        handler.removeMessages(1);
    }

    public boolean isRunning() {
        return !stopped;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();
}
