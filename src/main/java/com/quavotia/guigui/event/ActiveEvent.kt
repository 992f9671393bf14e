/*
 * Carries one active flag, which stays mutable after the event is built.
 */
package com.quavotia.guigui.event

class ActiveEvent(var active:Boolean)
