/*
 * Updates UnreadCounter's singleton from an UnreadResponse, then hands two NoticeEvents to
 * MarkAllReadConsumer.a and checks which counts remain.
 */
package com.quavotia.guigui.session

import android.app.Application
import com.quavotia.guigui.event.NoticeEvent
import com.quavotia.guigui.event.NoticeType2
import com.quavotia.guigui.model.reponse.UnreadResponse
import com.quavotia.guigui.notice.MarkAllReadConsumer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Me tab's dots: the server's unread counts set them; marking all read clears them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnreadCounterTest {

    @Test
    fun countsComeFromTheServerAndClearOnClearAll() {
        val counter = UnreadCounter.getInstance()
        // Visit records get 2, unlike the other two counts, so the check after the visitRecord
        // event can tell that count apart.
        counter.update(UnreadResponse().setFollowCount(1).setGuestBookCount(1).setVisitRecordUnreadCount(2))
        assertEquals(listOf(1, 1, 2), listOf(counter.followUnreadCount, counter.guestBookUnreadCount, counter.visitRecordUnreadCount))

        // the main screen's event after a fetch keeps them
        MarkAllReadConsumer.a(NoticeEvent(NoticeType2.visitRecord))
        assertEquals(2, counter.visitRecordUnreadCount)
        // Only the ALL type is expected to clear, and it clears all three counts at once.
        MarkAllReadConsumer.a(NoticeEvent(NoticeType2.ALL))
        assertEquals(listOf(0, 0, 0), listOf(counter.followUnreadCount, counter.guestBookUnreadCount, counter.visitRecordUnreadCount))
    }
}
