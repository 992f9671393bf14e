/*
 * Binds the four views of a FeedServiceItem.FeedServiceRecyclerItem by id from the source view
 * when it is constructed, and findRequiredViewAsType throws if any of them is missing. unbind
 * clears those fields and the held target again.
 */
package com.quavotia.guigui.business.mine.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.Utils
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView

open class `FeedServiceItem$FeedServiceRecyclerItem_ViewBinding` @UiThread constructor(target: FeedServiceItem.FeedServiceRecyclerItem, source: View?) : Unbinder {
    private var target: FeedServiceItem.FeedServiceRecyclerItem? = null

    init {
        this.target = target
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView::class.java)
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView::class.java)
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.img, "field 'ivImage'", HiGuiGuiImageView::class.java)
        target.ivType = Utils.findRequiredViewAsType(source, R.id.ivType, "field 'ivType'", ImageView::class.java)
    }

    @CallSuper
    override fun unbind() {
        // A second unbind finds target null and throws, so each binding can be released only once.
        val target = target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        target.tvName = null
        target.tvInfo = null
        target.ivImage = null
        target.ivType = null
    }
}
