// Stands in for Tencent MMKV (whose AAR ships only Android native libraries): each store keeps its
// values in a properties file under the app's files dir, written on every change, so a store
// opened later (or after a restart) reads them back. Process mode and crypt key are accepted and
// not used: the values are kept unencrypted.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class MMKV {

  public static final int MULTI_PROCESS_MODE = 2;

  private static File rootDir;

  private final File file;

  private MMKV(File file) {
    this.file = file;
  }

  public static String initialize(Context context) {
    rootDir = new File(context.getFilesDir(), "mmkv");
    rootDir.mkdirs();
    return rootDir.getAbsolutePath();
  }

  public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
    if (rootDir == null) {
      throw new IllegalStateException("You should Call MMKV.initialize() first.");
    }
    return new MMKV(new File(rootDir, mmapID));
  }

  /** mmkvWithID(id, mode) */
  public static MMKV a(String mmapID, int mode) {
    return mmkvWithID(mmapID, mode, null);
  }

  private Properties load() {
    Properties values = new Properties();
    if (file.exists()) {
      try (InputStream input = new FileInputStream(file)) {
        values.load(input);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
    return values;
  }

  private String get(String key) {
    synchronized (MMKV.class) {
      return load().getProperty(key);
    }
  }

  /**
   * Each write reads and rewrites the whole properties file, where MMKV updates a memory-mapped
   * file; the lock on MMKV.class holds within one process only, with none of MMKV's locking across
   * processes.
   */
  private void put(String key, String value) {
    synchronized (MMKV.class) {
      Properties values = load();
      if (value == null) {
        values.remove(key);
      } else {
        values.setProperty(key, value);
      }
      try (OutputStream output = new FileOutputStream(file)) {
        values.store(output, null);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  public String getString(String key, String defValue) {
    String value = get(key);
    return value == null ? defValue : value;
  }

  public boolean getBoolean(String key, boolean defValue) {
    String value = get(key);
    return value == null ? defValue : Boolean.parseBoolean(value);
  }

  public int getInt(String key, int defValue) {
    String value = get(key);
    return value == null ? defValue : Integer.parseInt(value);
  }

  public long getLong(String key, long defValue) {
    String value = get(key);
    return value == null ? defValue : Long.parseLong(value);
  }

  public void putString(String key, String value) {
    put(key, value);
  }

  public void putBoolean(String key, boolean value) {
    put(key, String.valueOf(value));
  }

  public void putLong(String key, long value) {
    put(key, String.valueOf(value));
  }

  public void remove(String key) {
    put(key, null);
  }

  /** removeValueForKey */
  public void b(String key) {
    remove(key);
  }
}
