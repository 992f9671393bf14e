/*
 * Data class, so two events with the same NoticeType2 compare equal.
 */
package com.quavotia.guigui.event

data class NoticeEvent(var type:NoticeType2)
