/*
 * Shows one notice about a private message-board post as a list row, and lets the user open that
 * thread or reply to it. bindData fills in the sender header, a content line with a prefix, and,
 * for reply notices, a quote of the parent message. Tapping the row opens the detail screen; if
 * the message has a top parent, that parent is fetched first. Both reply buttons lead to
 * onReplyClicked, which posts through GuiguiApi. replyTarget and replyContent keep unsent input
 * when the dialog is cancelled or a post fails, and both are cleared only when a post succeeds.
 */
package com.quavotia.guigui.business.msg.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.qmuiteam.qmui.k.a
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.business.forum.view.SendContentDialog
import com.quavotia.guigui.business.mine.MessageBoardDetailActivity
import com.quavotia.guigui.business.msg.view.NoticeUserInfoLayout
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.event.MessageBoardAction
import com.quavotia.guigui.event.MessageBoardEvent
import com.quavotia.guigui.extensions.createCommentAttr
import com.quavotia.guigui.extensions.createCommentAttrNoUser
import com.quavotia.guigui.extensions.displayNick
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.getActivity
import com.quavotia.guigui.extensions.isDeleted
import com.quavotia.guigui.extensions.shakeAnim
import com.quavotia.guigui.extensions.toSpannableBuild
import com.quavotia.guigui.model.entity.MessageBoardBean
import com.quavotia.guigui.model.entity.NoticeBean
import com.quavotia.guigui.model.entity.NoticeType
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.RxBus

open class NoticeMessageBoardItem(parent: ViewGroup) :
    BaseRecyclerItem<NoticeBean>(LayoutInflater.from(parent.context).inflate(R.layout.item_notice_message_board, parent, false)) {

    @BindView(R.id.layout_user)
    lateinit var userLayout: NoticeUserInfoLayout

    @BindView(R.id.tv_content)
    lateinit var tvContent: TextView

    @BindView(R.id.layout_message_board)
    lateinit var layoutParentMessage: View

    @BindView(R.id.tv_parent_message_board)
    lateinit var tvParentMessage: TextView

    @BindView(R.id.btn_reply)
    lateinit var btnReply: View

    @BindView(R.id.btn_top_reply)
    lateinit var btnTopReply: View

    /**
     * Both reply buttons run the same handler. btnReply scales to 0.98 on touch, while btnTopReply
     * uses the default scale of enableTouchScaleAnim.
     */
    override fun initView(context: Context) {
        itemView.a {
            onItemClicked(it)
        }
        btnReply.enableTouchScaleAnim(0.98f)
        btnTopReply.enableTouchScaleAnim()
        btnReply.a {
            onReplyClicked()
        }
        btnTopReply.a {
            onReplyClicked()
        }
    }

    // Unsent reply kept so reopening the dialog for the same message restores it
    private var replyTarget: MessageBoardBean? = null

    /**
     * Holds the draft text for replyTarget. It is read back only when the dialog opens for a
     * message equal (==) to replyTarget.
     */
    private var replyContent: String? = null

    /**
     * Returns without any feedback when the notice has no guestBook or no base activity can be
     * found. A deleted message shows an error toast and no dialog.
     */
    private fun onReplyClicked() {
        val message = data.guestBook ?: return
        val activity = AppInfo.getBaseActivity(btnReply.context)?:return
        if (message.isDeleted) {
            Toaster.showError("私信已被删除")
            return
        }
        val dialog = SendContentDialog()
        dialog.setHint("回复： ${data.user.displayNick}的私信")
        // Example: the user types "hi" for message A and cancels. Reopening on A shows "hi".
        // Opening on message B shows an empty box, and the draft for A is kept until a dialog for
        // B is cancelled or sent.
        dialog.setInitialContent(if (message == replyTarget) {
            replyContent
        }else{
            ""
        })
        dialog.setImageEnabled(false)
        // The draft is saved before the request is made, so onError can reopen the dialog with the
        // text the user typed.
        dialog.setListener { dialog, inputContent, _ ->
            replyTarget = message
            replyContent = inputContent
            dialog.dismiss()

            // Sends the reply to the host's board, with the tapped message passed as the one being
            // answered.
            GuiguiApi.postGuestBookComment(message.hostUid, inputContent, message)
                .compose(activity.bindUntilDestroy())
                .subscribe(object : DelayedObserver<MessageBoardBean>(activity) {

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Reopen the dialog with the kept input
                        onReplyClicked()
                    }

                    // Clears the draft so the next dialog starts empty. It then sends a CREATE
                    // MessageBoardEvent on RxBus with the new message.
                    override fun onNext(t: MessageBoardBean) {
                        super.onNext(t)
                        replyContent = null
                        replyTarget = null
                        Toaster.show("回复成功")
                        RxBus.getInstance()
                            .post(
                                MessageBoardEvent(t,
                                    MessageBoardAction.CREATE,
                                    MessageBoardEvent.defaultCount()
                                )
                            )
                    }
                })
        }
        // On cancel, the dialog's current text becomes the draft for this message.
        dialog.setOnCancelListener {
            replyTarget = message
            replyContent = dialog.content
        }
        dialog.showIn(activity)
    }

    override fun bindViews() {
        ButterKnife.bind(this, itemView)
    }

    /**
     * A deleted message gives a toast and a shake. If no activity is found, nothing happens. A
     * message with topParentGuestBookId is a reply, so the top message is loaded by that id and
     * opened instead. The result is checked again because that parent may have been deleted.
     */
    protected fun onItemClicked(view: View) {
        val guestBook = data.guestBook?:return
        if (guestBook.isDeleted){
            Toaster.showErrorRes(R.string.toast_error_guest_board_deleted)
            itemView.shakeAnim()
            return
        }
        val context = itemView.context
        val activity = context.getActivity()
        if (activity != null) {
            val topParentId = guestBook.topParentGuestBookId
            if (topParentId != null) {
                GuiguiApi.getGuestBook(topParentId)
                    .compose(activity.bindUntilDestroy())
                    .subscribe(object : DelayedObserver<MessageBoardBean>(activity) {
                        override fun onNext(model: MessageBoardBean) {
                            super.onNext(model)
                            if (model.isDeleted){
                                Toaster.showErrorRes(R.string.toast_error_guest_board_deleted)
                                itemView.shakeAnim()
                                return
                            }
                            MessageBoardDetailActivity.start(activity, model)
                        }
                    })

            }else{
                // A top-level message is opened as it is. Before that, it is given the notice's
                // user, which changes the bean held by this notice.
                guestBook.user = data.user
                MessageBoardDetailActivity.start(activity,guestBook)
            }
        }
    }

    /**
     * The user header is bound before the null check, so it is filled even for notices that have
     * no guestBook.
     */
    override fun bindData(position: Int, noticeBean: NoticeBean) {
        userLayout.bind(noticeBean.user, noticeBean.createTime)
        val message = noticeBean.guestBook?:return
        val noticeType = noticeBean.noticeType
        // guestBook notices get the prefix "给我私信：" and guestBookComment notices get "私信回复：". The
        // message text is added after the prefix without its user.
        if (noticeType == NoticeType.guestBook || noticeType == NoticeType.guestBookComment){
            val builder = (if (noticeType == NoticeType.guestBook) {
                "给我私信："
            }else{
                "私信回复："
            }).toSpannableBuild()
            builder.append(message.createCommentAttrNoUser(tvContent))
            tvContent.text = builder
        }
        val parentMessage = noticeBean.replyGuestBook
        // The quote is shown only for comment notices that carry replyGuestBook. Every other case
        // sets it to GONE, which also hides a quote left over from an earlier bind of the reused
        // row.
        if (noticeType == NoticeType.guestBookComment && parentMessage != null){
            layoutParentMessage.visibility = View.VISIBLE
            tvParentMessage.text = parentMessage.createCommentAttr(tvParentMessage)
        }else{
            layoutParentMessage.visibility = View.GONE
        }
    }

}
