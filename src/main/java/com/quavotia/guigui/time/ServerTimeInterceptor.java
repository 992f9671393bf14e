/*
 * Times each call passed down the chain with System.nanoTime and hands the response's Date header,
 * once parsed, to the shared TimeManager as the server clock. After TimeManager is synced, only a
 * response faster than the fastest one accepted so far replaces the offset. Any response slower
 * than 200 ms is dropped. minLatency is the only state carried between calls, and resetLatency
 * reopens the bar.
 */
package com.quavotia.guigui.time;

import android.text.TextUtils;
import android.util.Log;

import f.a0;
import f.g0;
import f.i0;
import f.y;

import java.io.IOException;
import java.util.Date;

/**
 * A network interceptor which records the server time from the "Date" response header field.
 */
public class ServerTimeInterceptor implements a0 {

  /**
   * Records the request latency. Later we'll ignore server updates from higher-latency (= less
   * accurate) responses.
   */
  long minLatency;

  boolean debugLog;

  public ServerTimeInterceptor() {
    resetLatency();
  }

  public ServerTimeInterceptor setDebugLog(boolean debugLog) {
    this.debugLog = debugLog;
    return this;
  }

  @Override
  public i0 intercept(a0.a chain) throws IOException {
    g0 request = chain.request();
    long start = System.nanoTime();

    i0 response = chain.a(request);

    long arriveEnd = System.nanoTime();
    // Latency is in nanoseconds, so 200L * 1000000L below is 200 ms in the same unit.
    long latency = arriveEnd - start;
    recordServerTime(latency, response.e());
    return response;
  }

  public void resetLatency() {
    // Long.MAX_VALUE lets the next timed response beat the bar whatever its latency.
    minLatency = Long.MAX_VALUE;
  }

  private void recordServerTime(long latency, y headers) {
    if (headers == null) {
      return;
    }

    // Before the first sync, any response under 200 ms qualifies; after it, a tie or a slower one
    // is skipped, e.g. with minLatency at 50 ms a 50 ms reply is ignored.
    if (TimeManager.getInstance().isSynced() && latency >= minLatency) {
      return;
    }

    // ignore slow responses
    if (latency > 200L * 1000000L) {
      return;
    }
    String date = headers.a("Date");
    if (TextUtils.isEmpty(date)) {
      return;
    }
    Date parsedDate = DateHeaderParser.parse(date);
    if (null != parsedDate) {
      TimeManager.getInstance().setServerTime(parsedDate.getTime());
      // The bar is lowered only after a date has parsed, so an unreadable header never blocks
      // later responses.
      minLatency = latency;
    }
    if (debugLog){
      // 调试信息
      Log.i("time", "服务器时间(标准时间)："+date+"       "+parsedDate+"   联网响应时间："+latency / 1000000.0);
    }
  }
}
