/*
 * Shows one message-board message as a header row with its replies listed below, and lets the user
 * reply to, copy or delete any of them. The message comes in through the intent extra that start
 * writes and checkAccess reads. Replies load in pages of 20: a refresh replaces messageList, and
 * loading more merges into it using the last reply's createTime as the cursor. Replies posted or
 * deleted here, and CREATE/DELETE events from RxBus, all go through applyMessageChange. It nests a
 * reply under its loaded top parent or else changes the top of the list, and the title count is
 * recomputed after each change.
 */
package com.quavotia.guigui.business.mine

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.quavotia.guigui.App
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.base.BaseRecyclerFragment
import com.quavotia.guigui.business.forum.view.SendContentDialog
import com.quavotia.guigui.business.mine.item.MessageBoardItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.dialog.ConfirmDialog
import com.quavotia.guigui.component.picture.model.PictureMedia
import com.quavotia.guigui.component.utils.ListUtils
import com.quavotia.guigui.component.utils.StringUtils
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.logging.Logger
import com.quavotia.guigui.core.throttle.ClickThrottle
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.event.MessageBoardAction
import com.quavotia.guigui.event.MessageBoardEvent as MessageBoardChangeEvent
import com.quavotia.guigui.extensions.addNegativeItem
import com.quavotia.guigui.extensions.displayNick
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.isDeleted
import com.quavotia.guigui.model.entity.MessageBoardBean
import com.quavotia.guigui.utils.InputValidator
import com.quavotia.guigui.utils.RxBus
import d.i.a.f.a.a.a
import kotlinx.android.synthetic.main.activity_message_board_detail.*
import kotlin.math.max

class MessageBoardDetailActivity : BaseRecyclerFragment() {

    /**
     * Holds the message a draft was typed for. showReplyDialog refills the dialog with replyDraft
     * only when it reopens for this same message, and clearReplyState resets both once a reply
     * posts.
     */
    private var replyTarget: MessageBoardBean? = null
    /**
     * Loaded top-level replies in display order. Adapter notifications use indices into this list,
     * and its last element's createTime is the cursor for the next page.
     */
    private val messageList = ArrayList<MessageBoardBean>()
    private var replyDraft: String? = null
    /**
     * Assigned in checkAccess from the intent extra. Being lateinit, it must not be read by
     * setupAdapter, computeItemCount or loadMessages before checkAccess has assigned it.
     */
    private lateinit var message: MessageBoardBean

    override fun getLayoutId() = R.layout.activity_message_board_detail

    /**
     * Row for the opened message itself, drawn on a white background, with an itemCount one higher
     * than the parent item's.
     */
    class HeaderItem(showChild: Boolean, from: Int) : MessageBoardItem(showChild, from) {

        override val itemCount: Int
            get() = super.itemCount + 1

        override fun createViewHolder(parent: ViewGroup): MessageBoardRecyclerItem {
            val holder = super.createViewHolder(parent)
            holder.itemView.setBackgroundColor(0xffffffff.toInt())
            return holder
        }

    }

    /**
     * Row for each reply, drawn with the comment-item background drawable.
     */
    class CommentItem(showChild: Boolean, from: Int) : MessageBoardItem(showChild, from) {

        override fun createViewHolder(parent: ViewGroup): MessageBoardRecyclerItem {
            val holder = super.createViewHolder(parent)
            holder.itemView.setBackgroundResource(R.drawable.btn_bg_comment_item)
            return holder
        }
    }

    /**
     * Passes only when the extra is a MessageBoardBean that isMessageAvailable accepts and the
     * base check also passes. A missing or wrongly typed extra fails silently, while a deleted
     * message also shows an error toast.
     */
    override fun checkAccess(): Boolean {
        val tmp = intent.getSerializableExtra("android.intent.extra.data")
        if (tmp is MessageBoardBean) {
            message = tmp
            if (!isMessageAvailable(message)) return false
            return super.checkAccess()
        }
        return false
    }

    override fun onFirstFocus() {
        super.onFirstFocus()
        loadData(false)
    }

    override fun onRefresh() {
        // A pull-to-refresh reloads the first page, so the result replaces messageList instead of
        // merging into it.
        loadMessages(false)
    }

    override fun finish() {
        super.finish()
        // Pairs with animateEnterFromRight in start, so leaving animates in the opposite direction
        // to entering.
        animateEnterFromLeft()
    }

    /**
     * Reply rows and the header both open the same action menu. The header is bound to message, so
     * its menu acts on the opened message itself.
     */
    override fun setupAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter) {
        val factory = CommentItem(
            false,
            MessageBoardChangeEvent.noneCode()
        )
        factory.itemClickListener = ItemFactory.ItemClickListener<Any> { item, _, _ ->
            showMessageMenu(item as MessageBoardBean)
        }
        adapter.addItemFactory(factory)
        val header = HeaderItem(false, MessageBoardChangeEvent.noneCode())
        header.itemClickListener = ItemFactory.ItemClickListener<Any> { item, _, _ -> showMessageMenu(item as MessageBoardBean) }
        adapter.addHeaderItem(header, message)
    }

    /**
     * Uses the larger of the server's childCount and the number loaded. For example, a childCount
     * of 35 with 20 loaded gives the title "35条回复", and 0 with nothing loaded gives just "回复".
     */
    private fun computeItemCount() {
        val total = max(message.childCount, messageList.size)
        if (total <= 0) {
            titleBar.setTitle("回复")
        } else {
            titleBar.setTitle("${total}条回复")
        }
    }

    private fun loadMessages(loadMore: Boolean) {
        // A load-more with 20 replies loaded sends the 20th reply's createTime. A refresh, or a
        // load-more on an empty list, sends 0.
        val startTime = if (loadMore && messageList.size > 0) messageList.last().createTime else 0L
        GuiguiApi.getReplyList(message.id, startTime, 20, loadMore)
            .a(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(object : ErrorObserver<List<MessageBoardBean>>(this) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed load-more only redraws the list, while a failed refresh still has
                    // to end the refresh state.
                    if (loadMore) {
                        notifyDataChanged()
                    } else {
                        finishRefresh(0, true)
                    }
                }

                override fun onSuccess(resultList: List<MessageBoardBean>) {
                    super.onSuccess(resultList)
                    if (loadMore) {
                        // An empty page marks the end of paging and returns before
                        // computeItemCount, since nothing changed.
                        if (resultList.isEmpty()) {
                            setNoMoreData(true)
                            return
                        }
                        // The adapter is told about each position the merge reports as changed or
                        // inserted, instead of rebinding the whole list.
                        ListUtils.mergeLists(messageList, resultList, false, object : ListUtils.MergeListener {
                            override fun onItemChanged(position: Int) {
                                adapter.notifyItemChanged(position)
                            }

                            override fun onRangeInserted(position: Int, count: Int) {
                                adapter.notifyRangeInserted(position, count)
                            }
                        })
                        setNoMoreData(false)
                    } else {
                        messageList.clear()
                        messageList.addAll(resultList)
                        adapter.setItems(messageList)
                        finishRefresh(-1, false)
                        setNoMoreData(false)
                    }
                    computeItemCount()
                }
            })
    }

    private fun addMessage(bean: MessageBoardBean) {
        applyMessageChange(bean, true)
    }

    private fun removeMessage(bean: MessageBoardBean) {
        // Only a reply present in messageList is removed here. When the deleted message is the
        // opened one, the screen closes.
        if (messageList.indexOf(bean) >= 0) {
            applyMessageChange(bean, false)
        } else if (bean.id == message.id) {
            onBackPressed()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Events from this screen and from others reach handleEvent, which filters them.
        RxBus.get().register(MessageBoardChangeEvent::class.java).a(this, Lifecycle.Event.ON_DESTROY)
            .subscribe { handleEvent(it) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        com.qmuiteam.qmui.util.j.b(this)
        // Sets the title from message.childCount before any replies have loaded.
        computeItemCount()
        titleBar.addLeftBackImageButton().a {
            onBackPressed()
        }
        titleBar.a {
            scrollToPosition(10)
        }
        btnReplyMessage.enableTouchScaleAnim()
        btnReplyMessage.a {
            // The reply button always targets the opened message, not any reply.
            showReplyDialog(message)
        }
    }

    private fun handleEvent(event: MessageBoardChangeEvent) {
        val message = event.commentBean
        // This screen posts its own events with noneCode, so this check skips changes it already
        // applied locally. Other subscribers still receive them.
        if (event.count == MessageBoardChangeEvent.noneCode()) {
            return
        }
        when (event.type) {
            MessageBoardAction.CREATE -> {
                // A CREATE is applied only when the new reply belongs to this thread's top
                // message.
                if (message.topParentGuestBookId == this.message.id) {
                    addMessage(message)
                }
            }
            MessageBoardAction.DELETE -> {
                removeMessage(message)
            }
            else -> {
            }
        }
    }

    override fun onStatusViewCreated(commonStatusView: CommonStatusView) {
        commonStatusView.setEmptyContent("暂无回复记录", "", R.drawable.ic_empty_content)
    }

    /**
     * Menu positions are 0 reply, 1 copy and 2 delete. Delete is added only for the reply's author
     * or the board's host uid, so position 2 exists only in that case.
     */
    private fun showMessageMenu(selectMessage: MessageBoardBean) {
        val isUser = selectMessage.user.isSelf
        val builder = com.qmuiteam.qmui.widget.dialog.b.e_2(this)
        builder.addItem("回复")
        builder.addItem("复制")
        if (selectMessage.user.isSelf || message.hostUid == UserSession.getUid()) {
            builder.addNegativeItem("删除")
        }
        builder.c(true)
        // The sheet title shows the selected reply's author nickname and its full content.
        builder.setTitle("${selectMessage.user.displayNick()}: ${selectMessage.content}")
        builder.a(true)
        builder.b(true)
        builder.setOnSheetItemClickListener { dialog, _, position, _ ->
            dialog.dismiss()
            when (position) {
                0 -> showReplyDialog(selectMessage)
                1 -> {
                    StringUtils.copyToClipboard(App.context, selectMessage.content)
                    Toaster.showRes(R.string.str_copy_success)
                }
                2 -> {
                    showDeleteDialog(selectMessage)
                }
            }
        }
        builder.build().show()
    }

    /**
     * Needs a logged-in user and at most one open per 300 ms under the "replyMessage" key. A draft
     * saved for this same message refills the input, and any other message starts empty.
     */
    private fun showReplyDialog(replyMessage: MessageBoardBean) {
        if (!InputValidator.checkLoggedInCurrent()) return
        if (!ClickThrottle.isAllowed("replyMessage", 300L)) return
        val dialog = SendContentDialog()
        dialog.setHint("回复： ${replyMessage.user.displayNick()}")
        dialog.setInitialContent(if (replyMessage == replyTarget) replyDraft else "")
        dialog.setImageEnabled(false)
        dialog.setListener(object : SendContentDialog.OnSendListener {
            override fun onSend(dialog: SendContentDialog, content: String, media: PictureMedia?) {
                // The draft is saved before the request, so the dialog reopened after an error
                // shows the text again.
                replyTarget = replyMessage
                replyDraft = content
                dialog.dismiss()
                val uid = message.hostUid
                GuiguiApi.postGuestBookComment(uid, content, replyMessage)
                    .compose(bindUntilDestroy())
                    .subscribe(object : DelayedObserver<MessageBoardBean>(this@MessageBoardDetailActivity) {
                        override fun onSuccess(result: MessageBoardBean) {
                            super.onSuccess(result)
                            clearReplyState()
                            addMessage(result)
                            Toaster.show("回复成功")
                            scrollToPosition(10)
                            // Posted with noneCode so that handleEvent here ignores it, while
                            // other screens listening on RxBus can apply it.
                            RxBus.get().post(MessageBoardChangeEvent(result, MessageBoardAction.CREATE, MessageBoardChangeEvent.noneCode()))
                            // 更新当前消息对象中的回复数量
                            message.childCount += 1
                            computeItemCount()
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            // Reopening goes through the same login and 300 ms checks, and shows
                            // the draft saved before the request.
                            showReplyDialog(replyMessage)
                        }
                    })
            }
        })
        // Cancelling keeps the typed text as the draft for this message.
        dialog.setOnCancelListener(DialogInterface.OnCancelListener {
            replyTarget = replyMessage
            replyDraft = dialog.getContent()
        })
        dialog.showIn(this)
    }

    private fun showDeleteDialog(bean: MessageBoardBean) {
        val dialog = ConfirmDialog()
        dialog.setMessage("确定删除？")
        dialog.setConfirmText("确定")
        dialog.setCancelText("取消")
        dialog.setCallback(DeleteConfirmListener(bean))
        dialog.showIn(this)
    }

    private fun clearReplyState() {
        replyDraft = null
        replyTarget = null
    }

    /**
     * interceptConfirm starts the delete request and returns false. Cancelling does nothing.
     */
    inner class DeleteConfirmListener(private val bean: MessageBoardBean) : ConfirmDialog.ConfirmCallback {
        override fun interceptConfirm(): Boolean {
            GuiguiApi.deleteGuestBook(bean.id)
                .compose(bindUntilDestroy())
                .subscribe(DeleteCallback(this@MessageBoardDetailActivity))
            return false
        }

        override fun onCancel() {}

        /**
         * On success it removes the reply locally, shows the toast after 100 ms, posts a DELETE
         * event with noneCode and lowers the title count.
         */
        inner class DeleteCallback(context: Context?) : DelayedObserver<Void>(context) {
            override fun onSuccess(result: Void) {
                super.onSuccess(result)
                removeMessage(bean)
                Toaster.showAfter("删除成功", 100L)
                RxBus.get().post(MessageBoardChangeEvent(bean, MessageBoardAction.DELETE, MessageBoardChangeEvent.noneCode()))
                // 更新当前消息对象中的回复数量
                message.childCount -= 1
                computeItemCount()
            }
        }
    }

    /**
     * Accepts any message not flagged as deleted. A deleted one gets an error toast after 200 ms
     * and is rejected.
     */
    private fun isMessageAvailable(message: MessageBoardBean): Boolean {
        return if (message.isDeleted) {
            Toaster.showErrorAfter("私信已被删除", 200L)
            false
        } else true
    }

    /**
     * When the reply's top parent is loaded, the change is made inside that parent row. For
     * example, a parent at index 3 with childCount 5 and 2 children gets the new reply first,
     * giving 3 children and childCount max(6, 3) = 6, then notifyItemChanged(3). If no parent is
     * found, this logs and falls through to change the top-level list instead.
     */
    private fun applyMessageChange(bean: MessageBoardBean, isAdd: Boolean) {
        val topParentGuestBookId = bean.topParentGuestBookId
        if (topParentGuestBookId != null) {
            val parentItem = messageList.firstOrNull { it.id == topParentGuestBookId }
            if (parentItem != null) {
                if (isAdd) {
                    parentItem.child.add(0, bean)
                    parentItem.childCount = max(parentItem.childCount + 1, parentItem.child.size)
                } else {
                    parentItem.child.remove(bean)
                    parentItem.childCount = max(parentItem.childCount - 1, parentItem.child.size)
                }
                adapter.notifyItemChanged(messageList.indexOf(parentItem))
                return
            } else {
                Logger.info("没有找到父私信")
            }
        }
        if (isAdd) {
            // New top-level replies go first, matching the newest-first order that
            // scrollToPosition relies on after a post.
            messageList.add(0, bean)
            adapter.notifyItemInserted(0)
        } else {
            val idx = messageList.indexOf(bean)
            // Removing a reply that is not in the list changes nothing.
            if (idx >= 0) {
                messageList.removeAt(idx)
                adapter.notifyItemRemoved(idx)
            }
        }
    }

    override fun itemCountOf(adapter: RecyclerAdapter?) {
        super.itemCountOf(adapter)
        // Each call asks for the next page after the last loaded reply.
        loadMessages(true)
    }

    companion object {
        /**
         * Stores the message under the same key checkAccess reads, then plays the enter animation
         * that finish reverses.
         */
        fun start(activity: BaseActivity, messageBoard: MessageBoardBean) {
            val intent = Intent(activity, MessageBoardDetailActivity::class.java)
            intent.putExtra("android.intent.extra.data", messageBoard)
            activity.startActivity(intent)
            activity.animateEnterFromRight()
        }
    }
}
