/*
 * Keeps the three counts in one lazily built shared instance, and every write locks that instance.
 * update overwrites all three with the server's values rather than adding to them. resetAll and
 * clearVisitRecordAndResetAll both zero all three counts, as clearAll does.
 */
package com.quavotia.guigui.session

import com.quavotia.guigui.model.reponse.UnreadResponse

/**
 * Unread counts behind the Me tab's dots, taken from the server's unread counts (the main screen
 * fetches them when it resumes); the screens that show those lists clear them.
 */
class UnreadCounter private constructor() {
    var followUnreadCount = 0
        private set
    var guestBookUnreadCount = 0
        private set
    var visitRecordUnreadCount = 0
        private set

    @Synchronized
    fun update(counts: UnreadResponse) {
        followUnreadCount = counts.followCount
        guestBookUnreadCount = counts.guestBookCount
        visitRecordUnreadCount = counts.visitRecordUnreadCount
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
        // Built on first access through getInstance or instance, and both return the same object.
        private val shared: UnreadCounter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UnreadCounter() }

        @JvmStatic
        fun getInstance() = shared

        // Kotlin callers also read it as a property.
        val instance: UnreadCounter
            // A property named instance would get a Java getter called getInstance, clashing with
            // the function above. @JvmName renames it to instance().
            @JvmName("instance") get() = shared
    }
}
