/*
 * Wires the views of a post-up user row into its holder and later releases them. The constructor
 * looks up each required view by id, fills the holder's lateinit fields and routes clap clicks to
 * onClickClap; unbind reverses this and may run only once.
 */
package com.quavotia.guigui.business.forum.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.UiThread

import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils

import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView

open class `PostUpUserItem$MeFollowUserRecyclerItem_ViewBinding` : Unbinder {
  private var target: PostUpUserItem.MeFollowUserRecyclerItem? = null

  private var clapView: View? = null

  @UiThread
  constructor(target: PostUpUserItem.MeFollowUserRecyclerItem, source: View) {
    this.target = target

    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'",
        TextView::class.java)
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'",
        HiGuiGuiImageView::class.java)
    // The clap view is fetched once as a plain View so the same reference can be cast for the
    // field, kept for unbind and given the click listener.
    val view = Utils.findRequiredView(source, R.id.btn_clap, "field 'btnClap' and method 'onClickClap'")
    target.btnClap = Utils.castView(view, R.id.btn_clap, "field 'btnClap'", ImageView::class.java)
    clapView = view
    view.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        target.onClickClap(v)
      }
    })
        target.rootView=Utils.findRequiredView(source,R.id.rootView,"field 'rootView'")
  }

  @CallSuper
  override fun unbind() {
    val target = this.target
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw IllegalStateException("Bindings already cleared.")
    this.target = null

    clearField(target, "tvNick")
    clearField(target, "ivAvatar")
    clearField(target, "btnClap")
    clearField(target, "rootView")

    // clapView is set in the constructor and only nulled below, so it is non-null on the single
    // allowed unbind.
    clapView!!.setOnClickListener(null)
    clapView = null
  }

  // lateinit properties can't be set to null from Kotlin, so the public backing field is cleared
  private fun clearField(target: Any, name: String) {
    target.javaClass.getField(name).set(target, null)
  }
}
