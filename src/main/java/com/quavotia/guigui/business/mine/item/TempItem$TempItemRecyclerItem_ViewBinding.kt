/*
 * Binds tv_name under a source view to the row's tvName at construction and clears it on unbind.
 * unbind drops the held row first, so a second call throws IllegalStateException.
 */
package com.quavotia.guigui.business.mine.item

import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.Utils
import com.quavotia.guigui.R

// Bound properties are lateinit, so their public backing fields are cleared directly.
private fun clearBinding(target: Any, fieldName: String) {
    target.javaClass.getField(fieldName).set(target, null)
}

open class `TempItem$TempItemRecyclerItem_ViewBinding` @UiThread constructor(target: `TempItem$TempItemRecyclerItem`, source: View) :
    Unbinder {
    private var target: `TempItem$TempItemRecyclerItem`? = target
    @CallSuper
    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        // tvName must be a public field of the row's class or a superclass, or getField throws.
        clearBinding(target, "tvName")
    }

    init {
        // This throws if tv_name is not found under source or is not a TextView; the quoted name
        // appears in that error.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'",
            TextView::class.java)
    }
}
