/*
 * Two SwipeMenuLayout rows share one FrameLayout parent. Each has a 300-wide content view and an
 * 80-wide menu view, and the same synthetic left swipe is sent to each in turn.
 */
package com.quavotia.guigui.component.widget

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** Swiping one row's menu open closes the row opened before. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SwipeMenuLayoutTest {

    private val list = android.widget.FrameLayout(RuntimeEnvironment.getApplication())

    private fun row() = SwipeMenuLayout(list.context).apply {
        list.addView(this)
        addView(View(context), 300, 50)
        // The expected scrollX of 80 is the width of this second child, the menu.
        addView(View(context), 80, 50)
        measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY))
        layout(0, 0, 300, 50)
    }

    private fun swipeLeft(row: SwipeMenuLayout) {
        val t = SystemClock.uptimeMillis()
        // Down at x 250, moves to 200 and then 100, up at 100: a 150 px drag to the left, more
        // than the 80 px menu. All events share one time.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 250f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 25f, 0))
        }
        // Idling for a second lets any posted scrolling settle before scrollX is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
    }

    @Test
    fun openingAMenuClosesTheOpenOne() {
        val first = row()
        val second = row()
        swipeLeft(first)
        assertEquals(80, first.scrollX)
        swipeLeft(second)
        assertEquals(80, second.scrollX)
        assertEquals(0, first.scrollX)
    }
}
