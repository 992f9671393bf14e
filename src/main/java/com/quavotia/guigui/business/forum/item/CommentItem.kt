/*
 * Renders one forum comment as a list row and handles its like toggle. CommentItem is the factory
 * the adapter consults: matches accepts only CommentBean objects, and createHolder inflates
 * item_comment into a CommentRecyclerItem, passing showChild and from down to it. The holder fills
 * its views in bindData and wires clicks in bindListeners and onUpClick. A like tap changes the
 * bean's isUp and upCount at once, then sends the request, reverts the bean if the request fails
 * and posts a CommentEvent tagged with from if it succeeds. The click handlers read data when they
 * run, so they act on whichever comment is bound at that moment.
 */
package com.quavotia.guigui.business.forum.item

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
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.business.forum.CommentDetailActivity
import com.quavotia.guigui.business.mine.OtherCenterActivity
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.utils.DateUtils
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.event.CommentAction
import com.quavotia.guigui.event.CommentEvent
import com.quavotia.guigui.extensions.createChildCommentAttr
import com.quavotia.guigui.extensions.createCommentAttr
import com.quavotia.guigui.extensions.createNickTitleAttr
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.gone
import com.quavotia.guigui.extensions.getActivity
import com.quavotia.guigui.extensions.isMultipleClicks
import com.quavotia.guigui.extensions.visible
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.image.request.ImageLoaderConfig
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.helper.preview.ImagePreview
import com.quavotia.guigui.model.entity.form.CommentBean
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.InputValidator
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.ViewUtils2
import e.a.v
import kotlin.math.max
import kotlin.math.min

/**
 * showChild decides whether the reply preview is shown and can open the detail screen; from is not
 * read here except to pass it into each holder, which puts it unchanged into the CommentEvent it
 * posts.
 */
open class CommentItem(private val showChild:Boolean = true, private val from:Int): ItemFactory<CommentItem.CommentRecyclerItem>() {

    override fun getViewType(): Int {
        return 2
    }

    override fun createHolder(viewGroup: ViewGroup): CommentRecyclerItem {
        return CommentRecyclerItem(
            R.layout.item_comment,
            viewGroup,showChild,from
        )
    }

    override fun matches(obj: Any): Boolean {
        return obj is CommentBean
    }


    open class CommentRecyclerItem(itemView: View, private val showChild:Boolean, private val from: Int) :
        BaseRecyclerItem<CommentBean>(itemView) {

        /**
         * The layout is inflated with attachToRoot false, so the RecyclerView attaches the row
         * itself rather than the parent receiving it twice.
         */
        constructor(itemLayoutId: Int, parent: ViewGroup, showChild: Boolean, from: Int) : this(
            LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false),
            showChild,
            from
        )

        @BindView(R.id.tv_nick)
        lateinit var tvNick: EmojiconTextView

        @BindView(R.id.tv_info)
        lateinit var tvInfo: TextView

        @BindView(R.id.iv_avatar)
        lateinit var ivAvatar: HiGuiGuiImageView

        @BindView(R.id.btn_up)
        lateinit var btnUp: TextView

        @BindView(R.id.tv_content)
        lateinit var tvContent: EmojiconTextView

        @BindView(R.id.iv_image)
        lateinit var ivImage: HiGuiGuiImageView

        @BindView(R.id.layout_child_comment)
        lateinit var layoutChildComment: View

        @BindView(R.id.tv_child_comment)
        lateinit var tvChildComment: EmojiconTextView

        @BindView(R.id.line)
        lateinit var line: View

        override fun bindViews() {
            ButterKnife.bind(this, itemView)
        }

        /**
         * Touches only tvInfo, so the relative time label can be refreshed on its own without
         * rebinding the whole row.
         */
        fun updateTime() {
            val comment = data
            tvInfo.text = DateUtils.formatRelativeTime(comment.createTime)
        }

        override fun bindListeners(context: Context) {
            itemView.a {
                itemClickListener?.onItemClick(data, itemView, bindingAdapterPosition)
            }

            ivImage.a {
                // getActivity()!! throws if the clicked view's context does not lead to an
                // activity; the preview starts from the URL last shown in ivImage.
                ImagePreview.start(it.context.getActivity()!!, data.picMedia, ivImage.lastDisplayImageUrl, ivImage)
            }
            ivAvatar.enableTouchScaleAnim()
            ivAvatar.a {
                // data.user!! throws for a comment without a user, the same requirement bindData
                // already places on every bound comment.
                OtherCenterActivity.launch(
                    ivAvatar.context.getActivity()!!,
                    data.user!!,
                    ivAvatar
                )
            }

            // The like button gets only the touch animation here; its click reaches onUpClick
            // through the generated binding.
            btnUp.enableTouchScaleAnim()

            layoutChildComment.a {
                // bindData hides this layout when showChild is false, and this check also keeps a
                // tap from opening the detail screen in that case.
                if (showChild) {
                    CommentDetailActivity.start(it.context.getActivity()!!, data.post,data)
                }
            }

        }

        @OnClick(R.id.btn_up)
        fun onUpClick(upView: View) {
            // The guards run before the bean is touched, so a refused tap (repeat click, no login,
            // no network, or no base activity) leaves the count and the button as they were.
            if (upView.isMultipleClicks()) {
                return
            }
            if (!InputValidator.checkLoggedInCurrent()) {
                return
            }
            if (!InputValidator.checkNetworkAvailable()) {
                return
            }
            val context = AppInfo.getBaseActivity(upView.context) ?: return
            var obs: v<Void>
            // The bean is changed before the request is sent: for example, an unliked comment with
            // upCount 5 becomes liked with 6 and is redrawn at once.
            if (data.isUp) {
                data.isUp = false
                // coerceAtLeast keeps the count at 0 when unliking a comment whose count is
                // already 0.
                data.upCount = (data.upCount - 1).coerceAtLeast(0)
                obs = ForumRepository.cancelUpComment(data.id)
            } else {
                data.isUp = true
                data.upCount =  data.upCount + 1
                obs = ForumRepository.upComment(data.id)
            }
            updateUpButton(data)
            d.i.a.f.a.a.a.a(obs, context).a(object : ErrorObserver<Void>(context) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The rollback flips whatever the tap set: the example that went to liked with
                    // 6 sees isUp true here and returns to unliked with 5.
                    if (data.isUp) {
                        data.isUp = false
                        data.upCount = (data.upCount - 1).coerceAtLeast(0)
                    } else {
                        data.isUp = true
                        data.upCount =  data.upCount + 1
                    }
                    updateUpButton(data)
                }

                override fun onNext(t: Void) {
                    super.onNext(t)
                    // The event is posted only after a successful request, and it carries the
                    // already changed bean and this item's from value.
                    RxBus.getInstance().post(CommentEvent(data, CommentAction.UP_CHANGE, from))
                }
            })
        }

        override fun bindData(position: Int, comment: CommentBean) {
            // comment.user!! throws if the comment has no user, so every bound comment must carry
            // one.
            val user = comment.user!!
            val textPaint = tvNick.paint
            ivAvatar.setOptionsByName(ImageShape.AVATAR)
            ivImage.options.a(ImageLoaderConfig.roundTransform)

            // 绑定数据
            ivAvatar.displayMediaAtLayoutSize(user.imgMedia)
            tvNick.text = user.createNickTitleAttr(textPaint)
            updateTime()
            if (comment.content.isNullOrBlank()) {
                tvContent.gone()
            } else {
                tvContent.visible()
                tvContent.text = comment.createCommentAttr(tvContent)
            }
            val picMedia = comment.picMedia
            if (picMedia == null) {
                ivImage.gone()
            } else {
                ivImage.visible()

                val maxSize = AppInfo.dpToPx(180f)
                // With maxSize 540 px and 50 dp equal to 150 px, a valid 1000×500 picture gives
                // width min(540, max(1000, 150)) = 540 and height min(540, 0.5 × 540) = 270; an
                // invalid picture gets a square of maxSize.
                var width = if (picMedia.isValid) min(maxSize, max(picMedia.width, AppInfo.dpToPx(50f))) else AppInfo.dpToPx(180f)
                var height = if (picMedia.isValid) min(maxSize, (picMedia.height.toFloat() / picMedia.width * width).toInt()) else width
                ViewUtils2.setSize(ivImage, width, height)
                ivImage.setOptionsByName(ImageShape.ROUND_RECT)
                ivImage.options.a(ImageLoaderConfig.roundTransform)
                ivImage.displayMedia(picMedia,false)
            }
            // The reply preview needs both showChild and a non-empty child list; otherwise the
            // layout is GONE and takes no space.
            val show = showChild && !comment.child.isNullOrEmpty()
            layoutChildComment.visibility = if (show) View.VISIBLE else View.GONE
            if (show) {
                tvChildComment.text = comment.createChildCommentAttr(tvChildComment)
            }
            updateUpButton(comment)

            // The divider shows only when the comment has neither replies nor a picture, and the
            // replies count here even when showChild hides them; INVISIBLE keeps its space in the
            // row.
            line.visibility = if (comment.child.isNullOrEmpty() && comment.picMedia == null) View.VISIBLE else View.INVISIBLE
        }

        fun updateUpButton(comment: CommentBean) {
            // isUp alone does not select the button: without a logged-in session the button stays
            // unselected while the count is still shown.
            btnUp.isSelected = comment.isUp && UserSession.isLoggedIn()
            btnUp.text = comment.upCount.toString()
        }


    }
}
