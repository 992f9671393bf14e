/*
 * Compresses each selected picture into a hashed cache file and records that file on the media
 * item via setCutPath, mutating the caller's list in place. compressAsync runs compressAll on the
 * IO runner and hands the same list to the callback on the main thread. Mode 1 uses BitmapUtils
 * with an averaged size, other modes use ImageCompressor. GIFs (when skipIfSmall is set) and
 * failed compressions are copied byte for byte instead.
 */
package com.quavotia.guigui.component.picture.compress;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.quavotia.guigui.App;
import com.quavotia.guigui.cache.CacheFiles;
import com.quavotia.guigui.component.picture.model.PictureMedia;
import com.quavotia.guigui.component.utils.FileUtils;
import com.quavotia.guigui.component.utils.ImageFileUtils;
import com.quavotia.guigui.component.utils.ScreenUtils;
import com.quavotia.guigui.component.utils.bitmap.BitmapUtils;
import com.quavotia.guigui.utils.ExceptionReporter;
import com.quavotia.guigui.utils.TaskRunner;

import java.io.File;
import java.util.List;

public class PictureCompressor {

  public static void compressAsync(CompressOptions options, CompressCallback callback) {
    TaskRunner.runOnIo(() -> {
      List<PictureMedia> selectList = compressAll(options);
      TaskRunner.runOnMain(() -> {
        callback.onCompressed(selectList);
      });
    });

  }

  @WorkerThread
  public static List<PictureMedia> compressAll(CompressOptions options) {
    List<PictureMedia> all = options.mediaList;
    for (int i = 0, len = all.size(); i < len; i++) {
      PictureMedia media     = all.get(i);
      String       origPath  = media.getPath();
      String       resultCut = media.getCutPath();
      // Items that already have a cut path are left alone, so running again keeps earlier results.
      if (!FileUtils.isEmptyFilePath(resultCut)) {
        continue;
      }
      // size1 is the mean of both limits, e.g. 1080 and 1920 give 1500; it is part of the cache
      // name, so different limits produce separate files.
      int    size1 = (options.maxWidth + options.maxHeight) / 2;
      String path  = CacheFiles.getHashedFilePath(App.instance, origPath, "_compress_" + size1 + ".jpg");
      try {
        File   file    = new File(media.getPath());
        File   resFile = null;
        if (options.skipIfSmall && ImageFileUtils.isGif(file)) {
          // GIF 不压缩，直接复制
          FileUtils.copyFile(file, new File(path));
          media.setCutPath(path);
        } else if (options.mode == 1) {
          if (BitmapUtils.compressImageFile(file, path, size1, options.quality)) {
            media.setCutPath(path);
          } else {
            FileUtils.copyFile(file, new File(path));
            media.setCutPath(path);
          }
        } else {
          resFile = options.maxWidth > 0 && options.maxHeight > 0
              ? ImageCompressor.compressToSize(file, path, options.maxHeight, options.maxWidth)
              : ImageCompressor.compressImage(file, path);
          // When the result counts as empty, the original is copied so the cut path still names a
          // readable file.
          if (FileUtils.isEmptyFile(resFile)) {
            FileUtils.copyFile(file, new File(path));
            media.setCutPath(path);
          } else {
            media.setCutPath(path);
          }
        }

      } catch (Exception e) {
        ExceptionReporter.logError(e);
        e.printStackTrace();
      }
    }
    return all;
  }

  public static class CompressOptions {
    private List<PictureMedia> mediaList;
    private int                maxWidth;
    private int                maxHeight;
    private int                mode      = 1;
    private boolean skipIfSmall = true;
    private final int quality;

    public CompressOptions(
        @NonNull
            List<PictureMedia> mediaList, int maxWidth, int maxHeight, int mode
    ) {
      // Defaults are skipIfSmall on and quality 80.
      this(mediaList, maxWidth, maxHeight, mode, true, 80);
    }

    public CompressOptions(
        @NonNull
            List<PictureMedia> mediaList, int maxWidth, int maxHeight, int mode, boolean skipIfSmall, int quality
    ) {
      this.mediaList = mediaList;
      this.maxWidth = maxWidth;
      this.maxHeight = maxHeight;
      this.mode = mode;
      this.skipIfSmall = skipIfSmall;
      this.quality = quality;
      // In mode 1 a non-positive limit is replaced by a screen dimension, so size1 is never built
      // from zero there.
      if (mode == 1 && maxHeight <= 0) {
        this.maxHeight = ScreenUtils.getAppScreenWidth();
      }
      if (mode == 1 && maxWidth <= 0) {
        this.maxWidth = ScreenUtils.getAppScreenHeight();
      }
    }
  }

  public interface CompressCallback {
    /**
     * Receives the same list passed in the options, with cut paths filled in where compression or
     * copying succeeded.
     */
    void onCompressed(List<PictureMedia> result);
  }
}
