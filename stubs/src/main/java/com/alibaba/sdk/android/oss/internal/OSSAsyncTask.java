// Plain stand-in for the Aliyun OSS Android SDK, whose upload host these machines lack: see OSSClient.
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.Future;

/**
 * Lacks the SDK's getResult and waitUntilFinished, so results reach only the callback.
 */
public class OSSAsyncTask<Result> {
    private final Future<?> future;

    public OSSAsyncTask(Future<?> future) {
        this.future = future;
    }

    public boolean isCompleted() {
        return future.isDone();
    }

    public boolean isCanceled() {
        return future.isCancelled();
    }

    public void cancel() {
        future.cancel(true);
    }
}
