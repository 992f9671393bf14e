/*
 * Subscribes to RxBus for Strings with a consumer that records only what arrives on the main
 * looper. It then keeps posting until a String arrives or 5 s pass.
 */
package com.quavotia.guigui.utils

import android.app.Application
import android.os.Looper
import e.a.c0.f
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A posted event reaches the subscribers of its type, on the main looper. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RxBusTest {

    @Test
    fun deliversPostedEventOnMainLooper() {
        val received = mutableListOf<String>()
        RxBus.getInstance().toObservable(String::class.java).a(f {
            if (Looper.myLooper() == Looper.getMainLooper()) received += it
        })
        // The subscription is made on an io thread; events posted before it lands are not kept.
        val deadline = System.currentTimeMillis() + 5000
        while (received.isEmpty() && System.currentTimeMillis() < deadline) {
            // The Int 1 is posted as well, yet the String subscriber's first value must still be
            // hello.
            RxBus.getInstance().post(1)
            RxBus.getInstance().post("hello")
            Thread.sleep(20)
            // Sleeping gives the io thread time, and idling then runs whatever the bus posted to
            // the main looper.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("hello", received.firstOrNull())
    }
}
