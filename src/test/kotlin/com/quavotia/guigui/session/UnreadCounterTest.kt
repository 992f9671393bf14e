package com.quavotia.guigui.session

import android.app.Application
import android.os.Looper
import com.quavotia.guigui.event.NoticeEvent
import com.quavotia.guigui.event.NoticeType2
import com.quavotia.guigui.notice.MarkAllReadConsumer
import com.quavotia.guigui.utils.RxBus
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Me tab's dots: notices of a kind raise its count; marking all read clears them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnreadCounterTest {

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    @Test
    fun countsRiseOnANoticeAndClearOnClearAll() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val counter = UnreadCounter.getInstance()
        for (type in listOf(NoticeType2.follow, NoticeType2.guestBook, NoticeType2.visitRecord, NoticeType2.visitRecord)) {
            RxBus.getInstance().post(NoticeEvent(type))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 1, 2), listOf(counter.followUnreadCount, counter.guestBookUnreadCount, counter.visitRecordUnreadCount))

        MarkAllReadConsumer.a(NoticeEvent(NoticeType2.ALL))
        assertEquals(listOf(0, 0, 0), listOf(counter.followUnreadCount, counter.guestBookUnreadCount, counter.visitRecordUnreadCount))
    }
}
