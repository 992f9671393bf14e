/*
 * Renders a User as a row of someone the viewer follows, showing avatar and nickname, with the
 * factory accepting any User and inflating item_me_follow. Tapping the cancel button passes the
 * same three guards as the follow row and sends blockUser. Nothing changes locally before the
 * server answers; only success sets isFollow to false and posts a UserEvent. Tapping the root view
 * opens the user's centre screen.
 */
package com.quavotia.guigui.business.mine.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.qmuiteam.qmui.k.a
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.business.mine.OtherCenterActivity
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.event.UserEvent
import com.quavotia.guigui.extensions.createNickTitleAttr
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.InputValidator
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.ViewUtils2 as ViewUtils

open class MeFollowUserItem : ItemFactory<MeFollowUserItem.MeFollowUserRecyclerItem>() {

    override fun getViewType(): Int {
        return 1
    }

    override fun accepts(o: Any): Boolean {
        return o is User
    }

    override fun createViewHolder(viewGroup: ViewGroup): MeFollowUserRecyclerItem {
        return MeFollowUserRecyclerItem(R.layout.item_me_follow, viewGroup)
    }

    open class MeFollowUserRecyclerItem(itemView: View) : BaseRecyclerItem<User>(itemView) {

        /**
         * Same inflation as the follow row: the view is not attached to parent here.
         */
        constructor(itemLayoutId: Int, parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        )

        @BindView(R.id.tv_nick)
        lateinit var tvNick: TextView

        @BindView(R.id.iv_avatar)
        lateinit var ivAvatar: HiGuiGuiImageView

        /**
         * Looked up by its own id inside itemView; initView hands openUserCenter to it.
         */
        @BindView(R.id.rootView)
        lateinit var rootView: View

        override fun bindViews() {
            ButterKnife.bind(this, itemView)
        }

        /**
         * Bound to btn_cancel_follow. Repeat tap, login and network are checked in that order, and
         * any failing one drops the tap.
         */
        @OnClick(R.id.btn_cancel_follow)
        fun onFollowClick(view: View) {
            if (ViewUtils.isFastClick(view)) {
                return
            }

            if (!InputValidator.checkLoggedInCurrent()) {
                return
            }

            if (!InputValidator.checkNetworkAvailable()) {
                return
            }
            AppInfo.getBaseActivity(view.context)?.let { activity ->
                d.i.a.f.a.a.a.a(GuiguiApi.instance.blockUser(data.uid), activity)
                    .a(
                        object : DelayedObserver<Void>(activity) {
                            override fun onSuccess(t: Void) {
                                super.onSuccess(t)
                                // Set to false rather than toggled, so a repeated success still
                                // leaves the user unfollowed. The event carries this changed User.
                                data.isFollow = false
                                RxBus.getInstance().post(UserEvent(data))
                            }
                        }
                    )
            }
        }

        override fun initView(context: Context) {
            rootView.a { openUserCenter(it) }
        }

        protected fun openUserCenter(view: View) {
            // Passes the bound user and ivAvatar; the !! assumes a base activity is found for the
            // context.
            OtherCenterActivity.launch(AppInfo.getBaseActivity(view.context)!!, data, ivAvatar)
        }

        /**
         * Shows only the avatar and nick. isFollow is not read here, so the row looks the same
         * whatever the flag holds.
         */
        override fun bindData(position: Int, user: User) {
            ivAvatar.setOptionsByName(ImageShape.AVATAR)
            ivAvatar.displayMediaAtLayoutSize(user.imgMedia)

            val paint = tvNick.paint
            tvNick.text = user.createNickTitleAttr(paint)

        }
    }
}
