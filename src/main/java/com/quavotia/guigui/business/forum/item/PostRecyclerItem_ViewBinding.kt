/*
 * Connects a PostRecyclerItem to its inflated row. The constructor looks up each bound view by id,
 * checks its type and stores it in the holder's lateinit fields, and it routes btn_up taps to
 * onClickUp. unbind reverses this by nulling the target, every field and the button's listener,
 * and it may be called only once.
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
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView

/**
 * The name is the holder's nested binary name plus _ViewBinding, the form ButterKnife.bind looks
 * up by reflection along with a (target, View) constructor.
 */
open class `PostItem$PostRecyclerItem_ViewBinding` : Unbinder {
    private var target: PostItem.PostRecyclerItem? = null

    /**
     * Kept so unbind can remove the click listener from the same view it was set on.
     */
    private var btnUpView: View? = null

    @UiThread
    constructor(target: PostItem.PostRecyclerItem, view: View) {
        this.target = target
        // Each lookup throws if the id is absent, and typed lookups also throw if the view has
        // another type, so the layout must provide all fourteen views.
        target.tvNick = Utils.findRequiredViewAsType(view, R.id.tv_nick, "field 'tvNick'", EmojiconTextView::class.java)
        target.tvInfo = Utils.findRequiredViewAsType(view, R.id.tv_info, "field 'tvInfo'", TextView::class.java)
        target.ivAvatar = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'ivAvatar'", HiGuiGuiImageView::class.java)
        // btn_up is looked up once, then cast for the field and given the listener, so both refer
        // to the same view.
        val upView = Utils.findRequiredView(view, R.id.btn_up, "field 'btnUp' and method 'onClickUp'")
        target.btnUp = Utils.castView(upView, R.id.btn_up, "field 'btnUp'", ImageView::class.java)
        this.btnUpView = upView
        // Taps pass through this debouncing listener before onClickUp, which then applies its own
        // double-click check.
        upView.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                target.onClickUp(view)
            }
        })
        target.layoutImage = Utils.findRequiredView(view, R.id.layout_image, "field 'layoutImage'")
        target.ivImage = Utils.findRequiredViewAsType(view, R.id.iv_image, "field 'ivImage'", HiGuiGuiImageView::class.java)
        target.tvContentForImage = Utils.findRequiredViewAsType(view, R.id.tv_content_for_image, "field 'tvContentForImage'", EmojiconTextView::class.java)
        target.tvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tvContent'", EmojiconTextView::class.java)
        target.layoutDevices = Utils.findRequiredView(view, R.id.layout_devices, "field 'layoutDevices'")
        target.tvPhone = Utils.findRequiredViewAsType(view, R.id.tv_phone, "field 'tvPhone'", TextView::class.java)
        target.layoutLocation = Utils.findRequiredView(view, R.id.layout_location, "field 'layoutLocation'")
        target.tvLocation = Utils.findRequiredViewAsType(view, R.id.tv_location, "field 'tvLocation'", TextView::class.java)
        target.icHot = Utils.findRequiredViewAsType(view, R.id.ic_hot, "field 'icHot'", ImageView::class.java)
        target.layoutPostRoot = Utils.findRequiredView(view, R.id.layout_post_root, "field 'layoutPostRoot'")
    }

    @CallSuper
    override fun unbind() {
        val target = this.target
        // A second unbind throws because target is already null.
        if (target == null) {
            throw IllegalStateException("Bindings already cleared.")
        } else {
            // target is nulled before the fields are cleared, so the binding drops the holder even
            // if clearing a field throws.
            this.target = null
            clearField(target, "tvNick")
            clearField(target, "tvInfo")
            clearField(target, "ivAvatar")
            clearField(target, "btnUp")
            clearField(target, "layoutImage")
            clearField(target, "ivImage")
            clearField(target, "tvContentForImage")
            clearField(target, "tvContent")
            clearField(target, "layoutDevices")
            clearField(target, "tvPhone")
            clearField(target, "layoutLocation")
            clearField(target, "tvLocation")
            clearField(target, "icHot")
            clearField(target, "layoutPostRoot")
            // btnUpView is set whenever target is, so the !! holds after the null check above.
            this.btnUpView!!.setOnClickListener(null)
            this.btnUpView = null
        }
    }

    // Kotlin can't assign null to the lateinit properties, so their backing fields are cleared directly
    private fun clearField(target: PostItem.PostRecyclerItem, fieldName: String) {
        // getField finds only public fields and matches the name exactly, so renaming a property
        // without updating its string makes unbind throw NoSuchFieldException.
        PostItem.PostRecyclerItem::class.java.getField(fieldName).set(target, null)
    }
}
