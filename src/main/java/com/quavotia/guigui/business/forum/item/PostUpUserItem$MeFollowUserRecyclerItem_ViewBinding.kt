package com.quavotia.guigui.business.forum.item

import android.view.View
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils
import com.quavotia.guigui.R

/**
 * Binds the views that PostUpUserItem.MeFollowUserRecyclerItem's @BindView fields name, and its @OnClick methods; unbind
 * detaches the listeners.
 */
open class `PostUpUserItem$MeFollowUserRecyclerItem_ViewBinding` : Unbinder {
    private var target: PostUpUserItem.MeFollowUserRecyclerItem? = null
    private var viewBtnClap: View? = null

    @UiThread
    constructor(target: PostUpUserItem.MeFollowUserRecyclerItem, source: View) {
        this.target = target
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", android.widget.TextView::class.java)
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", com.quavotia.guigui.component.widget.image.HiGuiGuiImageView::class.java)
        target.btnClap = Utils.findRequiredViewAsType(source, R.id.btn_clap, "field 'btnClap'", android.widget.ImageView::class.java)
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", android.view.View::class.java)
        viewBtnClap = Utils.findRequiredView(source, R.id.btn_clap, "method 'onClickClap'").also {
            it.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(p0: View) {
                    target.onClickClap(p0)
                }
            })
        }
    }

    override fun unbind() {
        checkNotNull(target) { "Bindings already cleared." }
        target = null
        viewBtnClap?.setOnClickListener(null)
        viewBtnClap = null
    }
}
