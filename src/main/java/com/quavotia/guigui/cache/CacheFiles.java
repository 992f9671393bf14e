/*
 * Resolves the app's storage locations: cache subdirectories ("files", "temp", "web"), files
 * subdirectories, a public media directory and the external-storage root. Each getter creates its
 * directory on demand. getCacheSize and clearAllCaches walk the same four directories with the
 * same age and suffix filters, so the reported size covers the files that clearing targets. Both
 * also reach the store behind d_2.a(context).a().d(): they add its f() value to the size and call
 * its clear(). The remaining helpers build timestamped media paths, MD5-named cache paths and file
 * extensions.
 */
package com.quavotia.guigui.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.CheckResult;
import androidx.annotation.WorkerThread;

import com.quavotia.guigui.App;
import com.quavotia.guigui.component.utils.DateUtils;
import com.quavotia.guigui.component.utils.FileUtils;
import com.quavotia.guigui.component.utils.Md5Utils;
import com.quavotia.guigui.component.utils.StringUtils;
import com.quavotia.guigui.logging.Logger;

import d.d.a.d_2;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CacheFiles {

  /**
   * Picks the external-storage root when it is mounted and the app cache dir otherwise. The result
   * has no trailing separator, so getPublicDirectory appends one before returning it.
   */
  public static String getBaseDir() {
    File parentFile =
        isExternalStorageMounted() ? Environment.getExternalStorageDirectory()
            : App.context.getCacheDir();
    File dir = new File(parentFile.getPath());
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir.getAbsolutePath();
  }

  public static File getFilesDir(Context context) {
    return getCacheSubDir(context, "files");
  }

  public static File getTempDir(Context context) {
    return getCacheSubDir(context, "temp");
  }

  public static File getWebDir(Context context) {
    return getCacheSubDir(context, "web");
  }

  @CheckResult
  @WorkerThread
  public static String getCacheSize(Context context) {
    // 86400000 ms is 24 hours, so a file passes if it has a .cache, .thumb or .0 suffix or is
    // older than a day by server time. computeSize applies the filter to subdirectory names as
    // well, so it only descends into a folder whose own name passes.
    long cacheFileSize = computeSize(getFilesDir(context), (dir, s) -> {
      return s.endsWith(".cache") || s.endsWith(".thumb") || s.endsWith(".0") || (DateUtils
          .getServerTimeMillis() - new File(dir, s).lastModified() > 86400000L);
    }) + computeSize(getTempDir(context), (dir, s) -> {
      // 21600000 ms is 6 hours, so only temp entries last modified more than six hours before
      // server time are counted.
      return (DateUtils.getServerTimeMillis() - new File(dir, s).lastModified()
          > 21600000L);
    }) + computeSize(getSubDir(context, "guigui"), null) + computeSize(getWebDir(context), null)
        + d_2.a(context).a().d().f();

    String s = StringUtils.formatFileSize(cacheFileSize);
    return s;
  }

  /**
   * Returns a files subdirectory, creating it if necessary
   */
  public static File getSubDir(Context context, String subdir) {
    // Falls back from the external files dir to the internal one, then to a fixed
    // /data/data/<package>/files/ path. A null or empty subdir returns that base directory itself.
    File filesDir = FileUtils.getExternalFilesDirectory(context);
    if (filesDir == null) {
      filesDir = context.getFilesDir();
    }

    if (filesDir == null) {
      String filesDirPath = "/data/data/" + context.getPackageName() + "/files/";
      Logger.warn("Can't define system files directory! '" + filesDirPath
          + "%s' will be used.");
      filesDir = new File(filesDirPath);
    }
    if (!TextUtils.isEmpty(subdir)) {
      filesDir = new File(filesDir, subdir);
    }
    if (!filesDir.exists()) {
      filesDir.mkdirs();
    }
    return filesDir;
  }

  /**
   * Finds the public image directory by inserting a temporary MediaStore entry and reading its
   * path; falls back to the base directory.
   */
  public static String getPublicDirectory(String subdir) {
    String fileDir = "";
    ContentResolver resolver;
    Cursor cursor = null;
    Uri newImage = null;
    try {
      if (TextUtils.isEmpty(fileDir)) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileDir);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        resolver = App.context.getContentResolver();
        // The inserted row exists only so the provider assigns it a DATA path. That path's folder
        // is then used as the public directory.
        newImage = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (newImage != null) {
          cursor = resolver.query(newImage, null, null, null, null);
        }
        if (cursor != null) {
          if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String dataPath = cursor.getString(cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            if (!TextUtils.isEmpty(dataPath)) {
              // Keeps everything up to and including the last '/'. For example, "/x/DCIM/a.jpg"
              // gives "/x/DCIM/", and subdir "guigui" then makes "/x/DCIM/guigui/".
              String dcimPath = dataPath.substring(0, dataPath.lastIndexOf("/") + 1);
              if (dcimPath.startsWith("/") && dcimPath.endsWith("/")) {
                fileDir = dcimPath + subdir + File.separator;
              }
            }
          }
          // Removes the placeholder row once its path has been read.
          resolver.delete(newImage, "", null);
        }
      }
    } catch (Exception e) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    if (!TextUtils.isEmpty(fileDir)) {
      File dcim = new File(fileDir);
      if (!dcim.exists()) {
        dcim.mkdirs();
      }
      // Both return paths end with a separator, so newImagePath can append a file name directly.
      return dcim.getAbsolutePath() + File.separator;
    }
    return getBaseDir() + File.separator;
  }

  public static File createMediaFile(Context context, String folder, int mediaType) {
    // Only builds a File path inside the "lianjinshu" public folder; no file is created on disk.
    String dirPath = getPublicDirectory("lianjinshu");
    File dir = new File(dirPath);
    return buildMediaFile(context, dir, folder, mediaType);
  }

  private static File buildMediaFile(Context context, File root, String folder, int mediaType) {
    // The name is the folder prefix followed by a yyyyMMdd-HHmmss timestamp. Two calls in the same
    // second with the same folder and media type therefore give the same path.
    String format = folder + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
    // media type 1 is an image, anything else a video
    File file = new File(root, format + (mediaType == 1 ? ".jpg" : ".mp4"));
    return file;
  }

  /**
   * Uses the same fallback chain as getSubDir, but starts from the cache directories instead of
   * the files directories.
   */
  private static File getCacheSubDir(Context context, String subdir) {
    File cacheDir = FileUtils.getExternalCacheDirectory(context);
    if (cacheDir == null) {
      cacheDir = context.getCacheDir();
    }

    if (cacheDir == null) {
      String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
      Logger.warn("Can't define system cache directory! '" + cacheDirPath
          + "%s' will be used.");
      cacheDir = new File(cacheDirPath);
    }
    if (!TextUtils.isEmpty(subdir)) {
      cacheDir = new File(cacheDir, subdir);
    }
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  public static boolean isExternalStorageMounted() {
    // The default is not MEDIA_MOUNTED, so if the state lookup throws, storage counts as
    // unmounted.
    String status = "removed";
    try {
      status = Environment.getExternalStorageState();
    } catch (Exception e) {
    }
    return Environment.MEDIA_MOUNTED.equals(status);
  }

  public static String newImagePath(String url) {
    // For a url ending in "photo.png", getFileExtensionFromUrl gives "png" and the result is
    // ".png". A url without an extension gets ".jpg".
    String extension = getExtensionOrDefault(url, ".jpg");
    String captureImagePath = getPublicDirectory("guigui")
        + "guigui_" + new SimpleDateFormat("M-dd_HH-mm-ss", Locale.CHINA)
        .format(new Date()) + extension;
    return captureImagePath;
  }

  /**
   * Adds file lengths depth-first. If listFiles returns null (for example for a missing
   * directory), the resulting exception is caught and the size summed so far is returned, which is
   * 0 at the top level.
   */
  public static long computeSize(File dir, FilenameFilter filenameFilter) {
    long size = 0;
    try {
      for (File file : (filenameFilter == null ? dir.listFiles() : dir.listFiles(filenameFilter))) {
        size += file.isDirectory() ? computeSize(file, filenameFilter) : file.length();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return size;
  }

  public static String md5(String md5Data) {
    String md5 = Md5Utils.digestMd5(md5Data, 16);
    return md5.toLowerCase();
  }

  public static String getHashedFilePath(Context context, String string, String fileSuffix) {
    // The same input string always maps to the same path in the "files" cache subdirectory, so
    // this can serve as a lookup key for cached files.
    String path = new File(getFilesDir(context), md5(string) + fileSuffix).getAbsolutePath();
    return path;
  }

  @WorkerThread
  public static boolean clearAllCaches(Context context) {
    // The d_2 store is cleared and the DiskCache journal flushed before any files are deleted.
    d_2.a(context).a().d().clear();
    DiskCache.getInstance().flush();
    boolean removeFile = deleteRecursively(getFilesDir(context), (dir, s) -> {
      return s.endsWith(".cache") || s.endsWith(".thumb") || s.endsWith(".0")
          || (DateUtils.getServerTimeMillis() - new File(dir, s)
          .lastModified() > 86400000L);
    });
    boolean removeTmp = deleteRecursively(getTempDir(context), (dir, s) -> {
      return (DateUtils.getServerTimeMillis() - new File(dir, s).lastModified()
          > 21600000L);
    });
    // Every deletion runs, because each result is computed before being combined and &= does not
    // short-circuit. The result is true only if all four succeed. Each root directory is deleted
    // last, which fails while filtered-out files remain, so kept files make the result false.
    boolean b = deleteRecursively(getSubDir(context, "guigui"), null) && removeFile && removeTmp;
    b &= deleteRecursively(getWebDir(context), null);
    return b;
  }

  /**
   * Deletes depth-first and stops at the first child that fails, returning false and leaving later
   * siblings in place. The filter also decides which subdirectories are visited, and a null
   * argument returns false.
   */
  public static boolean deleteRecursively(File fileOrDirectory, FilenameFilter filenameFilter) {
    if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
      for (String child : (filenameFilter == null ? fileOrDirectory.list()
          : fileOrDirectory.list(filenameFilter))) {
        if (!deleteRecursively(new File(fileOrDirectory, child), filenameFilter)) {
          return false;
        }
      }
    }
    return fileOrDirectory != null && fileOrDirectory.delete();
  }

  public static String getExtensionOrDefault(String url, String defaultExt) {
    // Returns the extension without a dot, or an empty string, and a dot is added only when one is
    // found.
    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
    if (!TextUtils.isEmpty(extension)) {
      extension = "." + extension;
    } else {
      extension = defaultExt;
    }
    return extension;
  }
}
