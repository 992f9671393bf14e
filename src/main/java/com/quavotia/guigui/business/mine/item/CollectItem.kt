/*
 * Shows one collected forum post in a recycler list and handles the actions on it. CollectItem is
 * the factory: it accepts only collection entries of type 0 whose post exists and reports
 * isSupportType, and builds a CollectRecyclerItem from R.layout.item_collect. The holder binds its
 * views, sets up click handlers and image size once in initView, then fills the views from the
 * post on each bindData. Removing the collection and toggling the up state both call the server
 * and, on success, post a PostEvent on RxBus; the up toggle changes the button first and restores
 * it if the request fails.
 */
package com.quavotia.guigui.business.mine.item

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
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.business.forum.PostDetailActivity
import com.quavotia.guigui.business.mine.OtherCenterActivity
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.dialog.ConfirmDialog
import com.quavotia.guigui.component.utils.DateUtils
import com.quavotia.guigui.component.utils.ScreenUtils
import com.quavotia.guigui.component.widget.SwipeMenuLayout
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.image.request.ImageLoaderConfig
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.event.PostAction
import com.quavotia.guigui.event.PostEvent
import com.quavotia.guigui.extensions.createNickTitleAttr
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.getActivity
import com.quavotia.guigui.extensions.isHot
import com.quavotia.guigui.extensions.isSupportType
import com.quavotia.guigui.extensions.setSourceText
import com.quavotia.guigui.model.entity.ResourceCollection
import com.quavotia.guigui.model.entity.form.PostBean
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.InputValidator
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.ViewUtils2 as ViewUtils
import d.i.a.f.a.a.a

/**
 * 收藏项目
 */
class CollectItem : ItemFactory<CollectItem.CollectRecyclerItem>() {

    /**
     * Each collected post takes a single span of the grid or list row.
     */
    override fun getSpanSize(): Int {
        return 1
    }

    /**
     * Any other object, a collection of another type, or a type 0 entry with a null post is
     * rejected, so bindData can expect a post here.
     */
    override fun accepts(o: Any): Boolean {
        if (o is ResourceCollection) {
            o.post.let { post ->
                return when {
                    o.type == 0 && post != null -> post.isSupportType
                    else -> false
                }
            }
        }
        return false
    }

    override fun createItem(viewGroup: ViewGroup): CollectRecyclerItem {
        return CollectRecyclerItem(R.layout.item_collect, viewGroup)
    }

    class CollectRecyclerItem(itemView: View) : BaseRecyclerItem<ResourceCollection>(itemView) {
        /**
         * These views are filled by ButterKnife in bindViews; being lateinit, reading any of them
         * before that binding throws, so bindViews must run before initView uses them.
         */
        @BindView(R.id.tv_nick)
        lateinit var tvNick: EmojiconTextView
        @BindView(R.id.tv_info)
        lateinit var tvInfo: TextView
        @BindView(R.id.iv_avatar)
        lateinit var ivAvatar: HiGuiGuiImageView
        @BindView(R.id.btn_up)
        lateinit var btnUp: ImageView
        @BindView(R.id.layout_image)
        lateinit var layoutImage: View
        @BindView(R.id.iv_image)
        lateinit var ivImage: HiGuiGuiImageView
        @BindView(R.id.tv_content_for_image)
        lateinit var tvContentForImage: EmojiconTextView
        @BindView(R.id.tv_content)
        lateinit var tvContent: EmojiconTextView
        @BindView(R.id.layout_devices)
        lateinit var layoutDevices: View
        @BindView(R.id.tv_phone)
        lateinit var tvPhone: TextView
        @BindView(R.id.layout_location)
        lateinit var layoutLocation: View
        @BindView(R.id.tv_location)
        lateinit var tvLocation: TextView
        @BindView(R.id.ic_hot)
        lateinit var icHot: ImageView
        @BindView(R.id.layout_post_root)
        lateinit var layoutPostRoot: View
        @BindView(R.id.btn_cancel_follow)
        lateinit var btnCancelFollow: View

        /**
         * Inflates the given layout against the parent without attaching it, so the recycler
         * decides when the view is added.
         */
        constructor(itemLayoutId: Int, parent: ViewGroup) : this(LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false))

        override fun bindViews() {
            ButterKnife.bind(this, itemView)
        }

        override fun initView(context: Context) {
            // Tapping the card opens the post detail; getActivity()!! requires the view to sit
            // inside an activity and throws otherwise.
            layoutPostRoot.a {
                this.data.post?.let { post ->
                    val activity = ivAvatar.context.getActivity()!!
                    PostDetailActivity.launcher.start(activity, post)
                }
            }
            ivAvatar.enableTouchScaleAnim()
            ivAvatar.a {
                this.data.post?.let { post ->
                    val activity = ivAvatar.context.getActivity()!!
                    // Requires post.user to be non-null; a post without a user throws here.
                    OtherCenterActivity.launch(activity, post.user!!, ivAvatar)
                }
            }
            btnUp.enableTouchScaleAnim()
            (ScreenUtils.getAppScreenWidth() - AppInfo.dpToPx(40f)).let {
                ViewUtils.setSize(ivImage, it, it / 2)
            }
            btnCancelFollow.enableTouchScaleAnim()
        }

        override fun bindData(position: Int, resourceCollection: ResourceCollection) {
            // A null post leaves the previous content in the recycled views untouched.
            resourceCollection.post?.let {
                bindPost(it)
            }
        }

        fun bindPost(post: PostBean) {
            // Like the avatar click, binding requires a user on the post and throws if it is
            // missing.
            val user = post.user!!
            ivAvatar.setOptionsByName(ImageShape.AVATAR)
            ivAvatar.options.a(ImageLoaderConfig.circleTransform)
            ivAvatar.displayMediaAtLayoutSize(user.imgMedia)
            val paint = tvNick.paint
            tvNick.text = user.createNickTitleAttr(paint)
            tvInfo.text = DateUtils.formatRelativeTime(post.createTime)

            val medias = post.photoMedias
            // True when the list is null or empty, so both cases show the text-only layout;
            // otherwise only the first photo is shown.
            if (medias?.isEmpty() != false) {
                layoutImage.visibility = View.GONE
                tvContent.visibility = View.VISIBLE
                tvContent.setSourceText(post.content)
            } else {
                layoutImage.visibility = View.VISIBLE
                tvContent.visibility = View.GONE
                ivImage.setOptionsByName(ImageShape.RECT)
                ivImage.displayMedia(medias.first(), true)
                tvContentForImage.setSourceText(post.content)
            }
            val location = post.location
            if (location.isNullOrBlank()) {
                layoutLocation.visibility = View.GONE
            } else {
                // Only the text after the last "address:" marker is shown; for "x address:Park"
                // the parts are "x " and "Park", giving "Park". Without the marker the whole
                // string is shown.
                val splitLocation = location.split("address:")
                if (splitLocation.isEmpty()) {
                    layoutLocation.visibility = View.GONE
                } else {
                    layoutLocation.visibility = View.VISIBLE
                    tvLocation.text = splitLocation.last()
                }
            }
            val phoneName = post.phoneName
            if (phoneName.isNullOrBlank()) {
                layoutDevices.visibility = View.GONE
            } else {
                layoutDevices.visibility = View.VISIBLE
                tvPhone.text = phoneName
            }
            // Sets the up button from the post each bind, since recycled holders keep the previous
            // post's selection.
            updateUpState(post)
            // This check reads the visibilities set just above, so it must stay after the location
            // and device steps. The hot icon moves up 42dp only when an image is shown and at
            // least one of the device or location rows is visible; in every other case it stays at
            // 0.
            if (layoutDevices.visibility == View.GONE && layoutLocation.visibility == View.GONE) {
                icHot.translationY = 0f
            } else {
                if (layoutImage.visibility == View.VISIBLE) {
                    icHot.translationY = (-AppInfo.dpToPx(42f)).toFloat()
                } else {
                    icHot.translationY = 0f
                }
            }
            icHot.visibility = if (post.isHot) View.VISIBLE else View.GONE
        }

        @OnClick(R.id.btn_cancel_follow)
        fun onCancelCollectClick(view: View) {
            // A repeated click detected by isDoubleClick is ignored so only one dialog opens.
            if (ViewUtils.isDoubleClick(view)) {
                return
            }
            // Without a logged-in user nothing further happens.
            if (!InputValidator.checkLoggedInCurrent()) return
            val activity = view.context.getActivity()!!
            val dialog = ConfirmDialog()
            dialog.setMessage("确定取消收藏？")
            dialog.setConfirmText("确定")
            dialog.setCancelText("取消")
            dialog.setCallback(object : ConfirmDialog.ConfirmCallback {
                override fun interceptConfirm(): Boolean {
                    // Swipe menus are closed on both confirm and cancel, whatever the request
                    // result.
                    SwipeMenuLayout.closeAllMenus()
                    GuiguiApi.removeCollection(data.type, data.resourceId).compose(activity.bindUntilDestroy())
                            .subscribe(object : DelayedObserver<Void>(activity) {
                                override fun onNext(t: Void) {
                                    super.onNext(t)
                                    // On success the shared post object is marked as no longer
                                    // collected and a COLLECTION_CHANGE event is broadcast so
                                    // other subscribers can update their copy.
                                    data.post?.let {
                                        it.isCollection = false
                                        RxBus.get().post(PostEvent(it, PostAction.COLLECTION_CHANGE))
                                    }
                                }
                            })
                    return false
                }

                override fun onCancel() {
                    SwipeMenuLayout.closeAllMenus()
                }
            })
            dialog.show(activity)
        }

        @OnClick(R.id.btn_up)
        fun onClickUp(view: View) {
            if (ViewUtils.isDoubleClick(view)) {
                return
            }
            if (InputValidator.checkLoggedInCurrent()) {
                if (!InputValidator.checkNetworkAvailable()) return
                val activity = AppInfo.getBaseActivity(view.context)
                val post = data.post
                if (activity != null && post != null) {
                    val newActionUp = !post.isUp
                    // The new state is the inverse of the current one: a post that is not up calls
                    // upPost and becomes selected, one that is up calls cancelUpPost.
                    val upRequest = if (newActionUp) ForumRepository.upPost(post.id) else ForumRepository.cancelUpPost(post.id)
                    // The post and button change before the request answers, so the tap shows at
                    // once.
                    post.isUp = newActionUp
                    updateUpState(post)
                    upRequest.a(activity)
                            .a(object : ErrorObserver<Void>(activity) {
                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    // On failure the flag goes back to its old value and the
                                    // button is redrawn, undoing the early change.
                                    post.isUp = !newActionUp
                                    updateUpState(post)
                                }

                                override fun onNext(t: Void) {
                                    super.onNext(t)
                                    // Only a successful request broadcasts UP_CHANGE, carrying the
                                    // post with its new flag.
                                    RxBus.get().post(PostEvent(post, PostAction.UP_CHANGE))
                                }
                            })
                }
            }
        }

        /**
         * The button is selected only when the post is up and a user is logged in, so a logged-out
         * user always sees it unselected.
         */
        private fun updateUpState(post: PostBean) {
            btnUp.isSelected = post.isUp && UserSession.isLoggedIn()
        }
    }
}
