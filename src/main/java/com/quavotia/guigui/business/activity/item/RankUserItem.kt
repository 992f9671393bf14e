/*
 * Renders one cell for each ActivityRanking in the ranking grid, showing the user's avatar, nick,
 * rank and count of received wishes. Each holder is inflated from a layout id. In initViews,
 * ButterKnife fills the five view fields through the nested RankUserRecyclerItem_ViewBinding and
 * makes the rank text bold. bindViews attaches a root-view handler that opens the ranked user's
 * profile, and bindData fills the views for each item. The fields stay null until initViews has
 * run, so every `!!` in bindViews, bindData and openUserCenter depends on it running first and on
 * unbind not having happened yet.
 */
package com.quavotia.guigui.business.activity.item

import android.content.Context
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
import com.quavotia.guigui.base.BaseActivity as BaseCommonActivity
import com.quavotia.guigui.business.mine.OtherCenterActivity
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.extensions.createNickTitleAttr
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.model.entity.activity.ActivityRanking
import com.quavotia.guigui.utils.AppInfo

class RankUserItem : ItemFactory<RankUserItem.RankUserRecyclerItem?>() {
    /**
     * Only ActivityRanking items get this cell; other types are left to other factories.
     */
    override fun isForData(o: Any): Boolean {
        return o is ActivityRanking
    }

    override fun createHolder(viewGroup: ViewGroup): RankUserRecyclerItem {
        return RankUserRecyclerItem(R.layout.item_activity_rank_user, viewGroup)
    }

    override fun getSpanSize(): Int {
        return 1
    }

    class RankUserRecyclerItem(itemView: View) : BaseRecyclerItem<ActivityRanking>(itemView) {
        @BindView(R.id.iv_avatar)
        var ivAvatar: HiGuiGuiImageView? = null

        @BindView(R.id.tv_nick)
        var tvNick: TextView? = null

        @BindView(R.id.tv_count)
        var tvCount: TextView? = null

        @BindView(R.id.tv_rank)
        var tvRank: TextView? = null
        @BindView(R.id.rootView)
        var rootView: View? = null
        /**
         * Inflates with attachToRoot false, so the parent supplies layout params while the
         * RecyclerView attaches the view itself.
         */
        constructor(itemLayoutId: Int, parent: ViewGroup) : this(LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false)) {}

        override fun initViews() {
            // Must come before the bold typeface line, because tvRank is null until this binding
            // assigns it.
            ButterKnife.bind(this, itemView)
            tvRank!!.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        override fun bindViews(context: Context) {
            // The handler is installed once per holder but reads data only when clicked, so it
            // follows whichever item is currently bound.
            rootView!!.a { view -> openUserCenter(view) }
        }

        protected fun openUserCenter(view: View) {
            // Throws if the context does not resolve to an activity or the avatar view has been
            // unbound; the avatar view is passed along with the user.
            OtherCenterActivity.launch((AppInfo.getAppCompatActivity(view.context) as BaseCommonActivity?)!!, data.user, ivAvatar!!)
        }

        override fun bindData(position: Int, data: ActivityRanking) {
            // Shape is reapplied on every bind, before the image request, so reused holders keep
            // the avatar shape.
            ivAvatar!!.setOptionsByName(ImageShape.AVATAR)
            val user = data.user
            ivAvatar!!.displayMediaAtLayoutSize(user.imgMedia)
            // The TextView's own paint is passed so the nick and title text are built for this
            // view's text settings.
            tvNick!!.text = data.user.createNickTitleAttr(tvNick!!.paint)
            tvRank!!.text = data.rank.toString()
            // For example, a count of 12 shows "收到12祝福".
            tvCount!!.text = "收到" + data.count + "祝福"
        }
    }

    // Nested so that its binary name is the one ButterKnife looks up for RankUserRecyclerItem.
    class RankUserRecyclerItem_ViewBinding @UiThread constructor(target: RankUserRecyclerItem, view: View) : Unbinder {
        private var target: RankUserRecyclerItem? = null
        @CallSuper
        override fun unbind() {
            // A second unbind finds target already null and throws.
            val target = target
                    ?: throw IllegalStateException("Bindings already cleared.")
            this.target = null
            // After these assignments, any later bindData or click on this holder throws a
            // NullPointerException at its `!!` accesses.
            target.ivAvatar = null
            target.tvNick = null
            target.tvCount = null
            target.tvRank = null
            target.rootView  =null
        }

        init {
            this.target = target
            // findRequiredViewAsType throws if the id is missing or the view has a different type;
            // the quoted field name is used in that error message.
            target.ivAvatar = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'ivAvatar'", HiGuiGuiImageView::class.java)
            target.tvNick = Utils.findRequiredViewAsType(view, R.id.tv_nick, "field 'tvNick'", TextView::class.java)
            target.tvCount = Utils.findRequiredViewAsType(view, R.id.tv_count, "field 'tvCount'", TextView::class.java)
            target.tvRank = Utils.findRequiredViewAsType(view, R.id.tv_rank, "field 'tvRank'", TextView::class.java)
            target.rootView = Utils.findRequiredView(view, R.id.rootView, "field 'rootView'")
        }
    }
}
