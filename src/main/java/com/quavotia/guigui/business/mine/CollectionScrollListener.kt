/*
 * Closes any open swipe menu on every scroll state change of the recycler view, so a menu closes
 * when scrolling starts and again when it stops.
 */
package com.quavotia.guigui.business.mine

import androidx.recyclerview.widget.RecyclerView
import com.quavotia.guigui.component.widget.SwipeMenuLayout

class CollectionScrollListener: RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        SwipeMenuLayout.closeOpenedMenu()
    }
}
