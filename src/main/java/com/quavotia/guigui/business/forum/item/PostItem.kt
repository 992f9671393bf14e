/*
 * Renders a forum post as a list row and handles its up-vote button. PostItem accepts supported
 * PostBean values and creates PostRecyclerItem holders, handing each one its from value. Each
 * holder is set up once in initView (tap blocks, avatar and image sizing) and then filled per post
 * in bindPost. bindPost toggles the image, location and device sections, then places the hot badge
 * according to which of them ended up visible. onClickUp flips data.isUp before the request
 * finishes, reverts it on error and posts a PostEvent on success.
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
import com.quavotia.guigui.business.forum.PostDetailActivity
import com.quavotia.guigui.business.mine.OtherCenterActivity
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.utils.DateUtils
import com.quavotia.guigui.component.utils.ScreenUtils
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.image.request.ImageLoaderConfig
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.event.PostAction
import com.quavotia.guigui.event.PostEvent
import com.quavotia.guigui.extensions.createNickTitleAttr
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.getActivity
import com.quavotia.guigui.extensions.gone
import com.quavotia.guigui.extensions.isHot
import com.quavotia.guigui.extensions.isSupportType
import com.quavotia.guigui.extensions.setSourceText
import com.quavotia.guigui.extensions.shakeAnim
import com.quavotia.guigui.extensions.visible
import com.quavotia.guigui.model.entity.form.PostBean
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.InputValidator
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.ViewUtils2 as ViewUtils
import e.a.v

/**
 * from is passed to every holder this factory creates; the holder stores it in position and reads
 * it to choose the avatar tap behaviour and to tag PostEvents.
 */
open class PostItem(private val from: Int) : ItemFactory<PostItem.PostRecyclerItem>() {

    override fun accepts(item: Any): Boolean {
        // Any other value is rejected here, including a PostBean whose isSupportType() is false.
        return item is PostBean && item.isSupportType()
    }

    override fun createItem(parent: ViewGroup): PostRecyclerItem {
        // The first constructor inflates this layout with parent's context without attaching it,
        // then stores from.
        return PostRecyclerItem(R.layout.item_post, parent, from)
    }

    override fun getViewType(): Int {
        // The same view type is returned for every post, whatever from is.
        return 1
    }

    open class PostRecyclerItem : BaseRecyclerItem<PostBean> {
        /**
         * Delegation runs the View constructor and the initializer that sets position to 0 first,
         * so from is written afterwards and is not overwritten.
         */
        constructor(itemLayoutId: Int, parent: ViewGroup, from: Int) : this(LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)) {
            this.position = from
        }

        constructor(itemView: View) : super(itemView)

        /**
         * Holds the from value of the creating PostItem, not an adapter index; it stays 0 when the
         * View-only constructor is used.
         */
        private var position = 0

        @BindView(R.id.tv_nick) lateinit var tvNick: EmojiconTextView
        @BindView(R.id.tv_info) lateinit var tvInfo: TextView
        @BindView(R.id.iv_avatar) lateinit var ivAvatar: HiGuiGuiImageView
        @BindView(R.id.btn_up) lateinit var btnUp: ImageView
        @BindView(R.id.layout_image) lateinit var layoutImage: View
        @BindView(R.id.iv_image) lateinit var ivImage: HiGuiGuiImageView
        @BindView(R.id.tv_content_for_image) lateinit var tvContentForImage: EmojiconTextView
        @BindView(R.id.tv_content) lateinit var tvContent: EmojiconTextView
        @BindView(R.id.layout_devices) lateinit var layoutDevices: View
        @BindView(R.id.tv_phone) lateinit var tvPhone: TextView
        @BindView(R.id.layout_location) lateinit var layoutLocation: View
        @BindView(R.id.tv_location) lateinit var tvLocation: TextView
        @BindView(R.id.ic_hot) lateinit var icHot: ImageView
        @BindView(R.id.layout_post_root) lateinit var layoutPostRoot: View

        /**
         * The button shows as selected only while the user is logged in, so a bean with isUp true
         * still appears unselected after logout.
         */
        private fun updateUpState(bean: PostBean) {
            btnUp.isSelected = bean.isUp && UserSession.isLoggedIn()
        }

        override fun bindViews() {
            ButterKnife.bind(this, itemView)
        }

        @OnClick(R.id.btn_up)
        fun onClickUp(view: View) {
            // Both guards return before any state changes, so a rejected tap neither flips isUp
            // nor sends a request.
            if (ViewUtils.isDoubleClick(view)) return
            if (!InputValidator.checkLoggedInCurrent()) return

            val activity = AppInfo.getBaseActivity(view.context) ?: return
            // next is the requested state: true with upPost when the post is not yet up, false
            // with cancelUpPost otherwise. E.g. isUp false gives upPost and isUp true, and an
            // error sets it back to !true = false.
            var job: v<Void>
            var next = false
            if (data.isUp) {
                job = ForumRepository.cancelUpPost(data.id)
            } else {
                next = true
                job = ForumRepository.upPost(data.id)
            }

            // Show the new state right away; it is rolled back if the request fails
            data.isUp = next
            updateUpState(data)

            d.i.a.f.a.a.a.a(job, activity).a(object : ErrorObserver<Void>(activity) {
                override fun onError(e: Throwable) {
                    // Uses !next rather than re-reading data.isUp, which already holds next at
                    // this point.
                    super.onError(e)
                    data.isUp = !next
                    updateUpState(data)
                }

                override fun onNext(t: Void) {
                    super.onNext(t)
                    // Listeners hear of the change only after the call succeeds; the event carries
                    // the same data object, now holding the new isUp, and the from value kept in
                    // position.
                    RxBus.getInstance().post(PostEvent(data, PostAction.UP_CHANGE, position))
                }
            })
        }

        override fun initView(context: Context) {
            // These blocks read data when they run, so they act on the post bound most recently,
            // not on one present when initView ran; getActivity()!! throws if the view's context
            // has no activity.
            layoutPostRoot.a {
                PostDetailActivity.start(ivAvatar.context.getActivity()!!, data)
            }

            ivAvatar.enableTouchScaleAnim()
            ivAvatar.a {
                // Holders created with from == 1 shake the avatar instead of opening the user's
                // page; on the other path data.user must be non-null or the !! throws.
                if (position == 1) {
                    ivAvatar.shakeAnim()
                } else {
                    OtherCenterActivity.Launcher.launch(ivAvatar.context.getActivity()!!, data.user!!, ivAvatar)
                }
            }
            ivAvatar.options.a(ImageLoaderConfig.circleTransform)

            btnUp.enableTouchScaleAnim()

            // The image spans the screen width minus 40dp and is half as tall; e.g. a 1080px
            // screen where 40dp is 120px gives 960×480.
            val width = ScreenUtils.getAppScreenWidth() - AppInfo.dpToPx(40f)
            ViewUtils.setSize(ivImage, width, width / 2)

            ivImage.setOptionsByName(ImageShape.RECT)
            ivImage.options.a(ImageLoaderConfig.roundTransform)
        }

        override fun bindData(pos: Int, post: PostBean) {
            bindPost(post)
        }

        fun bindPost(post: PostBean) {
            // accepts() does not check user, so a post without one throws here.
            val user = post.user!!
            ivAvatar.setOptionsByName(ImageShape.AVATAR)
            ivAvatar.displayMediaAtLayoutSize(user.imgMedia)

            tvNick.text = user.createNickTitleAttr(tvNick.paint)

            tvInfo.text = DateUtils.formatRelativeTime(post.createTime)

            val photo = post.photoMedias
            // Only the first photo is displayed; with photos the text goes to tvContentForImage,
            // otherwise to tvContent.
            if (photo.isNullOrEmpty()) {
                gone(layoutImage)
                visible(tvContent)
                tvContent.setSourceText(post.content)
            } else {
                visible(layoutImage)
                gone(tvContent)

                ivImage.displayMedia(photo.first(), true)

                tvContentForImage.setSourceText(post.content)
            }

            val location = post.displayLocation
            // Blank strings count as missing, so a whitespace-only location hides the row just as
            // null does; the device name below follows the same rule.
            if (location.isNullOrBlank()) {
                gone(layoutLocation)
            } else {
                visible(layoutLocation)
                tvLocation.text = location
            }

            val phoneName = post.phoneName
            if (phoneName.isNullOrBlank()) {
                gone(layoutDevices)
            } else {
                visible(layoutDevices)
                tvPhone.text = phoneName
            }

            updateUpState(post)

            // The hot badge is lifted only when an image is shown together with a location or device line
            if (layoutDevices.visibility == View.GONE && layoutLocation.visibility == View.GONE) {
                // These checks read visibilities set earlier in this method, so they must stay
                // after the image, location and device branches. Every branch assigns
                // translationY, so no offset from an earlier bind remains. E.g. image plus
                // location gives -42dp, while image with neither row gives 0.
                icHot.translationY = 0f
            } else if (layoutImage.visibility == View.VISIBLE) {
                icHot.translationY = -AppInfo.dpToPx(42f).toFloat()
            } else {
                icHot.translationY = 0f
            }

            // The offset is computed even when the badge ends up hidden.
            icHot.visibility = if (post.isHot) View.VISIBLE else View.GONE
        }

    }

}
