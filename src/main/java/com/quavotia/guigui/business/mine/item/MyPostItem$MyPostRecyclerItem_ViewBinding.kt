/*
 * Extends the post row binding with the delete button of the user's own post. The constructor
 * first runs the parent binding, then finds btn_delete, stores it in the row and in deleteView,
 * and sends its clicks to onDeleteClick. unbind clears this class's part first and then calls the
 * parent's unbind.
 */
package com.quavotia.guigui.business.mine.item

import android.view.View
import androidx.annotation.UiThread
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils
import com.quavotia.guigui.R
import com.quavotia.guigui.business.forum.item.`PostItem$PostRecyclerItem_ViewBinding`

// Bound properties are lateinit, so their public backing fields are cleared directly.
private fun clearBinding(target: Any, fieldName: String) {
    target.javaClass.getField(fieldName).set(target, null)
}

open class `MyPostItem$MyPostRecyclerItem_ViewBinding` @UiThread constructor(target: MyPostItem.MyPostRecyclerItem, source: View) :
    `PostItem$PostRecyclerItem_ViewBinding`(target, source) {
    /**
     * This class keeps its own reference so it can detect its own second unbind.
     */
    private var target: MyPostItem.MyPostRecyclerItem? = target

    private var deleteView: View? = null

    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        clearBinding(target, "btnDelete")
        // Removing the listener means the button no longer reaches the row through it.
        deleteView?.setOnClickListener(null)
        deleteView = null
        super.unbind()
    }

    init {
        // This throws if btn_delete is not found under source.
        val view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onDeleteClick'")
        target.btnDelete = view
        deleteView = view
        // DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                // v!! throws if doClick receives a null view.
                target.onDeleteClick(v!!)
            }
        })
    }
}
