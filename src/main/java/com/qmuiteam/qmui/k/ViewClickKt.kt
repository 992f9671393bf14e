/*
 * Debounces clicks by keeping each view's last accepted click time in a view tag, so a click runs
 * the block only once the given milliseconds have passed.
 */
package com.qmuiteam.qmui.k

import android.view.View
import com.qmuiteam.qmui.R

fun createClickListener(timestamp: Long, block: (View) -> Unit): View.OnClickListener = object : View.OnClickListener {
    override fun onClick(view: View) {
        val timeNow = System.currentTimeMillis()
        val lastClickTime = view.getTag(R.id.qmui_click_timestamp) as? Long ?: 0L

        // With a 200 ms window, clicks at t and t+150 run the block once, and a click at t+250
        // runs it again.
        if (timeNow - lastClickTime > timestamp) {
            view.setTag(R.id.qmui_click_timestamp, timeNow)
            block.invoke(view)
        }
    }
}

@Suppress("UNUSED")
fun View.onClick(timestamp: Long = 200L, block: (View) -> Unit) = setOnClickListener(createClickListener(timestamp, block))
