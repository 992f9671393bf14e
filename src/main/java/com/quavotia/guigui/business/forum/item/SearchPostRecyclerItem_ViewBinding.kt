/*
 * Finds the five views of a search post row by id, stores them in the holder's lateinit fields,
 * and clears them again on unbind. Each lookup is required, so the constructor fails if the
 * inflated layout lacks any of these ids. No click listener is attached here.
 */
package com.quavotia.guigui.business.forum.item

import android.view.View

import androidx.annotation.CallSuper
import androidx.annotation.UiThread

import butterknife.Unbinder
import butterknife.internal.Utils

import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView

open class `SearchPostItem$SearchPostRecyclerItem_ViewBinding` : Unbinder {
  private var target: SearchPostItem.SearchPostRecyclerItem? = null

  @UiThread
  constructor(target: SearchPostItem.SearchPostRecyclerItem, source: View) {
    this.target = target

    target.layoutImage = Utils.findRequiredView(source, R.id.layout_image, "field 'layoutImage'")
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'",
        HiGuiGuiImageView::class.java)
    target.tvContentForImage = Utils.findRequiredViewAsType(source, R.id.tv_content_for_image,
        "field 'tvContentForImage'", EmojiconTextView::class.java)
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'",
        EmojiconTextView::class.java)
    target.layoutPostRoot = Utils.findRequiredView(source, R.id.layout_post_root,
        "field 'layoutPostRoot'")
  }

  @CallSuper
  override fun unbind() {
    val target = this.target
    // unbind succeeds only once, because the target is dropped first and a repeat call throws.
    if (target == null) throw IllegalStateException("Bindings already cleared.")
    this.target = null

    // Every field set in the constructor is nulled here, so the holder keeps no views after
    // unbind.
    clearField(target, "layoutImage")
    clearField(target, "ivImage")
    clearField(target, "tvContentForImage")
    clearField(target, "tvContent")
    clearField(target, "layoutPostRoot")
  }

  // lateinit properties can't be set to null from Kotlin, so the public backing field is cleared
  private fun clearField(target: Any, name: String) {
    target.javaClass.getField(name).set(target, null)
  }
}
