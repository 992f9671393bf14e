/*
 * Renders a User as a list row with avatar, nickname and a follow button whose background, text
 * colour and icon follow user.isFollow. The factory accepts any User and builds the holder from
 * item_follow_me. In the holder, ButterKnife binds the views, initView wires the row and button,
 * and bindData fills them for each bind. A tap on the follow area passes three guards and flips
 * isFollow and the button at once. It then sends blockUser or followUser, undoes the flip if the
 * call fails, and posts a UserEvent if it succeeds.
 */
package com.quavotia.guigui.business.mine.item

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.business.mine.OtherCenterActivity
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.event.UserEvent
import com.quavotia.guigui.extensions.createNickTitleAttr
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.InputValidator
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.ViewUtils2 as ViewUtils

open class FollowMeUserItem : ItemFactory<FollowMeUserItem.FollowMeUserRecyclerItem>() {

    /**
     * Fixed view type 1, the same value MeFollowUserItem returns.
     */
    override fun getViewType(): Int {
        return 1
    }

    /**
     * Any User is accepted whatever its fields hold; the follow flag is read only later, in
     * bindData.
     */
    override fun accepts(o: Any): Boolean {
        return o is User
    }

    override fun createViewHolder(viewGroup: ViewGroup): FollowMeUserRecyclerItem {
        return FollowMeUserRecyclerItem(R.layout.item_follow_me, viewGroup)
    }

    open class FollowMeUserRecyclerItem(itemView: View) : BaseRecyclerItem<User>(itemView) {

        /**
         * Inflates without attaching to parent (attachToRoot false), so the RecyclerView can add
         * the row itself.
         */
        constructor(itemLayoutId: Int, parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        )

        @BindView(R.id.tv_nick)
        lateinit var tvNick: TextView

        @BindView(R.id.iv_avatar)
        lateinit var ivAvatar: HiGuiGuiImageView

        @BindView(R.id.btn_follow)
        lateinit var btnFollow: QMUILinearLayout

        @BindView(R.id.ic_follow)
        lateinit var icFollow: ImageView

        @BindView(R.id.tv_follow)
        lateinit var tvFollow: TextView

        @BindView(R.id.layout_follow)
        lateinit var layoutFollow: View

        /**
         * The one place that maps the flag to the button's look. bindData and both click paths
         * call it, so a recycled row never keeps the previous user's style.
         */
        private fun applyFollowStyle(followed: Boolean) {
            if (followed) {
                btnFollow.setBackgroundResource(R.color.colorPrimary)
                tvFollow.setTextColor(Color.WHITE)
                icFollow.setImageResource(R.drawable.ic_flowed)
            } else {
                btnFollow.setBackgroundColor(Color.WHITE)
                tvFollow.setTextColor(tvFollow.resources.getColor(R.color.black_text))
                icFollow.setImageResource(R.drawable.ic_unflow_black)
            }
        }

        override fun bindViews() {
            // Fills every @BindView field from itemView; the lateinit fields throw if touched
            // before this runs.
            ButterKnife.bind(this, itemView)
        }

        @OnClick(R.id.layout_follow)
        fun onFollowClick(view: View) {
            // Guards run in order: repeat tap, then login, then network. Any failing check drops
            // the tap before state or style change.
            if (ViewUtils.isFastClick(view)) {
                return
            }

            if (!InputValidator.checkLoggedInCurrent()) {
                return
            }

            if (!InputValidator.checkNetworkAvailable()) {
                return
            }

            // If no base activity is found for the view's context, the tap does nothing.
            AppInfo.getBaseActivity(view.context)?.let { activity ->
                val follow = data
                // The call is chosen from the state before the flip. Example: isFollow true sends
                // blockUser, the flag becomes false and the button turns white; isFollow false
                // sends followUser.
                val request =
                    if (follow.isFollow) {
                        GuiguiApi.instance.blockUser(follow.uid)
                    } else {
                        GuiguiApi.instance.followUser(follow.uid)
                    }
                // Switch the state at once; a failed request switches it back
                data.isFollow = !data.isFollow
                applyFollowStyle(data.isFollow)
                d.i.a.f.a.a.a.a(request, activity)
                    .a(
                        object : DelayedObserver<Void>(activity) {
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                // super.onError runs first; then the current flag is negated
                                // again, undoing the earlier flip, and the style is reapplied to
                                // match.
                                data.isFollow = !data.isFollow
                                applyFollowStyle(data.isFollow)
                            }

                            override fun onSuccess(t: Void) {
                                super.onSuccess(t)
                                // Only success broadcasts, carrying the same User object whose
                                // isFollow was already flipped before the request.
                                RxBus.getInstance().post(UserEvent(data))
                            }
                        }
                    )
            }
        }

        override fun initView(context: Context) {
            itemView.a { openUserCenter(it) }
            layoutFollow.enableTouchScaleAnim()
        }

        /**
         * Opens the user's centre screen for the bound user and passes ivAvatar along; the !!
         * assumes the context resolves to a base activity.
         */
        protected fun openUserCenter(view: View) {
            OtherCenterActivity.launch(AppInfo.getBaseActivity(view.context)!!, data, ivAvatar)
        }

        /**
         * Runs on every bind, so the avatar options, image, nick text and follow style are all
         * reset for a recycled row. The nick title is built with tvNick's own Paint.
         */
        override fun bindData(position: Int, user: User) {
            ivAvatar.setOptionsByName(ImageShape.AVATAR)
            ivAvatar.displayMediaAtLayoutSize(user.imgMedia)

            val paint = tvNick.paint
            tvNick.text = user.createNickTitleAttr(paint)
            applyFollowStyle(user.isFollow)
        }
    }
}
