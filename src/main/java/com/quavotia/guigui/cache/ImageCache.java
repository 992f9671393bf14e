/*
 * Lazily builds one shared e_2 from the d_2 configuration of a safe context, the constant 3, and a
 * byte size. Double-checked locking ensures the instance is built only once. The size is the
 * external storage size held between 80 MB and 400 MB.
 */
package com.quavotia.guigui.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.flyge.image.util.StorageUtils;
import com.quavotia.guigui.utils.AppInfo;

import d.d.a.d_2;
import d.d.a.i.e_2;

public class ImageCache {

  @SuppressLint("StaticFieldLeak")
  private static e_2 imageCache;

  public static e_2 getImageCache(Context context) {
    if (imageCache == null) {
      synchronized(ImageCache.class) {
        if (imageCache == null) {
          d.d.a.e_2 config = d_2.a(AppInfo.getSafeContext(context)).a();
          imageCache = new e_2(AppInfo.companion.getSafeContext(context),
              config, 3, (int) clampSize(400L * 1024 * 1024, 80L * 1024 * 1024));
        }
      }
    }
    return imageCache;
  }

  /**
   * Limits the external storage size to the range [min, max]
   */
  private static long clampSize(long max, long min) {
    long storageSize = 0;
    if (CacheFiles.isExternalStorageMounted()) {
      try {
        storageSize = StorageUtils.getStorageSize(Environment.getExternalStorageDirectory());
      } catch (Throwable e) {
        e.printStackTrace();
        storageSize = Long.MAX_VALUE;
      }
    } else {
      storageSize = Long.MAX_VALUE;
    }
    long size = Math.max((Math.min(storageSize, max)), min);
    return size;
  }
}
