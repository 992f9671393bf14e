package com.quavotia.guigui

/**
 * Does nothing: callers compile, but no event is recorded.
 */
@Suppress("UNUSED")
fun trackEvent(eventListener:String, param: String) {
}
