/*
 * Lets an action through at most once per interval for each string key, timed on the
 * elapsed-realtime clock. Every public method locks the same object, so checks and records from
 * different threads don't interleave. A key stays in the map until reset removes it, and markClick
 * starts a window without checking.
 */
package com.quavotia.guigui.core.throttle

import android.os.SystemClock

/**
 * Keyed time throttle: remembers, per key, when an action was last let through (elapsed realtime,
 * so changing the wall clock does not reopen a window).
 */
object ClickThrottle {
    private val lastTimes = HashMap<String, Long>()

    /**
     * True when no time is recorded for [key] or at least [intervalMs] have passed since it; then
     * [record] stores now as the key's new time.
     */
    @JvmStatic
    @Synchronized
    fun allow(key: String, intervalMs: Long, record: Boolean): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastTimes[key]
        // A refused call leaves the stored time alone, so the window counts from the last allowed
        // call. With 500 ms: allowed at 1000, refused at 1300 (300 < 500), allowed again at 1500
        // (500 is not < 500).
        if (last != null && now - last < intervalMs) return false
        if (record) lastTimes[key] = now
        return true
    }

    // The names the callers use; each lets the action through at most once per interval.
    fun isAllowed(key: String, intervalMs: Long) = allow(key, intervalMs, true)
    fun isElapsed(key: String, intervalMs: Long) = allow(key, intervalMs, true)
    fun isIntervalElapsed(key: String, intervalMs: Long) = allow(key, intervalMs, true)
    fun shouldTrigger(key: String, intervalMs: Long) = allow(key, intervalMs, true)
    fun tryAcquire(key: String, intervalMs: Long) = allow(key, intervalMs, true)
    fun isThrottled(key: String, intervalMs: Long, record: Boolean) = !allow(key, intervalMs, record)

    @Synchronized
    fun record(key: String) {
        lastTimes[key] = SystemClock.elapsedRealtime()
    }

    fun markClick(key: String) = record(key)

    @Synchronized
    fun reset(key: String) {
        lastTimes.remove(key)
    }
}
