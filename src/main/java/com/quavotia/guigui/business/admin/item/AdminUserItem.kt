/*
 * Turns each User into one row of an admin user list, driven by a generic item factory. The
 * factory claims only User objects and inflates item_admin_user into a holder whose views
 * ButterKnife binds. bindData shows the avatar, a styled nickname, a 1-based row number and the
 * formatted creation time. That time gets one color when the account was created on the current
 * day and another otherwise. onAttach registers a click on the whole row that opens the profile
 * screen for the bound user.
 */
package com.quavotia.guigui.business.admin.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.qmuiteam.qmui.k.a
import com.quavotia.guigui.R
import com.quavotia.guigui.business.mine.OtherCenterActivity
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.utils.DateUtils
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.extensions.createNickTitleAttr
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.utils.AppInfo

/**
 * 用户列表 item
 */
class AdminUserItem : ItemFactory<AdminUserItem.AdminUserRecyclerItem>() {

    override fun accepts(o: Any): Boolean {
        return o is User
    }

    override fun getViewType(): Int {
        return 1
    }

    override fun createViewHolder(viewGroup: ViewGroup): AdminUserRecyclerItem {
        return AdminUserRecyclerItem(R.layout.item_admin_user, viewGroup)
    }

    class AdminUserRecyclerItem : BaseRecyclerItem<User> {
        constructor(itemLayoutId: Int, parent: ViewGroup)
                : this(LayoutInflater.from(parent.context)
            .inflate(itemLayoutId, parent, false))

        @BindView(R.id.tv_nick)
        lateinit var tvNick: TextView

        @BindView(R.id.tv_index)
        lateinit var tvIndex: TextView

        @BindView(R.id.tv_time)
        lateinit var tvTime: TextView

        @BindView(R.id.iv_avatar)
        lateinit var ivAvatar: HiGuiGuiImageView

        constructor(itemView: View) : super(itemView)

        override fun bindViews() {
            ButterKnife.bind(this, itemView)
        }

        override fun onAttach(context: Context) {
            // QMUI click extension with its default wait time
            itemView.a { openProfile(it) }
        }

        protected fun openProfile(view: View) {
            // Passes the bound user and the avatar view; the !! requires the view's context to
            // resolve to a base activity.
            OtherCenterActivity.launch(AppInfo.getBaseActivity(view.context)!!, data, ivAvatar)
        }

        override fun bindData(position: Int, user: User) {
            // Avatar options are set before the media is shown, so a reused holder loads each
            // avatar with the avatar shape.
            ivAvatar.setOptionsByName(ImageShape.AVATAR)
            ivAvatar.displayMediaAtLayoutSize(user.imgMedia)

            // The nickname text is built with this TextView's own paint.
            tvNick.text = user.createNickTitleAttr(tvNick.paint)
            tvTime.text = DateUtils.formatTime(user.createTime, "yyyy-MM-dd HH:mm")
            // Uses the adapter position instead of the position argument; position 0 shows "1.",
            // position 9 shows "10.".
            tvIndex.text = "${bindingAdapterPosition + 1}."

            // Compares the creation time with now, so today's sign-ups stand out. Both branches
            // set a color because holders are reused and would otherwise keep the last row's
            // color.
            if (DateUtils.isSameDayMillis(user.createTime, System.currentTimeMillis())) {
                tvTime.setTextColor(-0xD44901)
            } else {
                tvTime.setTextColor(-0x99999A)
            }
        }
    }
}
