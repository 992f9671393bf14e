/*
 * Renders a notification row that pairs a comment with the post it was made on, and sends taps to
 * the matching detail screen. bindData stores post and comment in the public fields and fills the
 * views; the tap handlers set in initViews read those same fields later, so taps only do something
 * once bindData has supplied data. A tap on the row goes through openComment and a tap on the
 * embedded post block goes through openPost. Each returns false when it cannot open anything, and
 * the handler then shakes the tapped view. A reply is first resolved to its top-level comment
 * through a request, and only then does the comment detail open.
 */
package com.quavotia.guigui.business.msg.view

import android.content.Context
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.qmuiteam.qmui.kotlin.onClick
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.business.forum.CommentDetailActivity
import com.quavotia.guigui.business.forum.PostDetailActivity
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.extensions.createCommentAttr
import com.quavotia.guigui.extensions.createNickTitleAttr
import com.quavotia.guigui.extensions.displayNick
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.isDeleted
import com.quavotia.guigui.extensions.shakeAnim
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.model.entity.form.CommentBean
import com.quavotia.guigui.model.entity.form.PostBean
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.utils.AppInfo

class NoticeCommentInfoLayout : BaseLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )
    

    /**
     * Set by bindData and read at tap time; a null here makes both open methods return false.
     */
    var post: PostBean? = null
    var comment: CommentBean? = null

    @BindView(R.id.iv_image)
    lateinit var ivPostImage: HiGuiGuiImageView

    @BindView(R.id.layout_post)
    lateinit var layoutPost: View

    @BindView(R.id.tv_info)
    lateinit var tvPostContent: TextView

    @BindView(R.id.tv_nick)
    lateinit var tvPostUserNick: TextView

    @BindView(R.id.tv_content)
    lateinit var tvContent: TextView

    override fun getLayoutId(): Int = R.layout.view_notice_comment
    /**
     * The row and the post block each get a listener, and a tap inside layoutPost is consumed by
     * its own listener, so it reaches openPost rather than the row's openComment.
     */
    override fun initViews() {
        this.enableTouchScaleAnim(0.98f)
        onClick {
            if (!openComment()) {
                this.shakeAnim()
            }
        }
        layoutPost.enableTouchScaleAnim(0.98f)
        layoutPost.onClick {
            if (!openPost()) {
                this.shakeAnim()
            }
        }
    }

    /**
     * Checks run in order: post present, post not deleted, comment present, comment not deleted,
     * base activity found. The first failure returns false, with an error toast only for the two
     * deletion cases. True means a screen was started or, for a reply, a fetch was issued.
     */
    fun openComment(): Boolean {
        val post = post ?: return false
        if (post.isDeleted) {
            Toaster.showErrorRes(R.string.toast_error_comment_post_deleted)
            return false
        }
        val comment = comment ?: return false
        if (comment.isDeleted) {
            Toaster.showErrorRes(R.string.toast_error_comment_deleted)
            return false
        }

        // Without a base activity from this view's context there is nothing to start the screen
        // from or to bind the request to.
        val activity = AppInfo.getBaseActivity(context) ?: return false
        val parentId = comment.topParentCommentId

        // A reply opens the detail of the top-level comment it belongs to
        if (parentId != null) {
            ForumRepository.getCommentById(parentId)
                    .compose(activity.bindUntilLifecycle())
                    .subscribe(object : DelayedObserver<CommentBean>(activity) {
                        override fun onNext(model: CommentBean) {
                            super.onNext(model)
                            // The top-level comment may have been deleted after the reply was
                            // made. That case toasts and shakes here, because openComment has
                            // already returned true and the click handler will not shake.
                            if (model.isDeleted) {
                                Toaster.showErrorRes(R.string.toast_error_comment_deleted)
                                this@NoticeCommentInfoLayout.shakeAnim()
                            } else {
                                // refresh = false is passed only on this path, and the fetched
                                // top-level comment is shown in place of the reply.
                                CommentDetailActivity.start(activity, this@NoticeCommentInfoLayout.post, model, refresh = false)
                            }
                        }
                    })
        } else {
            // A top-level comment opens directly, without a fetch.
            CommentDetailActivity.start(activity, post, comment)
        }
        return true
    }

    fun openPost(): Boolean {
        val post = post ?: return false
        if (post.isDeleted) {
            Toaster.showErrorRes(R.string.toast_error_post_deleted)
            return false
        }
        val activity = AppInfo.getBaseActivity(context) ?: return false
        PostDetailActivity.start(activity, post)
        return true
    }


    /**
     * Either argument may be null: a null comment hides tvContent, and a null or deleted post
     * shows a dimmed placeholder instead of the post preview.
     */
    fun bindData(post: PostBean?, comment: CommentBean?) {
        this.post = post
        this.comment = comment

        if (comment != null) {
            // Builds "nick: comment text", and the nick is coloured only when its text is
            // non-empty. For example, nick A with text hi gives "A: hi" with only "A" coloured,
            // since an INCLUSIVE_EXCLUSIVE span does not grow over text appended at its end.
            val nickAttr = comment.user.createNickTitleAttr(tvContent.paint)
            if (nickAttr.isNotEmpty()) {
                val length = nickAttr.length
                // The literal exceeds the Int range, so Kotlin types it as Long, and toInt keeps
                // the same 32 colour bits.
                val color = ForegroundColorSpan(0xFF2BB6FFL.toInt())
                nickAttr.setSpan(color, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            nickAttr
                    .append(": ")
                    .append(comment.createCommentAttr(tvContent))
            // A picture attachment adds a text marker after the comment text rather than an image.
            if (comment.picMedia != null) {
                nickAttr.append("[图片]")
            }
            tvContent.text = nickAttr
            tvContent.visibility = View.VISIBLE
        } else {
            tvContent.visibility = View.GONE
        }


        // Each branch below sets visibility, text and alpha explicitly, so a later bindData call
        // with other data keeps nothing from an earlier one.
        if (post == null || post.isDeleted) {
            tvPostUserNick.visibility=View.GONE
            ivPostImage.visibility = View.GONE
            ivPostImage.setImageDrawable(null)
            tvPostContent.visibility = View.VISIBLE
            tvPostContent.text = "动态可能已经被删除"
            tvPostContent.alpha = 0.5f
        } else {
            tvPostContent.alpha = 1.0f
            tvPostUserNick.visibility=View.VISIBLE
            tvPostUserNick.text= post.user.displayNick()
            // Only the first photo is previewed. With a photo, blank content hides the text line
            // so only the image shows; without photos, the text line stays visible even when the
            // content is null or blank.
            if (!post.photoMedias.isNullOrEmpty()) {
                ivPostImage.visibility = View.VISIBLE
                // Image options are set on every bind here, whereas the post-only layout sets them
                // once in initViews.
                ivPostImage.setOptionsByName(ImageShape.ROUND_RECT_10)
                ivPostImage.displayMedia(post.photoMedias!!.first(), true)

                if (post.content.isNullOrBlank()) {
                    tvPostContent.text = ""
                    tvPostContent.visibility = View.GONE
                } else {
                    tvPostContent.text = post.content
                    tvPostContent.visibility = View.VISIBLE
                }


            } else {
                ivPostImage.visibility = View.GONE
                ivPostImage.setImageDrawable(null)
                tvPostContent.visibility = View.VISIBLE
                tvPostContent.text = post.content

            }
        }

    }
}
