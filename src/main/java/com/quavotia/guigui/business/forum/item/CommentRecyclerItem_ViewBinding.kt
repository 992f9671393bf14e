/*
 * Binds CommentRecyclerItem's views and its like click in the form ButterKnife looks up for the
 * holder's ButterKnife.bind call: a class named after the holder with a _ViewBinding suffix and a
 * (target, View) constructor. The init block finds each view by id, assigns it to the holder's
 * lateinit fields, and routes btn_up clicks to onUpClick. unbind undoes this once by clearing the
 * holder's fields and btn_up's listener and dropping its own references.
 */
package com.quavotia.guigui.business.forum.item

import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView

class `CommentItem$CommentRecyclerItem_ViewBinding` @UiThread constructor(holder: CommentItem.CommentRecyclerItem, view: View) :
        Unbinder {
    private var target: CommentItem.CommentRecyclerItem? = null

    /**
     * Kept so unbind can remove the listener from the same view it was set on.
     */
    private var upView: View? = null

    init {
        target = holder
        // findRequiredViewAsType throws when an id is missing or has another view type, so a
        // layout lacking any of these views fails at bind time.
        holder.tvNick = Utils.findRequiredViewAsType<EmojiconTextView>(view, R.id.tv_nick, "field 'tvNick'", EmojiconTextView::class.java)
        holder.tvInfo = Utils.findRequiredViewAsType<TextView>(view, R.id.tv_info, "field 'tvInfo'", TextView::class.java)
        holder.ivAvatar = Utils.findRequiredViewAsType<HiGuiGuiImageView>(view, R.id.iv_avatar, "field 'ivAvatar'", HiGuiGuiImageView::class.java)
        // btn_up is both a field and a click target, hence the message naming both.
        val view2 = Utils.findRequiredView(view, R.id.btn_up, "field 'btnUp' and method 'onUpClick'")
        holder.btnUp = Utils.castView<TextView>(view2, R.id.btn_up, "field 'btnUp'", TextView::class.java)
        upView = view2
        // The debouncing listener ignores clicks that come right after another, and onUpClick then
        // applies its own isMultipleClicks check as well.
        view2.setOnClickListener(object: DebouncingOnClickListener() {
            override fun doClick(clickedView: View) {
                holder.onUpClick(clickedView)
            }

        })
        holder.tvContent =
            Utils.findRequiredViewAsType<EmojiconTextView>(view, R.id.tv_content, "field 'tvContent'", EmojiconTextView::class.java)
        holder.ivImage = Utils.findRequiredViewAsType<HiGuiGuiImageView>(view, R.id.iv_image, "field 'ivImage'", HiGuiGuiImageView::class.java)
        holder.layoutChildComment = Utils.findRequiredView(view, R.id.layout_child_comment, "field 'layoutChildComment'")
        holder.tvChildComment =
            Utils.findRequiredViewAsType<EmojiconTextView>(view, R.id.tv_child_comment, "field 'tvChildComment'", EmojiconTextView::class.java)
        holder.line = Utils.findRequiredView(view, R.id.line, "field 'line'")
    }

    @CallSuper
    override fun unbind() {
        // target is set to null on the first call, so a second unbind throws.
        val holder = target?:throw IllegalStateException("Bindings already cleared.")
        target = null

        clearView(holder, "tvNick")
        clearView(holder, "tvInfo")
        clearView(holder, "ivAvatar")
        clearView(holder, "btnUp")
        clearView(holder, "tvContent")
        clearView(holder, "ivImage")
        clearView(holder, "layoutChildComment")
        clearView(holder, "tvChildComment")
        clearView(holder, "line")

        // upView was set in init, so it is non-null on the only unbind that gets past the target
        // check.
        upView!!.setOnClickListener(null)
        upView = null
    }

    /** The view properties are lateinit, so they are cleared through their public backing fields. */
    private fun clearView(holder: CommentItem.CommentRecyclerItem, fieldName: String) {
        CommentItem.CommentRecyclerItem::class.java.getField(fieldName).set(holder, null)
    }
}
