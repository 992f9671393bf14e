/*
 * Shows one comment notice in a recycler list and lets the user reply to that comment. Binding
 * fills the user header, the post and replied-comments area, and the comment text with an optional
 * photo link. To reply, showReplyDialog opens a SendContentDialog. On send, ReplyDialogListener
 * stores a draft, shows a loading dialog, and either calls postReply directly or uploads the media
 * first through ReplyUploadCallback. On success a CommentEvent is broadcast. On failure an error
 * toast appears and the dialog reopens, prefilled from the saved draft fields.
 */
package com.quavotia.guigui.business.msg.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.ButterKnife
import com.qmuiteam.qmui.k.a
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.business.forum.view.SendContentDialog
import com.quavotia.guigui.business.msg.view.NoticeCommentInfoLayout
import com.quavotia.guigui.business.msg.view.NoticeUserInfoLayout
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.picture.model.PictureMedia
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.event.CommentAction
import com.quavotia.guigui.event.CommentEvent
import com.quavotia.guigui.extensions.*
import com.quavotia.guigui.component.utils.StringUtils
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.upload.OssUploader
import com.quavotia.guigui.upload.UploadCallback
import com.quavotia.guigui.model.entity.NoticeBean
import com.quavotia.guigui.model.entity.form.CommentBean
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.RxBus

open class NoticeCommentItem(parent: ViewGroup) :
    BaseRecyclerItem<NoticeBean>(
        LayoutInflater.from(parent.context).inflate(
            R.layout.item_notice_comment,
            parent,
            false
        )
    ) {
    @BindView(R.id.layout_user)
    lateinit var userLayout: NoticeUserInfoLayout

    @BindView(R.id.layout_comment)
    lateinit var layoutComment: NoticeCommentInfoLayout

    @BindView(R.id.tv_content)
    lateinit var tvContent: EmojiconTextView

    @BindView(R.id.btn_reply)
    lateinit var btnReply: View

    @BindView(R.id.btn_top_reply)
    lateinit var btnTopReply: View

    /**
     * The lateinit view fields below are only assigned by this binding; reading any of them before
     * it runs throws.
     */
    protected override fun bindViews() {
        ButterKnife.bind(this, itemView)
    }

    protected override fun bindListeners(context: Context) {
        itemView.a { v -> onItemClick(v) }
        // The reply button gets an explicit 0.98 scale factor, while the top reply button uses the
        // extension's default.
        btnReply.enableTouchScaleAnim(0.98f)
        btnTopReply.enableTouchScaleAnim()

        btnReply.a { showReplyDialog() }
        btnTopReply.a { showReplyDialog() }
    }

    /**
     * Both reply buttons and the error path end here. Nothing opens if the notice has no comment
     * or no BaseActivity is found for the context.
     */
    private fun showReplyDialog() {
        val comment = data.comments ?: return
        val activity = AppInfo.getBaseActivity(btnReply.context) ?: return
        // The post is checked before the comment, so when both are deleted only the deleted-post
        // toast is shown.
        if (data.post == null || data.post!!.isDeleted) {
            Toaster.showErrorRes(R.string.toast_error_comment_post_deleted)
            return
        }
        if (comment.isDeleted) {
            Toaster.showErrorRes(R.string.toast_error_comment_deleted)
            return
        }

        val dialog = SendContentDialog()
        dialog.setHint("回复： " + StringUtils.getNoticeDescription(data.user) + "的回复")
        // The draft is restored only when the stored target equals this comment, so a draft
        // written for a different comment is never shown here.
        dialog.setInitialContent(if (comment == replyTarget) replyText else "")
        dialog.selectedMedia = if (comment == replyTarget) replyMedia else null
        dialog.setImageEnabled(false)
        dialog.setListener(ReplyDialogListener(this, comment, activity))
        // Keep the unsent reply so reopening the dialog for the same comment restores it
        dialog.setOnCancelListener {
            replyTarget = comment
            replyText = dialog.content
            replyMedia = dialog.selectedMedia
        }
        dialog.showIn(activity)
    }

    /**
     * When openComment returns false, the row shakes as feedback instead of navigating.
     */
    protected fun onItemClick(view: View) {
        if (!layoutComment.openComment()) {
            itemView.shakeAnim()
        }
    }

    protected override fun bindData(position: Int, noticeBean: NoticeBean) {
        val user = noticeBean.user
        userLayout.bind(user, noticeBean.createTime)

        layoutComment.bindData(noticeBean.post, noticeBean.replyComments)

        val comments = noticeBean.comments
        // With no comment, the text view is hidden and binding stops, leaving only the header and
        // post area filled.
        tvContent.visibility = if (comments == null) View.GONE else View.VISIBLE
        if (comments == null) {
            return
        }

        // The comment text is built without the author, and a photo link is appended only when the
        // comment carries media.
        val builder = comments.createCommentAttrNoUser(tvContent)
        val picMedia = comments.picMedia
        if (picMedia != null) {
            builder.appendPhotoLink(tvContent, picMedia)
        }
        tvContent.setText(builder)
    }

    /**
     * Draft state shared between the dialog, the send listener and the error path. It persists
     * across dialog openings for the lifetime of this item.
     */
    private var replyText: String? = null
    private var replyTarget: CommentBean? = null
    private var replyMedia: PictureMedia? = null

    /**
     * Receives either no image path or an already uploaded image URL. The request is tied to the
     * activity's lifetime.
     */
    private fun postReply(text: String?, imgPath: String?, bean: CommentBean) {
        val activity = AppInfo.getBaseActivity(btnReply.context) ?: return

        ForumRepository.sendComment(text, imgPath, bean.postId, bean)
            .a(activity.bindUntilDestroy())
            .a(object : ErrorObserver<CommentBean>(activity) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    onPostReplyError(bean, e.message)
                }

                override fun onSuccess(result: CommentBean) {
                    super.onSuccess(result)
                    onPostReplySuccess(result)
                }
            })
    }

    /**
     * Dismisses the loading dialog and shows the server message, or a generic failure text when
     * the message is null. It then reopens the dialog, which restores the draft saved in onSend.
     */
    private fun onPostReplyError(bean: CommentBean, msg: String?) {
        val activity = AppInfo.getBaseActivity(btnReply.context) ?: return
        activity.dismissLoadingDialog()
        if (msg == null) {
            Toaster.showError("回复失败")
        } else {
            Toaster.showError(msg)
        }
        showReplyDialog()
    }

    private fun onPostReplySuccess(bean: CommentBean) {
        val activity = AppInfo.getBaseActivity(btnReply.context) ?: return
        activity.dismissLoadingDialog()
        Toaster.show("回复成功")

        // Other screens subscribed to RxBus learn about the new comment through this CREATE event.
        RxBus.getInstance().post(CommentEvent(bean, CommentAction.CREATE, CommentEvent.defaultCount()))
    }

    /**
     * Bridges an image upload into postReply, or into the reply error path when the upload fails.
     */
    private class ReplyUploadCallback internal constructor(private val listener: ReplyDialogListener, private val text: String?) : UploadCallback {
        override fun onStart() {

        }

        override fun onSuccess(urls: Array<String>) {
            // Only one media file is uploaded per reply, so only the first URL is used.
            listener.item.postReply(text, urls[0], listener.bean)
        }

        override fun onError2(msg: String?) {
            listener.item.onPostReplyError(listener.bean, msg)
        }
    }

    private class ReplyDialogListener internal constructor(internal val item: NoticeCommentItem, internal val bean: CommentBean, private val activity: BaseActivity) :
        SendContentDialog.OnSendListener {

        override fun onSend(dialog: SendContentDialog, text: String?, media: PictureMedia?) {
            // The draft is saved before sending so that a failure can reopen the dialog with the
            // same content.
            item.replyTarget = bean
            item.replyText = text
            item.replyMedia = media

            dialog.dismiss()

            activity.showLoading()

            // Without media the reply is sent immediately. With media, the cropped file is
            // uploaded first and the reply is posted from the upload callback.
            if (media == null) {
                item.postReply(text, null, bean)
            } else {
                OssUploader.getInstance().upload(media.cutPath, ReplyUploadCallback(this, text))
            }
        }
    }
}
