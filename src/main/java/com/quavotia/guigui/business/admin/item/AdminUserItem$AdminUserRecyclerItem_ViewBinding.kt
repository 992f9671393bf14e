package com.quavotia.guigui.business.admin.item

import android.view.View
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils
import com.quavotia.guigui.R

/**
 * Binds the views that AdminUserItem.AdminUserRecyclerItem's @BindView fields name, and its @OnClick methods; unbind
 * detaches the listeners.
 */
open class `AdminUserItem$AdminUserRecyclerItem_ViewBinding` : Unbinder {
    private var target: AdminUserItem.AdminUserRecyclerItem? = null

    @UiThread
    constructor(target: AdminUserItem.AdminUserRecyclerItem, source: View) {
        this.target = target
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", android.widget.TextView::class.java)
        target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", android.widget.TextView::class.java)
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", android.widget.TextView::class.java)
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", com.quavotia.guigui.component.widget.image.HiGuiGuiImageView::class.java)
    }

    override fun unbind() {
        checkNotNull(target) { "Bindings already cleared." }
        target = null
    }
}
