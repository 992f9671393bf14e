package com.quavotia.guigui.business.mine.item

import android.view.View
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils
import com.quavotia.guigui.R

/**
 * Binds the views that CollectItem.CollectRecyclerItem's @BindView fields name, and its @OnClick methods; unbind
 * detaches the listeners.
 */
open class `CollectItem$CollectRecyclerItem_ViewBinding` : Unbinder {
    private var target: CollectItem.CollectRecyclerItem? = null
    private var viewBtnCancelFollow: View? = null
    private var viewBtnUp: View? = null

    @UiThread
    constructor(target: CollectItem.CollectRecyclerItem, source: View) {
        this.target = target
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", com.quavotia.guigui.component.widget.emojicon.EmojiconTextView::class.java)
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", android.widget.TextView::class.java)
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", com.quavotia.guigui.component.widget.image.HiGuiGuiImageView::class.java)
        target.btnUp = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'btnUp'", android.widget.ImageView::class.java)
        target.layoutImage = Utils.findRequiredViewAsType(source, R.id.layout_image, "field 'layoutImage'", android.view.View::class.java)
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", com.quavotia.guigui.component.widget.image.HiGuiGuiImageView::class.java)
        target.tvContentForImage = Utils.findRequiredViewAsType(source, R.id.tv_content_for_image, "field 'tvContentForImage'", com.quavotia.guigui.component.widget.emojicon.EmojiconTextView::class.java)
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", com.quavotia.guigui.component.widget.emojicon.EmojiconTextView::class.java)
        target.layoutDevices = Utils.findRequiredViewAsType(source, R.id.layout_devices, "field 'layoutDevices'", android.view.View::class.java)
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", android.widget.TextView::class.java)
        target.layoutLocation = Utils.findRequiredViewAsType(source, R.id.layout_location, "field 'layoutLocation'", android.view.View::class.java)
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", android.widget.TextView::class.java)
        target.icHot = Utils.findRequiredViewAsType(source, R.id.ic_hot, "field 'icHot'", android.widget.ImageView::class.java)
        target.layoutPostRoot = Utils.findRequiredViewAsType(source, R.id.layout_post_root, "field 'layoutPostRoot'", android.view.View::class.java)
        target.btnCancelFollow = Utils.findRequiredViewAsType(source, R.id.btn_cancel_follow, "field 'btnCancelFollow'", android.view.View::class.java)
        viewBtnCancelFollow = Utils.findRequiredView(source, R.id.btn_cancel_follow, "method 'onCancelCollectClick'").also {
            it.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(p0: View) {
                    target.onCancelCollectClick(p0)
                }
            })
        }
        viewBtnUp = Utils.findRequiredView(source, R.id.btn_up, "method 'onClickUp'").also {
            it.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(p0: View) {
                    target.onClickUp(p0)
                }
            })
        }
    }

    override fun unbind() {
        checkNotNull(target) { "Bindings already cleared." }
        target = null
        viewBtnCancelFollow?.setOnClickListener(null)
        viewBtnCancelFollow = null
        viewBtnUp?.setOnClickListener(null)
        viewBtnUp = null
    }
}
