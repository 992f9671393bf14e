package com.quavotia.guigui.business.mine

import androidx.recyclerview.widget.RecyclerView
import com.quavotia.guigui.component.widget.SwipeMenuLayout

// Closes any opened swipe menu whenever the list's scroll state changes
class ScrollListener : RecyclerView.OnScrollListener() {
    /**
     * Fires on every state change, including settling and idle, not only when a drag starts.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        SwipeMenuLayout.closeOpenedMenu()
    }
}
