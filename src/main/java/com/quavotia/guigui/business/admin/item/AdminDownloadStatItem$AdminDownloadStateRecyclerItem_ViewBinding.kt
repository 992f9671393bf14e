/*
 * Finds four text views and the copy button in the row view and stores them on the item, wiring
 * the button so that each click calls onClickCopy. Only the button is kept here, since unbind has
 * to reach it again to remove its listener.
 */
package com.quavotia.guigui.business.admin.item

import android.view.View
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils
import com.quavotia.guigui.R

/**
 * Binds the views that AdminDownloadStatItem.AdminDownloadStateRecyclerItem's @BindView fields name, and its @OnClick methods; unbind
 * detaches the listeners.
 */
open class `AdminDownloadStatItem$AdminDownloadStateRecyclerItem_ViewBinding` : Unbinder {
    private var target: AdminDownloadStatItem.AdminDownloadStateRecyclerItem? = null
    private var viewBtnCopyLink: View? = null

    @UiThread
    constructor(target: AdminDownloadStatItem.AdminDownloadStateRecyclerItem, source: View) {
        this.target = target
        // findRequiredViewAsType throws IllegalStateException naming "field 'tvName'" when the id
        // is missing or the view is another type. This id is tv_name, while the others are camel
        // case.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", android.widget.TextView::class.java)
        target.tv24Hour = Utils.findRequiredViewAsType(source, R.id.tv24Hour, "field 'tv24Hour'", android.widget.TextView::class.java)
        target.tvToday = Utils.findRequiredViewAsType(source, R.id.tvToday, "field 'tvToday'", android.widget.TextView::class.java)
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", android.widget.TextView::class.java)
        viewBtnCopyLink = Utils.findRequiredView(source, R.id.btnCopyLink, "method 'onClickCopy'").also {
            // ButterKnife's debouncing listener drops further clicks until the main thread has
            // handled the first one.
            it.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(p0: View) {
                    target.onClickCopy(p0)
                }
            })
        }
    }

    override fun unbind() {
        // A second unbind fails here before touching anything.
        checkNotNull(target) { "Bindings already cleared." }
        target = null
        // Unbinding removes only the click listener; the item's text view fields keep their views.
        viewBtnCopyLink?.setOnClickListener(null)
        viewBtnCopyLink = null
    }
}
