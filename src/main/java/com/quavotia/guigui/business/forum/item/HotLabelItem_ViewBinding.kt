package com.quavotia.guigui.business.forum.item

import android.view.View
import android.widget.TextView
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.Utils
import com.quavotia.guigui.R

/**
 * Binds the hot label row's views by id (what ButterKnife looks up for a HotPostRecyclerItem);
 * a missing view throws, naming the field.
 */
class `HotLabelItem$HotPostRecyclerItem_ViewBinding` @UiThread constructor(holder: HotLabelItem.HotPostRecyclerItem, view: View) :
        Unbinder {
    private var target: HotLabelItem.HotPostRecyclerItem? = holder

    init {
        holder.tvLeftLabel = Utils.findRequiredViewAsType(view, R.id.tv_left_label, "field 'tvLeftLabel'", TextView::class.java)
        holder.tvCenterLabel = Utils.findRequiredViewAsType(view, R.id.tv_center_label, "field 'tvCenterLabel'", TextView::class.java)
        holder.tvRightLabel = Utils.findRequiredViewAsType(view, R.id.tv_right_label, "field 'tvRightLabel'", TextView::class.java)
        holder.layoutLabel = Utils.findRequiredView(view, R.id.layout_label, "field 'layoutLabel'")
        holder.layoutLabel2 = Utils.findRequiredView(view, R.id.layout_label_2, "field 'layoutLabel2'")
        holder.tvLeftLabel2 = Utils.findRequiredViewAsType(view, R.id.tv_left_label_2, "field 'tvLeftLabel2'", TextView::class.java)
        holder.tvCenterLabel2 = Utils.findRequiredViewAsType(view, R.id.tv_center_label_2, "field 'tvCenterLabel2'", TextView::class.java)
        holder.tvRightLabel2 = Utils.findRequiredViewAsType(view, R.id.tv_right_label_2, "field 'tvRightLabel2'", TextView::class.java)
    }

    override fun unbind() {
        checkNotNull(target) { "Bindings already cleared." }
        target = null
    }
}
