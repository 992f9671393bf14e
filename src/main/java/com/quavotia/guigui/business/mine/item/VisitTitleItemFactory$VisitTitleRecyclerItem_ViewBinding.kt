package com.quavotia.guigui.business.mine.item

import android.view.View
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils
import com.quavotia.guigui.R

/**
 * Binds the views that VisitTitleItemFactory.VisitTitleRecyclerItem's @BindView fields name, and its @OnClick methods; unbind
 * detaches the listeners.
 */
open class `VisitTitleItemFactory$VisitTitleRecyclerItem_ViewBinding` : Unbinder {
    private var target: VisitTitleItemFactory.VisitTitleRecyclerItem? = null

    @UiThread
    constructor(target: VisitTitleItemFactory.VisitTitleRecyclerItem, source: View) {
        this.target = target
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", android.widget.TextView::class.java)
    }

    override fun unbind() {
        checkNotNull(target) { "Bindings already cleared." }
        target = null
    }
}
