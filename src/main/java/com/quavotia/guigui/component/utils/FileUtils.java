/*
 * These file helpers treat a null path, a missing file, a directory and a zero-length file all as
 * "empty". Copying streams data through copyStream, which closes both streams it is given whether
 * the copy succeeds or fails. The external files and cache lookups prefer the platform directory
 * when storage reports "mounted", and otherwise build the Android/data/<package> path by hand.
 * They return that directory only if it exists or can be created.
 */
package com.quavotia.guigui.component.utils;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.quavotia.guigui.logging.Logger;
import com.quavotia.guigui.utils.ExceptionReporter;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Returns null only for a null path, and the file need not exist.
     */
    @Nullable
    public static File toFile(String path) {
        if (path == null) {
            return null;
        }
        return new File(path);
    }

    public static boolean isEmptyFilePath(String path) {
        // True for a null path and for any path isEmptyFile rejects, such as a directory or a
        // zero-byte file.
        return path == null || isEmptyFile(new File(path));
    }

    public static boolean isEmptyFile(File file) {
        return file == null || !file.exists() || !file.isFile() || file.length() <= 0;
    }

    @WorkerThread
    public static boolean renameFile(File oldFile, File newFile) {
        // An empty or missing source is refused before renameTo, which itself reports failure with
        // false rather than an exception.
        if (isEmptyFile(oldFile) || newFile == null) {
            return false;
        }
        return oldFile.renameTo(newFile);
    }

    @WorkerThread
    public static boolean copyFile(String sourcePath, String destPath) {
        return copyFile(new File(sourcePath), new File(destPath));
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public static File getExternalFilesDirectory(Context context) {
        File file = null;
        // "mounted" is the value of Environment.MEDIA_MOUNTED. Any other state, including the
        // failure result of getExternalStorageState, goes straight to the hand-built path.
        if ("mounted".equals(getExternalStorageState())) {
            file = context.getExternalFilesDir(null);
        }
        if (file == null) {
            try {
                File externalDataDir = new File(Environment.getExternalStorageDirectory(), "Android");
                file = new File(new File(externalDataDir, "data"), context.getPackageName() + "/files");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // mkdirs creates missing parents. If the directory neither exists nor can be created, the
        // caller gets null.
        if (file != null && (file.exists() || file.mkdirs())) {
            return file;
        } else {
            Logger.warn("Unable to create external files directory");
            return null;
        }
    }

    @WorkerThread
    public static boolean copyStream(InputStream is, OutputStream os) {
        // A null argument returns false without closing the other stream.
        if (is == null || os == null) return false;
        long start = System.currentTimeMillis();

        try {
            // Each read fills at most 1 MB and writes only the bytes actually read, so the final
            // partial chunk is copied exactly.
            byte[] buffer = new byte[1024 * 1024]; // 1MB 缓冲区
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            long end = System.currentTimeMillis();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ExceptionReporter.report(e);
        } catch (IOException e) {
            e.printStackTrace();
            ExceptionReporter.report(e);
        } finally {
            // Both streams are closed here on success and on failure, so callers must not reuse
            // them afterwards.
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(os);
        }
        return false;
    }

    @WorkerThread
    public static boolean copyFile(File src, File dst) {
        try {
            // If either file cannot be opened, this returns false without reporting, unlike read
            // or write errors inside copyStream, which are reported.
            return copyStream(new FileInputStream(src), new FileOutputStream(dst));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getExternalStorageState() {
        try {
            // Any exception from the platform call yields a value that does not match "mounted",
            // so the directory helpers take their fallback path.
            return Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Nullable
    public static File getExternalCacheDirectory(Context context) {
        File file = null;
        if ("mounted".equals(getExternalStorageState())) {
            file = context.getExternalCacheDir();
        }
        if (file == null) {
            try {
                File externalDataDir = new File(Environment.getExternalStorageDirectory(), "Android");
                file = new File(new File(externalDataDir, "data"), context.getPackageName() + "/cache");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (file != null && (file.exists() || file.mkdirs())) {
            return file;
        } else {
            Logger.warn("Unable to create external cache directory");
            return null;
        }
    }
}
