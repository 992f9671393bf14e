/*
 * A process-wide cache of string values kept in a DiskLru under <cache>/files/object with a 40 MB
 * size argument. Keys are MD5-hashed before use, and objects are serialized with a.b and parsed
 * back with a.a. Every read and write goes through value index 0 of an entry. Async variants run
 * on TaskRunner's IO thread, and getListAsync delivers its result on the main thread. Failures are
 * printed and turn into null results or dropped writes.
 */
package com.quavotia.guigui.cache;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavotia.guigui.App;
import com.quavotia.guigui.component.utils.Md5Utils;
import com.quavotia.guigui.core.cache.DiskLru;
import com.quavotia.guigui.core.cache.DiskLru.CacheEntryException;
import com.quavotia.guigui.core.cache.DiskLru.ClosedException;
import com.quavotia.guigui.core.cache.DiskLru.EditConflictException;
import com.quavotia.guigui.core.cache.DiskLru.Editor;
import com.quavotia.guigui.core.cache.DiskLru.Snapshot;
import com.quavotia.guigui.core.cache.DiskLru.Util;
import com.quavotia.guigui.logging.Logger;
import com.quavotia.guigui.utils.AppInfo;
import com.quavotia.guigui.utils.TaskRunner;

import d.a.a.a;
import d.a.a.d_2;
import d.a.a.e_2;

import e.a.a0.b;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

public class DiskCache {

  private DiskLru cache;

  private static DiskCache instance;

  /**
   * Holds the app version code, not a size. It is passed as DiskLru.open's second argument, while
   * the 40 MB figure goes in the fourth.
   */
  private static final int maxSize = AppInfo.getAppVersionCode(App.context);

  private DiskCache() {
    open();
  }

  private DiskLru openDiskLru(Context mContext, String name, int size) throws IOException {
    return DiskLru.open(getCacheDirectory(mContext, name), maxSize, 1, size);
  }

  /**
   * After creating the instance, reopens the DiskLru whenever it is null or closed. This recovers
   * from an earlier failed open or a null App.context, and the check runs outside the lock.
   */
  public static DiskCache getInstance() {
    if (instance == null) {
      synchronized (DiskCache.class) {
        if (instance == null) {
          instance = new DiskCache();
        }
      }
    }
    if (instance.cache == null || instance.cache.isClosed()) {
      instance.open();
    }
    return instance;
  }

  private void open() {
    // Without App.context the cache stays null, so reads return null and writes are dropped until
    // a later getInstance reopens it.
    if (App.context == null) {
      return;
    }
    try {
      cache = openDiskLru(App.context, "object", 40 * 1024 * 1024);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private static boolean isStorageMounted() {
    String status = "removed";
    try {
      status = Environment.getExternalStorageState();
    } catch (Exception e) {
    }
    return Environment.MEDIA_MOUNTED.equals(status);
  }

  private String hashKey(@NonNull String key) {
    return Md5Utils.md5(key);
  }

  /**
   * Returns the named subdirectory of the cache "files" directory; only the parent is created
   */
  private File getCacheDirectory(Context context, String subdir) {
    String cachePath;
    // Uses external cache only when storage is mounted and not removable, and otherwise uses
    // internal cache.
    if (isStorageMounted() && !Environment.isExternalStorageRemovable()) {
      File cacheDir = context.getExternalCacheDir();
      cachePath = cacheDir != null ? cacheDir.getPath() : context.getCacheDir().getPath();
    } else {
      cachePath = context.getCacheDir().getPath();
    }

    File cacheDir = new File(cachePath + File.separator + "files");
    cacheDir.mkdirs();
    return new File(cacheDir.getAbsolutePath() + File.separator + subdir);
  }

  @Nullable
  public String getString(@NonNull String key) {
    // Reads the whole entry as UTF-8 and always closes the stream. It returns null when the entry
    // is missing or cannot be read.
    InputStream input = getInputStream(key);
    if (input == null) {
      return null;
    }
    String data = null;
    try {
      data = Util.readFully(new InputStreamReader(input, Util.UTF_8));
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      AppInfo.companion.closeQuietly(input);
    }
    return data;
  }

  public b putAsync(@NonNull String key, @NonNull Object object) {
    // Returns whatever TaskRunner.runOnIo returns for the background put.
    return TaskRunner.runOnIo(() -> putObject(key, object));
  }

  public b putJsonAsync(@NonNull String key, e_2 object) {
    return TaskRunner.runOnIo(() -> putJsonObject(key, object));
  }

  @Nullable
  public e_2 getJsonObject(@NonNull String key) {
    String json = getString(key);
    if (json != null) {
      try {
        // Only d_2 from parsing is caught, and then null is returned.
        e_2 JSONObject = (e_2) a.a(json);
        return JSONObject;
      } catch (d_2 e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  public void flush() {
    try {
      if (cache == null) {
        return;
      }
      cache.flush();
    } catch (IOException | CacheEntryException e) {
      e.printStackTrace();
    }
  }

  public void putObject(@NonNull String key, @NonNull Object object) {
    // a.b serializes the object, and the text is stored like any other string, so getString
    // returns it unchanged.
    String json = a.b(object);
    putString(key, json);
  }

  public void putJsonObject(@NonNull String key, @NonNull e_2 object) {
    String json = object.toString();
    putString(key, json);
  }

  @Nullable
  public InputStream getInputStream(@NonNull String key) {
    try {
      if (cache == null) {
        return null;
      }
      String hashKey = hashKey(key);
      // The snapshot is null when no entry exists for the hashed key or it is not readable. The
      // caller owns the returned stream and must close it.
      Snapshot snapshot = cache.get(hashKey);
      if (snapshot == null) {
        Logger.debug("not find entry , or entry.readable = false");
        return null;
      }
      return snapshot.getInputStream(0);
    } catch (IOException e) {
      e.printStackTrace();
    } catch (CacheEntryException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Nullable
  public <T> List<T> getList(@NonNull String key, @NonNull Class<T> cls) {
    String data = getString(key);
    if (data != null) {
      try {
        List<T> JSONArray = a.a(data, cls);
        return JSONArray;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  public <T> b getListAsync(@NonNull String key, @NonNull Class<T> cls,
      @NonNull Callback<List<T>> callback) {
    return TaskRunner.runOnIo(() -> {
      List<T> list = getList(key, cls);
      // The list is read on the IO thread and handed to the callback on the main thread. It may be
      // null.
      TaskRunner.runOnMain(() -> callback.accept(list));
    });
  }

  public void putString(@NonNull String key, @NonNull String data) {
    Editor editor = null;
    BufferedWriter writer = null;
    try {
      editor = getEditor(key);
      // A null editor means the cache is unavailable or another edit holds the entry, and the
      // write is silently dropped.
      if (editor == null) {
        return;
      }
      OutputStream output = editor.newOutputStream(0);
      writer = new BufferedWriter(new OutputStreamWriter(output));
      writer.write(data);
      writer.flush();
      editor.commit();
    } catch (IOException e) {
      e.printStackTrace();
      try {
        // Aborting after a failed write keeps a partial value from being committed.
        editor.abort();
      } catch (IOException ioException) {
        ioException.printStackTrace();
      } catch (ClosedException closedException) {
        closedException.printStackTrace();
      } catch (EditConflictException editConflictException) {
        editConflictException.printStackTrace();
      }
    } catch (ClosedException e) {
      e.printStackTrace();
    } catch (EditConflictException e) {
      e.printStackTrace();
    } catch (CacheEntryException e) {
      e.printStackTrace();
    } finally {
      AppInfo.companion.closeQuietly(writer);
    }
  }

  /**
   * Returns null when the cache is null, on failure, or while the entry is already being edited. A
   * non-null editor must be committed or aborted by the caller.
   */
  public Editor getEditor(@NonNull String key) {
    try {
      if (cache == null) {
        return null;
      }
      String hashKey = hashKey(key);
      Editor edit = cache.edit(hashKey);
      if (edit == null) {
        Logger.warn("the entry spcified key:" + hashKey + " is editing by other . ");
      }
      return edit;
    } catch (IOException e) {
      e.printStackTrace();
    } catch (CacheEntryException e) {
      e.printStackTrace();
    }
    return null;
  }

  public interface Callback<T> {

    void accept(@Nullable T data);
  }
}
