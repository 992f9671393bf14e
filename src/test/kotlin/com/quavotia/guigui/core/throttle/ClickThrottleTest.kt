/*
 * Calls ClickThrottle.isAllowed with one key and a 300 ms window while moving Robolectric's clock
 * forward.
 */
package com.quavotia.guigui.core.throttle

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The guest book's reply button: one dialog per 300 ms, counted from the last accepted tap. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClickThrottleTest {

    @Test
    fun refusesASecondClickInsideTheWindowAndAllowsItAfter() {
        assertTrue(ClickThrottle.isAllowed("replyMessage", 300L))
        ShadowSystemClock.advanceBy(Duration.ofMillis(200))
        assertFalse(ClickThrottle.isAllowed("replyMessage", 300L))
        ShadowSystemClock.advanceBy(Duration.ofMillis(150))
        // At 350 ms the tap is let through, since 350 ms have passed since the first allowed tap.
        // Had the refused tap at 200 ms restarted the window, only 150 ms would have passed and
        // this tap would fail.
        assertTrue(ClickThrottle.isAllowed("replyMessage", 300L))
    }
}
