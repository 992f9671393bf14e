package com.quavotia.guigui

/**
 * Does nothing: callers compile, but no event is recorded.
 */
@Suppress("UNUSED")
fun trackEvent(eventListener:String, param: String) {
}

/** The holder the callers name: Analytics.onEvent(event), also imported as StatsAgent. */
object Analytics {
    fun onEvent(event: String) = trackEvent(event, "")
}
