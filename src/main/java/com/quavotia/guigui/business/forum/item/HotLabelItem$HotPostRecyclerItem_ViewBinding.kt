/*
 * Fills two rows of left, center and right labels on the item, each row with its container view.
 * unbind nulls the eight fields through reflection by name.
 */
package com.quavotia.guigui.business.forum.item

import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.Utils
import com.quavotia.guigui.R

/**
 * The binding ButterKnife.bind looks up for the hot-label row's @BindView fields.
 */
open class `HotLabelItem$HotPostRecyclerItem_ViewBinding` @UiThread constructor(
    target: HotLabelItem.HotPostRecyclerItem, source: View) : Unbinder {
    /**
     * Nullable, so that unbind can run only once.
     */
    private var target: HotLabelItem.HotPostRecyclerItem? = target
    @CallSuper
    override fun unbind() {
        // The string list below is checked only at run time. A renamed field makes getField throw
        // NoSuchFieldException, and a name missing from the list leaves that field set.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        // The fields are lateinit, so their public backing fields are cleared directly.
        for (name in listOf("tvLeftLabel", "tvCenterLabel", "tvRightLabel", "layoutLabel", "layoutLabel2",
                "tvLeftLabel2", "tvCenterLabel2", "tvRightLabel2")) target.javaClass.getField(name).set(target, null)
    }

    init {
        target.tvLeftLabel = Utils.findRequiredViewAsType(source, R.id.tv_left_label, "field 'tvLeftLabel'", TextView::class.java)
        target.tvCenterLabel = Utils.findRequiredViewAsType(source, R.id.tv_center_label, "field 'tvCenterLabel'", TextView::class.java)
        target.tvRightLabel = Utils.findRequiredViewAsType(source, R.id.tv_right_label, "field 'tvRightLabel'", TextView::class.java)
        // The containers are bound as plain View without a type check, so findRequiredView fails
        // only when the id is absent.
        target.layoutLabel = Utils.findRequiredView(source, R.id.layout_label, "field 'layoutLabel'")
        target.layoutLabel2 = Utils.findRequiredView(source, R.id.layout_label_2, "field 'layoutLabel2'")
        // The second-row ids add a _2 suffix to the first row's ids, and the second-row fields add
        // a 2 suffix.
        target.tvLeftLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_left_label_2, "field 'tvLeftLabel2'", TextView::class.java)
        target.tvCenterLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_center_label_2, "field 'tvCenterLabel2'", TextView::class.java)
        target.tvRightLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_right_label_2, "field 'tvRightLabel2'", TextView::class.java)
    }
}
