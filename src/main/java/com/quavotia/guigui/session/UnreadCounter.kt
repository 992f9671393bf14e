package com.quavotia.guigui.session

import com.quavotia.guigui.event.NoticeEvent
import com.quavotia.guigui.event.NoticeType2
import com.quavotia.guigui.utils.RxBus

/**
 * Unread counts behind the Me tab's dots: each NoticeEvent of the follow, guest-book or
 * visit-record kind raises its count by one; the screens that show those lists clear them.
 */
class UnreadCounter private constructor() {
    var followUnreadCount = 0
        private set
    var guestBookUnreadCount = 0
        private set
    var visitRecordUnreadCount = 0
        private set

    init {
        RxBus.getInstance().toObservable(NoticeEvent::class.java).subscribe { onNotice(it.type) }
    }

    @Synchronized
    private fun onNotice(type: NoticeType2) {
        when (type) {
            NoticeType2.follow -> followUnreadCount++
            NoticeType2.guestBook -> guestBookUnreadCount++
            NoticeType2.visitRecord -> visitRecordUnreadCount++
            else -> {
            }
        }
    }

    @Synchronized
    fun clearAll() {
        followUnreadCount = 0
        guestBookUnreadCount = 0
        visitRecordUnreadCount = 0
    }

    fun resetAll() = clearAll()

    @Synchronized
    fun clearFollowCount() {
        followUnreadCount = 0
    }

    /** Called by the guest book's refresh, so it clears the guest-book count. */
    @Synchronized
    fun clearFollowCountAgain() {
        guestBookUnreadCount = 0
    }

    @Synchronized
    fun clearVisitRecordUnreadCount() {
        visitRecordUnreadCount = 0
    }

    fun clearVisitRecordAndResetAll() = clearAll()

    companion object {
        private val shared: UnreadCounter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UnreadCounter() }

        @JvmStatic
        fun getInstance() = shared

        // Kotlin callers also read it as a property.
        val instance: UnreadCounter
            @JvmName("instance") get() = shared
    }
}
