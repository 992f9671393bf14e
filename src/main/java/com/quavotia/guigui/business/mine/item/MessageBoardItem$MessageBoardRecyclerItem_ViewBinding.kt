/*
 * Binds the views of a message board row to that row's properties by ID, and clears them again on
 * unbind. The constructor looks up each required view under the source view and assigns it to the
 * row. unbind drops the held row and then sets each of the seven properties to null through
 * reflection, so it can succeed only once per instance.
 */
package com.quavotia.guigui.business.mine.item

import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.Utils
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView

// Bound properties are lateinit, so their public backing fields are cleared directly.
private fun clearBinding(target: Any, fieldName: String) {
    // getField finds only public fields, inherited ones included; a name with no matching field
    // throws NoSuchFieldException.
    target.javaClass.getField(fieldName).set(target, null)
}

open class `MessageBoardItem$MessageBoardRecyclerItem_ViewBinding` @UiThread constructor(target: MessageBoardItem.MessageBoardRecyclerItem, source: View) :
    Unbinder {
    private var target: MessageBoardItem.MessageBoardRecyclerItem? = target
    
    @CallSuper
    override fun unbind() {
        // A second unbind finds target already null and throws, so unbinding happens once.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        // target is cleared before the fields, so if a clearBinding call throws, this binder is
        // still marked as unbound.
        this.target = null
        clearBinding(target, "tvNick")
        clearBinding(target, "tvInfo")
        clearBinding(target, "ivAvatar")
        clearBinding(target, "tvContent")
        clearBinding(target, "layoutChildComment")
        clearBinding(target, "tvChildComment")
        clearBinding(target, "line")
    }

    init {
        // findRequiredViewAsType throws if the ID is not found under source or the view is not of
        // the given class; the quoted name appears in that error.
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'",
            EmojiconTextView::class.java)
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'",
            TextView::class.java)
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'",
            HiGuiGuiImageView::class.java)
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'",
            EmojiconTextView::class.java)
        // layoutChildComment and line are plain View, so there is no class check for them.
        target.layoutChildComment = Utils.findRequiredView(source, R.id.layout_child_comment,
            "field 'layoutChildComment'")
        target.tvChildComment = Utils.findRequiredViewAsType(source, R.id.tv_child_comment,
            "field 'tvChildComment'", EmojiconTextView::class.java)
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'")
    }
}
