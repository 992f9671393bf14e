/*
 * Renders one grid cell for each ActivityThirdUser, with avatar, nick, a rank number and a button
 * that opens ShareThingsActivity for that user. In initViews, ButterKnife fills the view fields
 * through the nested MeFollowUserRecyclerItem_ViewBinding and makes the rank text bold. bindViews
 * runs once per holder: it sets up the button's touch animation and click handler, then builds the
 * avatar's image options. bindData shows the current item. Every `!!` relies on initViews having
 * bound the fields first and on unbind not having cleared them.
 */
package com.quavotia.guigui.business.activity.item

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import butterknife.internal.Utils
import com.qmuiteam.qmui.k.a
import com.quavotia.guigui.R
import com.quavotia.guigui.business.activity.ShareThingsActivity
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.image.request.ImageLoaderConfig
import com.quavotia.guigui.startup.AppInitializer
import com.quavotia.guigui.model.entity.activity.ActivityThirdUser
import com.quavotia.guigui.utils.AppInfo
import d.d.a.q.h

class ReceiverWxItem : ItemFactory<ReceiverWxItem.MeFollowUserRecyclerItem?>() {
    override fun isForData(o: Any): Boolean {
        // Only ActivityThirdUser items match; other types are left to other factories.
        return o is ActivityThirdUser
    }

    override fun createHolder(viewGroup: ViewGroup): MeFollowUserRecyclerItem {
        return MeFollowUserRecyclerItem(R.layout.item_activity_wx_user, viewGroup)
    }

    override fun getSpanSize(): Int {
        return 1
    }

    class MeFollowUserRecyclerItem(itemView: View) : BaseRecyclerItem<ActivityThirdUser>(itemView) {
        @BindView(R.id.iv_avatar)
        var ivAvatar: HiGuiGuiImageView? = null

        @BindView(R.id.tv_nick)
        var tvNick: TextView? = null

        @BindView(R.id.tv_rank)
        var tvRank: TextView? = null

        @BindView(R.id.btnThings)
        var btnThings: View? = null
        @BindView(R.id.rootView)
        var rootView: View? = null

        constructor(
            itemLayoutId: Int,
            parent: ViewGroup
        ) : this(LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)) {
        }

        override fun initViews() {
            ButterKnife.bind(this, itemView)
            tvRank!!.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        override fun bindViews(context: Context) {
            btnThings!!.enableTouchScaleAnim()
            // Reads data when tapped, not when the handler is installed, so a recycled holder
            // opens the item it currently shows.
            btnThings!!.a {
                // If the context does not resolve to an activity, nothing is launched, but the
                // channel below is still recorded.
                AppInfo.getAppCompatActivity(context)?.let {
                    ShareThingsActivity.launch(it, data)
                }
                AppInitializer.setChannel("ClickActivityThings")
            }
            // Options are built once per holder and applied to the avatar view before any bindData
            // loads an image. R.drawable.avatar is passed to three separate setters.
            val options = h()
            options.b(R.drawable.avatar)
            options.c(R.drawable.avatar)
            options.a(R.drawable.avatar)
            options.a(d.d.a.r.a())
            options.c(ImageLoaderConfig.CACHE_STRATEGY)
            // Later settings are applied to the object returned here, not to options.
            val cachedOptions = options.a(true)
            cachedOptions.h(true)
            cachedOptions.a(ImageLoaderConfig.LOAD_PRIORITY)
            // Requests ARGB_8888 bitmaps; the chained result is the object handed to the avatar
            // view.
            val avatarOptions = cachedOptions.a(Bitmap.Config.ARGB_8888).c(true)
            avatarOptions.f(true)
            ivAvatar!!.setOptions(avatarOptions)
        }

        override fun bindData(position: Int, data: ActivityThirdUser) {
            ivAvatar!!.displayMediaAtLayoutSize(data.img)
            tvNick!!.text = data.nick
            // The displayed rank is the adapter position, not a field of the item, so any row
            // placed before it, such as a header, shifts the numbering; position 3 always shows
            // "3".
            tvRank!!.text = position.toString()
        }
    }

    // Nested so that its binary name is the one ButterKnife looks up for MeFollowUserRecyclerItem.
    class MeFollowUserRecyclerItem_ViewBinding @UiThread constructor(target: MeFollowUserRecyclerItem, view: View) : Unbinder {
        private var target: MeFollowUserRecyclerItem? = null
        @CallSuper
        override fun unbind() {
            // A second unbind finds target already null and throws.
            val target = target
                    ?: throw IllegalStateException("Bindings already cleared.")
            this.target = null
            // After these assignments, bindData and the button click fail at their `!!` accesses,
            // because the fields are null.
            target.ivAvatar = null
            target.tvNick = null
            target.tvRank = null
            target.rootView = null
            target.btnThings = null
        }

        init {
            this.target = target
            // Each lookup throws if its id is missing from the inflated layout or has the wrong
            // type; the quoted field name is used in that error message.
            target.ivAvatar = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'ivAvatar'", HiGuiGuiImageView::class.java)
            target.tvNick = Utils.findRequiredViewAsType(view, R.id.tv_nick, "field 'tvNick'", TextView::class.java)
            target.tvRank = Utils.findRequiredViewAsType(view, R.id.tv_rank, "field 'tvRank'", TextView::class.java)
            target.rootView = Utils.findRequiredView(view, R.id.rootView, "field 'rootView'")
            target.btnThings = Utils.findRequiredView(view, R.id.btnThings, "field 'btnThings'")
        }
    }
}
