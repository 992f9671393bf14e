/*
 * Keeps a corrected clock as an offset from SystemClock.elapsedRealtime, so after a sync the
 * result does not follow changes to the device wall clock. setServerTime fixes the offset and sets
 * the synced flag. Until then, and after reset, getCurrentTime falls back to
 * System.currentTimeMillis. A single lazily built instance is shared, and both getCurrentTime and
 * setServerTime synchronize on it.
 */
package com.quavotia.guigui.time;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

/**
 * 管理服务器与本机时间差
 *
 * <p>The current time is determined by adding SystemClock.elapsedRealtime() to the offset.
 */
public class TimeManager {
  private static TimeManager instance;

  private Date date = new Date();
  private Context context;
  private TimeManager() {
    Calendar.getInstance();
  }

  public static TimeManager getInstance() {
    if (null == instance) {
      synchronized (TimeManager.class) {
        if (null == instance) {

          instance = new TimeManager();
        }
      }
    }

    return instance;
  }

  public static TimeManager shared() {
    return getInstance();
  }

  public void reset() {
    Log.i("TimeManager", String.format("时间重置 %s,%s,%s", offset, synced, this));
    // Only the flag is cleared; offset is kept and is overwritten by the next setServerTime.
    synced = false;
  }

  public Date getDate() {
    // The same Date object is returned on every call, so a caller holding it sees it change on the
    // next call.
    date.setTime(getCurrentTime());
    return date;
  }

  private long offset;
  private boolean synced;

  /** 获取校正后的当前时间 单位毫秒 */
  public synchronized long getCurrentTime() {
    if (!synced) {
      return System.currentTimeMillis();
    }
    return offset + SystemClock.elapsedRealtime();
  }

  public boolean isSynced() {
    return synced;
  }

  /**
   * 同步
   *
   * @param serverTime 服务器时间
   */
  public synchronized long setServerTime(long serverTime) {
    // Zero isn't a valid value.
    if (serverTime == 0) {
      return 0;
    }

    // Example: serverTime 1,000,000 with elapsedRealtime 400 gives offset 999,600, so 100 ms later
    // getCurrentTime returns 1,000,100.
    offset = serverTime - SystemClock.elapsedRealtime();
    synced = true;
    if (context != null){
      // bootTime is the wall-clock moment of boot, and it is stored alongside the offset in the
      // TimeConfig file.
      long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
      PrefsHelper.putLong(context,"TimeConfig","bootTime",bootTime);
      PrefsHelper.putLong(context,"TimeConfig","differenceTime", offset);

    }
    return serverTime;
  }

}
