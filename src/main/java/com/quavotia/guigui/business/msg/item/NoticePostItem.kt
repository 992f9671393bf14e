/*
 * Renders one notice row showing the notifying user, the related post and, if there is one, the
 * comment text with an optional photo link, and lets the viewer reply to that comment. bindData
 * fills the bound views from a NoticeBean. showReplyDialog checks that the post and the comment
 * still exist, then opens a SendContentDialog. A send goes through ReplyDialogListener, which
 * either posts the text at once or first uploads the picked media and then posts with the returned
 * URL. Drafts are kept in selectedComment, replyText and replyMedia, so a cancelled or failed
 * reply reopens with its content.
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
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.business.forum.view.SendContentDialog
import com.quavotia.guigui.business.msg.view.NoticePostInfoLayout
import com.quavotia.guigui.business.msg.view.NoticeUserInfoLayout
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.picture.model.PictureMedia
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.event.CommentAction
import com.quavotia.guigui.event.CommentEvent
import com.quavotia.guigui.extensions.appendPhotoLink
import com.quavotia.guigui.extensions.createCommentAttr
import com.quavotia.guigui.extensions.displayNick
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.isDeleted
import com.quavotia.guigui.model.entity.NoticeBean
import com.quavotia.guigui.model.entity.form.CommentBean
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.upload.OssUploader
import com.quavotia.guigui.upload.UploadCallback
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.RxBus

open class NoticePostItem(parent: ViewGroup) : BaseRecyclerItem<NoticeBean>(LayoutInflater.from(parent.context).inflate(R.layout.item_notice_post, parent, false)) {


    @BindView(R.id.layout_user)
    lateinit var userLayout: NoticeUserInfoLayout

    @BindView(R.id.layout_post)
    lateinit var postLayout: NoticePostInfoLayout

    @BindView(R.id.tv_content)
    lateinit var tvContent: EmojiconTextView

    @BindView(R.id.btn_reply)
    lateinit var btnReply: View

    @BindView(R.id.btn_top_reply)
    lateinit var btnTopReply: View

    /**
     * The comment the saved draft belongs to. The draft is restored only when the dialog reopens
     * for an equal comment; otherwise the dialog starts empty.
     */
    private var selectedComment: CommentBean? = null

    private var replyText: String? = null

    private var replyMedia: PictureMedia? = null

    override fun bindViews() {
        // Fills the @BindView fields. Reading any of these lateinit views before this runs throws
        // UninitializedPropertyAccessException.
        ButterKnife.bind(this, itemView)
    }

    override fun initView(context: Context) {
        itemView.a { this.onClick(it) }
        btnReply.enableTouchScaleAnim(0.98f)
        btnTopReply.enableTouchScaleAnim()
        btnReply.a { showReplyDialog() }
        btnTopReply.a { showReplyDialog() }
    }

    private fun showReplyDialog() {
        // A notice without a comment has nothing to reply to, so no dialog is shown.
        val comment = data.comments ?: return
        val activity = AppInfo.getBaseActivity(btnReply.context)
        if (activity == null) {
            return
        }
        if (data.post == null || data.post!!.isDeleted) {
            Toaster.showErrorRes(R.string.toast_error_comment_post_deleted)
            return
        }

        if (comment.isDeleted) {
            Toaster.showErrorRes(R.string.toast_error_comment_deleted)
            return
        }


        val dialog = SendContentDialog()
        dialog.setHint("回复： " + data.user.displayNick + "的评论")
        // Example: cancel a draft on comment A and reopen on A, and the text comes back; open on
        // comment B instead, and it is empty.
        dialog.setInitialContent(if (comment == selectedComment) replyText else "")
        dialog.setSelectedMedia(if (comment == selectedComment) replyMedia else null)
        dialog.setImageEnabled(false)
        dialog.setListener(ReplyDialogListener(comment, activity))
        // Cancelling saves the current text and media as the draft for this comment.
        dialog.setOnCancelListener {
            selectedComment = comment
            replyText = dialog.content
            replyMedia = dialog.selectedMedia
        }
        dialog.showIn(activity)
    }

    protected fun onClick(view: View) {

    }

    override fun bindData(position: Int, data: NoticeBean) {
        userLayout.bind(data.user, data.createTime)
        postLayout.bindData(data.post)

        val comment = data.comments
        // The early return below leaves tvContent's old text in place, but the view is hidden, so
        // a recycled row shows nothing stale.
        tvContent.visibility = if (comment == null) View.GONE else View.VISIBLE
        if (comment == null) {
            return
        }

        val builder = comment.createCommentAttr(tvContent)
        val photo = comment.picMedia
        if (photo != null) {
            builder.appendPhotoLink(tvContent, photo)
        }
        tvContent.text=builder
    }


    private fun sendReply(content: String?, imageUrl: String?, comment: CommentBean) {
        val activity = AppInfo.getBaseActivity(btnReply.context)
        if (activity == null) {
            return
        }
        // The comment is passed as the reply target together with its postId. After the
        // ErrorObserver base handling, the observer routes the outcome to onReplySuccess or
        // onReplyFailed.
        ForumRepository.sendComment(content, imageUrl, comment.postId, comment)
                .a(activity.bindUntilDestroy())
                .a(object : ErrorObserver<CommentBean>(activity) {

                    override fun onSuccess(result: CommentBean) {
                        super.onSuccess(result)
                        onReplySuccess(result)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        onReplyFailed(comment, e.message)
                    }

                })
    }


    private fun onReplyFailed(comment: CommentBean, s: String?) {
        val activity = AppInfo.getBaseActivity(btnReply.context)
        if (activity == null) {
            return
        }
        activity.dismissLoadingDialog()
        // Falls back to a fixed failure text when the error has no message.
        if (s == null) {
            Toaster.showError("回复失败")
        } else {
            Toaster.showError(s)
        }
        // Reopening after a failure restores the draft saved in onSend, because selectedComment
        // now equals this comment.
        showReplyDialog()
    }

    private fun onReplySuccess(comment: CommentBean) {
        val activity = AppInfo.getBaseActivity(btnReply.context)
        if (activity == null) {
            return
        }
        activity.dismissLoadingDialog()
        Toaster.show("回复成功")
        // Posts a CREATE event with a fresh id on RxBus, so subscribers elsewhere can react to the
        // new reply.
        RxBus.getInstance().post(CommentEvent(comment, CommentAction.CREATE, CommentEvent.generateId()))
    }

    private inner class ReplyDialogListener(private val comment: CommentBean, private val activity: BaseActivity) : SendContentDialog.OnSendListener {

        override fun onSend(dialog: SendContentDialog, s: String?, media: PictureMedia?) {
            // The draft is stored before sending, so the failure path can reopen the dialog with
            // the same text and media.
            selectedComment = comment
            replyText = s
            replyMedia = media
            dialog.dismiss()
            // The loading indicator stays up until onReplySuccess or onReplyFailed dismisses it.
            activity.showLoading()
            if (media == null) {
                sendReply(s, null, comment)
            } else {
                // Uploads the file at media.cutPath. The text is carried in UploadResultListener
                // until the URL is known.
                OssUploader.getInstance().upload(media.cutPath, UploadResultListener(s))
            }
        }

        private inner class UploadResultListener(private val content: String?) : UploadCallback {
            override fun onStart() {}

            override fun onSuccess(result: Array<String>) {
                // Uses only the first uploaded URL as the reply image.
                sendReply(content, result[0], comment)
            }

            /**
             * An upload failure takes the same path as a send failure, including reopening the
             * dialog.
             */
            override fun onError2(message: String?) {
                onReplyFailed(comment, message)
            }

        }
    }

}
