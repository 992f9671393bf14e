package com.quavotia.guigui.business.mine.item

import android.view.View
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils
import com.quavotia.guigui.R

/**
 * Binds the views that MeFollowUserItem.MeFollowUserRecyclerItem's @BindView fields name, and its @OnClick methods; unbind
 * detaches the listeners.
 */
open class `MeFollowUserItem$MeFollowUserRecyclerItem_ViewBinding` : Unbinder {
    private var target: MeFollowUserItem.MeFollowUserRecyclerItem? = null
    private var viewBtnCancelFollow: View? = null

    @UiThread
    constructor(target: MeFollowUserItem.MeFollowUserRecyclerItem, source: View) {
        this.target = target
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", android.widget.TextView::class.java)
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", com.quavotia.guigui.component.widget.image.HiGuiGuiImageView::class.java)
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", android.view.View::class.java)
        viewBtnCancelFollow = Utils.findRequiredView(source, R.id.btn_cancel_follow, "method 'onFollowClick'").also {
            it.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(p0: View) {
                    target.onFollowClick(p0)
                }
            })
        }
    }

    override fun unbind() {
        checkNotNull(target) { "Bindings already cleared." }
        target = null
        viewBtnCancelFollow?.setOnClickListener(null)
        viewBtnCancelFollow = null
    }
}
