/*
 * Uploads a list of local files and reports all their URLs, in input order, through one callback.
 * uploadAll resets earlier work, takes URLs from a process-wide cache keyed by path, and starts
 * uploads only for uncached paths. Each success moves an item from pending to completed and calls
 * tryFinish, which fires onSuccess once pending is empty. The cancelled flag also marks a finished
 * batch, so later completions and errors are ignored.
 */
package com.quavotia.guigui.upload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.quavotia.guigui.component.utils.FileUtils;
import com.quavotia.guigui.utils.TaskRunner;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BatchUploader {

    /**
     * 以文件路径为关键字，url为结果
     */
    private static final Map<String, String> uploadedUrls = new HashMap<>();

    private UploadCallback callback;
    /**
     * 所有需要处理的文件项列表
     */
    private List<UploadItem> items = new CopyOnWriteArrayList<>();
    private List<UploadItem> pendingUploads = new CopyOnWriteArrayList<>();
    private List<UploadItem> completedItems = new CopyOnWriteArrayList<>();

    private Map<String, OSSAsyncTask<PutObjectResult>> uploadTasks = new ConcurrentHashMap<>();

    private boolean cancelled;

    public BatchUploader(@Nullable UploadCallback callback) {
        if (callback != null) {
            setCallback(callback);
        }
    }

    /**
     * Sets cancelled first so a second call does nothing, and builds the URL array before
     * clearState empties items; onSuccess is posted to the main thread.
     */
    private void finish() {
        if (cancelled)
            return;
        cancelled = true;
        if (callback != null) {
            String[] urls = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                urls[i] = items.get(i).getUrl();
            }
            TaskRunner.runOnMain(() -> callback.onSuccess(urls));
        }
        clearState();
    }

    private void clearState() {
        uploadTasks.clear();
        items.clear();
        pendingUploads.clear();
        completedItems.clear();
    }

    /**
     * Shares the lock with cancelAll and the error handler, so finishing cannot interleave with a
     * cancellation.
     */
    private synchronized void tryFinish() {
        if (cancelled)
            return;
        if (!pendingUploads.isEmpty())
            return;
        finish();
    }

    public void setCallback(@NonNull UploadCallback callback) {
        this.callback = callback;
    }

    public synchronized void cancelAll() {
        cancelled = true;
        for (OSSAsyncTask<PutObjectResult> task : uploadTasks.values()) {
            if (task == null)
                continue;
            if (task.isCompleted() || task.isCanceled())
                continue;
            task.cancel();
        }
        clearState();
    }

    public void uploadAll(@NonNull List<String> localPathList) {
        if (callback != null) {
            callback.onStart();
        }
        // Cancels and clears any run still in progress, then reopens the batch; onStart has
        // already been called before this reset.
        cancelAll();
        cancelled = false;

        for (String path : localPathList) {
            items.add(new UploadItem(path));
        }
        for (UploadItem item : items) {
            if (item.getUrl() != null) {
                completedItems.add(item);
                continue;
            }
            File file = FileUtils.toFile(item.getPath());
            // One missing file stops the batch before any upload starts, and its message goes to
            // onError2.
            if (file == null || !file.exists()) {
                reportError("文件不存在");
                return;
            }
            String url = uploadedUrls.get(item.getPath());
            if (url != null) {
                item.setUrl(url);
                completedItems.add(item);
            } else {
                pendingUploads.add(item);
            }
        }

        for (UploadItem item : pendingUploads) {
            uploadOne(item);
        }
        // Handles the case where nothing is pending: three cached paths finish at once with three
        // URLs, and an empty list finishes with an empty array.
        tryFinish();
    }

    private void uploadOne(UploadItem item) {
        OSSAsyncTask<PutObjectResult> task = OssUploader.getInstance().upload(item.getPath(), new UploadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError2(String msg) {
                // The first error cancels the other tasks and is reported once; errors arriving
                // after cancellation or completion are dropped.
                synchronized (BatchUploader.this) {
                    if (cancelled)
                        return;
                    cancelAll();
                    if (callback != null) {
                        callback.onError2(msg);
                    }
                }
            }

            @Override
            public void onSuccess(@NonNull String[] src) {
                // Only the first returned URL is used, and it is cached before the item leaves
                // pending so that later batches reuse it.
                item.setUrl(src[0]);
                uploadedUrls.put(item.getPath(), item.getUrl());
                pendingUploads.remove(item);
                completedItems.add(item);
                tryFinish();
            }
        });
        uploadTasks.put(item.getPath(), task);
    }

    private void reportError(String message) {
        if (cancelled)
            return;
        if (callback != null) {
            callback.onError2(message);
        }
    }

    /**
     * Equality and hashing use the path alone, so the remove call in the success handler drops the
     * first pending entry with that path.
     */
    private class UploadItem {


        private String path;
        private String url;

        public UploadItem(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public String getUrl() {
            return url;
        }

        public UploadItem setUrl(String url) {
            this.url = url;
            return this;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (!(obj instanceof UploadItem))
                return false;
            return path == null ? ((UploadItem) obj).path == null : path.equals(((UploadItem) obj).path);
        }

        @Override
        public int hashCode() {
            return path == null ? 0 : path.hashCode();
        }
    }

}
