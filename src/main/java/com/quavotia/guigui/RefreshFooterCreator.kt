/*
 * Supplies SmartRefreshLayout's default refresh footer, building a new RefreshFooterView for each
 * layout; App registers the shared instance at startup.
 */
package com.quavotia.guigui

import android.content.Context
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.quavotia.guigui.component.widget.refresh.RefreshFooterView

internal class RefreshFooterCreator : DefaultRefreshFooterCreator {
    override fun createRefreshFooter(context: Context?, layout: RefreshLayout?): RefreshFooterView {
        return RefreshFooterView(context)
    }

    companion object {
        val instance = RefreshFooterCreator()
    }
}
