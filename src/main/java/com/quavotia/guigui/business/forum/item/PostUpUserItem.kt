/*
 * Supplies recycler rows for ResourceUp entries, each showing a user's avatar, nickname and a clap
 * button. The factory accepts only ResourceUp objects and inflates item_post_up into a holder
 * whose lateinit views are filled by its binding in bindViews. bindData draws the avatar and
 * nickname, then updateClapState decides whether the clap button shows and whether it looks
 * clapped. A click on the button runs onClickClap, which changes that same state and the item's
 * clap count, and a tap on the row opens that user's profile.
 */
package com.quavotia.guigui.business.forum.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.qmuiteam.qmui.k.a
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.business.mine.OtherCenterActivity
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.extensions.createNickTitleAttr
import com.quavotia.guigui.extensions.gone
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.model.entity.form.ResourceUp
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.InputValidator
import com.quavotia.guigui.utils.ViewUtils2

open class PostUpUserItem : ItemFactory<PostUpUserItem.MeFollowUserRecyclerItem>() {

    override fun accepts(o: Any): Boolean {
        return o is ResourceUp
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup): MeFollowUserRecyclerItem {
        return MeFollowUserRecyclerItem(R.layout.item_post_up, viewGroup)
    }

    override fun getItemViewType(): Int {
        return 1
    }

    open class MeFollowUserRecyclerItem : BaseRecyclerItem<ResourceUp> {

        @BindView(R.id.tv_nick)
        lateinit var tvNick: TextView

        @BindView(R.id.iv_avatar)
        lateinit var ivAvatar: HiGuiGuiImageView

        @BindView(R.id.btn_clap)
        lateinit var btnClap: ImageView


        @BindView(R.id.rootView)
        lateinit var rootView: View

        constructor(itemLayoutId: Int, parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        )

        constructor(itemView: View) : super(itemView)

        override fun bindViews() {
            ButterKnife.bind(this, itemView)
        }

        fun updateClapState() {
            val data = this.data
            val postBean = data.postBean
            // Without a post the button is simply hidden and the clap count is not consulted.
            if (postBean == null) {
                gone(btnClap)
                return
            }
            // only the post's author can clap, and not on an up of their own
            val hideClapButton =
                !postBean.user.isSelf || data.user.isSelf
            btnClap.visibility = if (hideClapButton) View.GONE else View.VISIBLE
            if (btnClap.visibility == View.VISIBLE) {
                // Selection follows the parity of clap: a count of 3 shows the button selected,
                // and 4 shows it unselected.
                btnClap.isSelected = data.clap % 2 == 1
            }
        }


        @OnClick(R.id.btn_clap)
        fun onClickClap(view: View) {
            // The guards run in order, and any failed one ends the click with no change: a
            // repeated tap, no logged-in user, no network, or a button already selected. The last
            // guard stops a row from sending a second request while it shows as clapped.
            if (ViewUtils2.isDoubleClick(view)) {
                return
            }
            if (!InputValidator.checkLoggedInCurrent()) {
                return
            }
            if (!InputValidator.checkNetworkAvailable()) {
                return
            }
            if (btnClap.isSelected) {
                return
            }
            val activity = AppInfo.getBaseActivity(view.context)
            // marked as clapped right away, rolled back if the request fails
            btnClap.isSelected = true
            // Count and selection change together, so a clap of 0 becomes 1 and a later
            // updateClapState keeps the button selected.
            this.data.clap += 1
            if (activity != null) {
                d.i.a.f.a.a.a.a(
                    ForumRepository.cancelUpvote(
                        data.user.uid, data.id

                    ), activity
                )
                    .a(object : ErrorObserver<Void>(activity) {
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            // The rollback undoes both optimistic changes, returning a clap of 1
                            // to 0 so parity and selection agree again.
                            btnClap.isSelected = false
                            data.clap -= 1
                        }
                    })
            }
        }


        /**
         * 用户中心 这里忽略双击事件 是根本控件拦截的
         */
        override fun initView(context: Context) {
            rootView.a { openUserCenter(it) }
        }

        protected fun openUserCenter(view: View) {
            // Throws if the view's context yields no base activity.
            val activity = AppInfo.getBaseActivity(view.context)!!
            OtherCenterActivity.launch(activity, data.user, ivAvatar)
        }

        override fun bindData(position: Int, data: ResourceUp) {
            // The avatar shape is set on every bind, before the image request is made.
            ivAvatar.setOptionsByName(ImageShape.AVATAR)
            val currentUser = data.user
            this.ivAvatar.displayMediaAtLayoutSize(currentUser.getImgMedia())
            val paint = tvNick.paint
            tvNick.text = currentUser.createNickTitleAttr(paint)
            updateClapState()

        }


    }
}
