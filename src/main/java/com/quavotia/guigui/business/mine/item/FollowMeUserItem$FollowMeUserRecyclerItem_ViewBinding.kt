package com.quavotia.guigui.business.mine.item

import android.view.View
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils
import com.quavotia.guigui.R

/**
 * Binds the views that FollowMeUserItem.FollowMeUserRecyclerItem's @BindView fields name, and its @OnClick methods; unbind
 * detaches the listeners.
 */
open class `FollowMeUserItem$FollowMeUserRecyclerItem_ViewBinding` : Unbinder {
    private var target: FollowMeUserItem.FollowMeUserRecyclerItem? = null
    private var viewLayoutFollow: View? = null

    @UiThread
    constructor(target: FollowMeUserItem.FollowMeUserRecyclerItem, source: View) {
        this.target = target
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", android.widget.TextView::class.java)
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", com.quavotia.guigui.component.widget.image.HiGuiGuiImageView::class.java)
        target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'btnFollow'", com.qmuiteam.qmui.layout.QMUILinearLayout::class.java)
        target.icFollow = Utils.findRequiredViewAsType(source, R.id.ic_follow, "field 'icFollow'", android.widget.ImageView::class.java)
        target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", android.widget.TextView::class.java)
        target.layoutFollow = Utils.findRequiredViewAsType(source, R.id.layout_follow, "field 'layoutFollow'", android.view.View::class.java)
        viewLayoutFollow = Utils.findRequiredView(source, R.id.layout_follow, "method 'onFollowClick'").also {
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
        viewLayoutFollow?.setOnClickListener(null)
        viewLayoutFollow = null
    }
}
