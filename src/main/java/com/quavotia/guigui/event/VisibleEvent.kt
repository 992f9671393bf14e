/*
 * Carries one visible flag, which stays mutable after the event is built.
 */
package com.quavotia.guigui.event

class VisibleEvent(var visible: Boolean)
