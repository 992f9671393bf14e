package com.quavotia.guigui.business.forum.item

import android.view.View
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.Utils
import com.qmuiteam.qmui.qqface.QMUIQQFaceView
import com.quavotia.guigui.R

/**
 * Binds the hot post row's title by id (what ButterKnife looks up for HotPostItem's row); a missing
 * view throws, naming the field.
 */
class `HotPostItem$HotPostRecyclerItem_ViewBinding` @UiThread constructor(holder: HotPostItem.HotPostRecyclerItem, view: View) :
        Unbinder {
    private var target: HotPostItem.HotPostRecyclerItem? = holder

    init {
        holder.tvPostTitle = Utils.findRequiredViewAsType(view, R.id.tv_post_title, "field 'tvPostTitle'", QMUIQQFaceView::class.java)
    }

    override fun unbind() {
        checkNotNull(target) { "Bindings already cleared." }
        target = null
    }
}
