/*
 * Carries one ScopeType, which stays mutable after the event is built.
 */
package com.quavotia.guigui.event

class ScopeEvent(var type:ScopeType)
