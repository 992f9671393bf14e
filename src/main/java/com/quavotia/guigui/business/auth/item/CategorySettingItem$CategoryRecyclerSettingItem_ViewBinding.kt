/*
 * The init block assigns the three views to the item, and unbind clears them by reflection on the
 * field names.
 */
package com.quavotia.guigui.business.auth.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.Utils
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView

/**
 * The binding ButterKnife.bind looks up for the category card's @BindView fields.
 */
open class `CategorySettingItem$CategoryRecyclerSettingItem_ViewBinding` @UiThread constructor(
    target: CategorySettingItem.CategoryRecyclerSettingItem, source: View) : Unbinder {
    /**
     * Held as nullable so that the first unbind can mark the binding as spent.
     */
    private var target: CategorySettingItem.CategoryRecyclerSettingItem? = target
    @CallSuper
    override fun unbind() {
        // The names in the reflective loop below are plain strings, so renaming a field breaks
        // unbind with NoSuchFieldException at run time, not at compile time. A second unbind fails
        // here first.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        // The fields are lateinit, so their public backing fields are cleared directly.
        for (name in listOf("tvName", "bgImage", "ivSelected")) target.javaClass.getField(name).set(target, null)
    }

    init {
        // The ids are camel case here, matching the field names.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView::class.java)
        target.bgImage = Utils.findRequiredViewAsType(source, R.id.bgImage, "field 'bgImage'", HiGuiGuiImageView::class.java)
        target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", ImageView::class.java)
    }
}
