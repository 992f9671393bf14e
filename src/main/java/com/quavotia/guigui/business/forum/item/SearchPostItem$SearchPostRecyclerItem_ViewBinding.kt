package com.quavotia.guigui.business.forum.item

import android.view.View
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils
import com.quavotia.guigui.R

/**
 * Binds the views that SearchPostItem.SearchPostRecyclerItem's @BindView fields name, and its @OnClick methods; unbind
 * detaches the listeners.
 */
open class `SearchPostItem$SearchPostRecyclerItem_ViewBinding` : Unbinder {
    private var target: SearchPostItem.SearchPostRecyclerItem? = null

    @UiThread
    constructor(target: SearchPostItem.SearchPostRecyclerItem, source: View) {
        this.target = target
        target.layoutImage = Utils.findRequiredViewAsType(source, R.id.layout_image, "field 'layoutImage'", android.view.View::class.java)
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", com.quavotia.guigui.component.widget.image.HiGuiGuiImageView::class.java)
        target.tvContentForImage = Utils.findRequiredViewAsType(source, R.id.tv_content_for_image, "field 'tvContentForImage'", com.quavotia.guigui.component.widget.emojicon.EmojiconTextView::class.java)
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", com.quavotia.guigui.component.widget.emojicon.EmojiconTextView::class.java)
        target.layoutPostRoot = Utils.findRequiredViewAsType(source, R.id.layout_post_root, "field 'layoutPostRoot'", android.view.View::class.java)
    }

    override fun unbind() {
        checkNotNull(target) { "Bindings already cleared." }
        target = null
    }
}
