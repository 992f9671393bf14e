/*
 * Shows one VisitRecord as a row with the visitor's nickname, avatar, a line describing the visit
 * and the visit time, and links the row to the visitor's page and the line to the visited post.
 * VisitItem reports view type 1, accepts only VisitRecord data and builds a VisitRecyclerItem from
 * item_visit. That holder binds its views with ButterKnife, sets up handlers in setupListeners and
 * refills the views in bindData.
 */
package com.quavotia.guigui.business.mine.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.qmuiteam.qmui.k.a
import com.quavotia.guigui.R
import com.quavotia.guigui.business.forum.PostDetailActivity
import com.quavotia.guigui.business.mine.OtherCenterActivity
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.utils.DateUtils
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.extensions.createNickTitleAttr
import com.quavotia.guigui.extensions.getActivity
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.model.entity.VisitRecord

class VisitItem : ItemFactory<VisitItem.VisitRecyclerItem>() {

    override fun getViewType(): Int = 1

    override fun accepts(data: Any): Boolean = data is VisitRecord

    override fun createItem(parent: ViewGroup): VisitRecyclerItem {
        return VisitRecyclerItem(R.layout.item_visit, parent)
    }

    class VisitRecyclerItem : BaseRecyclerItem<VisitRecord> {
        constructor(itemView: View) : super(itemView)
        /**
         * Inflating with attachToRoot false returns the unattached row, leaving it to the adapter
         * to add it to the parent.
         */
        constructor(itemLayoutId: Int, parent: ViewGroup) : this(LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false))

        @BindView(R.id.iv_avatar)
        lateinit var ivAvatar: HiGuiGuiImageView

        @BindView(R.id.tv_nick)
        lateinit var tvNick: TextView

        @BindView(R.id.tv_info)
        lateinit var tvInfo: TextView

        @BindView(R.id.tv_time)
        lateinit var tvTime: TextView

        override fun bindViews() {
            // The four lateinit view fields below are assigned only by this bind, so nothing may
            // read them before bindViews has run.
            ButterKnife.bind(this, itemView)
        }

        override fun setupListeners(context: Context) {
            itemView.a {
                // Reads the record bound at click time, so a recycled row opens the current user;
                // a record without a user opens nothing.
                val user = data.user ?: return@a
                OtherCenterActivity.launch(it.context.getActivity()!!, user, ivAvatar)
            }
            // Only type 0 visits (post views) act here, and data.post must then be non-null or the
            // !! throws; bindData makes this line clickable only for type 0.
            tvInfo.a {
                when (data.type) {
                    0 -> PostDetailActivity.launcher.start(it.context.getActivity()!!, data.post!!)
                }
            }
        }

        override fun bindData(position: Int, visit: VisitRecord) {

            // A record without a user skips this block, so the nickname and avatar views keep
            // whatever they last showed.
            if (visit.user != null) {
                val user = visit.user!!
                val paint = tvNick.paint
                tvNick.text = user.createNickTitleAttr(paint)
                ivAvatar.setOptionsByName(ImageShape.AVATAR)
                ivAvatar.displayMediaAtLayoutSize(user.imgMedia)
            }

            // Type 0 requires a non-null post and shows its content in quotes, or a fixed text
            // when the content is null or blank; type 1 gets a fixed text; any other type gives
            // null, which hides the line below.
            val info = when (visit.type) {
                0 -> {
                    val post = visit.post!!
                    val content = post.content
                    if (content.isNullOrBlank()) {
                        "查看动态了你的动态"
                    } else {
                        "查看动态\"$content\""
                    }
                }
                1 -> "查看了您的主页"
                else -> null
            }

            if (info == null) {
                tvInfo.visibility = View.GONE
            } else {
                tvInfo.visibility = View.VISIBLE
                tvInfo.text = info
            }

            tvTime.text = DateUtils.formatHourMinute(visit.operateTime)

            // Types other than 0 and 1 leave clickability unchanged, and their tvInfo is already
            // GONE from the check above.
            when (visit.type) {
                0 -> {
                    tvInfo.isClickable = true
                }
                1 -> {
                    tvInfo.isClickable = false
                }
            }
        }
    }

}
