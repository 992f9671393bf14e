/*
 * Handles NoticeEvent values by calling UnreadCounter's clearAll when the type is NoticeType2.ALL
 * and ignoring every other type.
 */
package com.quavotia.guigui.notice

import com.quavotia.guigui.event.NoticeEvent
import com.quavotia.guigui.event.NoticeType2
import com.quavotia.guigui.session.UnreadCounter
import e.a.c0.f

object MarkAllReadConsumer : f<NoticeEvent> {
    override fun a(e: NoticeEvent) {
        when (e.type) {
            NoticeType2.ALL ->
                UnreadCounter.getInstance().clearAll()
            else -> {
            }
        }
    }
}
