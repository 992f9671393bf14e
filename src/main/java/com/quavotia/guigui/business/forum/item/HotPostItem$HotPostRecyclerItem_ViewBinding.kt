/*
 * Assigns the post title view, a QMUIQQFaceView, to the item when the binding is built, and clears
 * it again on unbind.
 */
package com.quavotia.guigui.business.forum.item

import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.Utils
import com.qmuiteam.qmui.qqface.QMUIQQFaceView
import com.quavotia.guigui.R

/**
 * The binding ButterKnife.bind looks up for the hot-post row's @BindView field.
 */
open class `HotPostItem$HotPostRecyclerItem_ViewBinding` @UiThread constructor(
    target: HotPostItem.HotPostRecyclerItem, source: View) : Unbinder {
    private var target: HotPostItem.HotPostRecyclerItem? = target
    @CallSuper
    override fun unbind() {
        // A second unbind throws here. The reflective clear below names the field as a string, so
        // renaming tvPostTitle fails at run time with NoSuchFieldException.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        // The field is lateinit, so its public backing field is cleared directly.
        target.javaClass.getField("tvPostTitle").set(target, null)
    }

    init {
        // Fails with IllegalStateException if tv_post_title is absent or is not a QMUIQQFaceView.
        target.tvPostTitle = Utils.findRequiredViewAsType(source, R.id.tv_post_title, "field 'tvPostTitle'", QMUIQQFaceView::class.java)
    }
}
