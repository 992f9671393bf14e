/*
 * Carries one enabled flag, which stays mutable after the event is built.
 */
package com.quavotia.guigui.event

class EnabledEvent(var enabled: Boolean)
