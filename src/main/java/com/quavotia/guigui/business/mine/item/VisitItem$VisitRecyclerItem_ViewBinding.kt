package com.quavotia.guigui.business.mine.item

import android.view.View
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils
import com.quavotia.guigui.R

/**
 * Binds the views that VisitItem.VisitRecyclerItem's @BindView fields name, and its @OnClick methods; unbind
 * detaches the listeners.
 */
open class `VisitItem$VisitRecyclerItem_ViewBinding` : Unbinder {
    private var target: VisitItem.VisitRecyclerItem? = null

    @UiThread
    constructor(target: VisitItem.VisitRecyclerItem, source: View) {
        this.target = target
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", com.quavotia.guigui.component.widget.image.HiGuiGuiImageView::class.java)
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", android.widget.TextView::class.java)
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", android.widget.TextView::class.java)
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", android.widget.TextView::class.java)
    }

    override fun unbind() {
        checkNotNull(target) { "Bindings already cleared." }
        target = null
    }
}
