/*
 * Shows the signed-in user's message board as a paged list and lets them reply to, copy or delete
 * entries, and switch the board's open state from a title-bar button. Pages come from ApiClient
 * through loadMessages, keyed by the createTime of the last loaded entry, and land in the shared
 * messages list that the adapter renders. Replies and deletions run through the nested
 * ReplyListener and DeleteCallback classes, which call back into addMessage and removeMessage;
 * both funnel into updateMessageList, which nests an entry under its parent or inserts or removes
 * it at the top level. Local changes are broadcast on RxBus with BLANK_COUNT, and onMessageChanged
 * skips events carrying that count, so it only applies events posted with another count.
 * checkAccess must succeed first, because it fills the lateinit user that replies and incoming
 * events read.
 */
package com.quavotia.guigui.business.mine

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.widget.dialog.b
import com.quavotia.guigui.App
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.GuiguiApi as ApiClient
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseRecyclerFragment
import com.quavotia.guigui.event.MessageBoardAction
import com.quavotia.guigui.event.MessageBoardEvent as MessageBoardChangeEvent
import com.quavotia.guigui.business.forum.view.SendContentDialog
import com.quavotia.guigui.business.mine.item.MessageBoardItem
import com.quavotia.guigui.cache.UserSession as UserInfoCache
import com.quavotia.guigui.logging.Logger
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.dialog.ConfirmDialog
import com.quavotia.guigui.component.picture.model.PictureMedia
import com.quavotia.guigui.component.utils.ListUtils
import com.quavotia.guigui.component.utils.StringUtils
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.component.widget.SwipeMenuLayout
import com.quavotia.guigui.component.widget.pop.ItemClickListener
import com.quavotia.guigui.component.widget.pop.ListPopup
import com.quavotia.guigui.extensions.addNegativeItem
import com.quavotia.guigui.extensions.displayNick
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.isRepeatClick
import com.quavotia.guigui.model.entity.MessageBoardBean
import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.session.UnreadCounter
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.InputValidator
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.TaskRunner
import kotlinx.android.synthetic.main.activity_common_list.*

class MessageBoardActivity : BaseRecyclerFragment() {

    // Backing list handed to adapter.setData; every later mutation here is followed by a matching
    // adapter notify call, and its last element's createTime is the cursor for the next page.
    private val messages = arrayListOf<MessageBoardBean>()
    // Filled only by checkAccess; reading it before that throws
    // UninitializedPropertyAccessException.
    private lateinit var user: User
    // Assigned in initData; updateToggleState, showToggleMenu and showReplyDialog all read it, so
    // they depend on that assignment having happened.
    private lateinit var messageToggleButton: View

    // A guestBookState of 0 means the board is open, so the button shows as selected; with no
    // logged-in user the button is left as it was.
    fun updateToggleState() {
        UserInfoCache.getLoginUser()?.let {
            messageToggleButton.isSelected = it.guestBookState == 0
        }
    }

    // Both branches make the same call and differ only in the flag passed.
    private fun updateGuestBookState(isEnable: Boolean) {
        val api = if (isEnable) {
            ApiClient.setAccountVisibility(true)
        } else {
            // 关闭
            ApiClient.setAccountVisibility(false)
        }
        api.compose(bindUntilDestroy())
            .subscribe(object : DelayedObserver<Void>(this) {
                override fun onNext(void: Void) {
                    super.onNext(void)
                    // The cached user is changed only after the server call succeeds, so a failed
                    // request leaves the toggle untouched.
                    UserInfoCache.getLoginUser()?.let {
                        // Keeps the same encoding updateToggleState reads: enabling stores 0,
                        // disabling stores 1.
                        it.guestBookState = if (isEnable) 0 else 1
                        updateToggleState()
                    }
                }
            })
    }

    // Builds a two-entry popup anchored to the toggle button; each entry shows the "on" icon when
    // it matches the current state, so exactly one of the two is lit.
    private fun showToggleMenu() {
        UserInfoCache.getLoginUser()?.let {
            val popup = ListPopup(this, 1)
            popup.addItem(
                if (it.guestBookState == 0) {
                    // Lit when the board is currently open (state 0).
                    R.drawable.ic_on_light
                } else {
                    R.drawable.ic_off
                }, "开启私信", ItemClickListener {
                    updateGuestBookState(true)
                })
            popup.addItem(
                if (it.guestBookState != 0) {
                    // Lit when the board is currently closed (any non-zero state).
                    R.drawable.ic_on_light
                } else {
                    R.drawable.ic_off
                }, "关闭私信", ItemClickListener {
                    updateGuestBookState(false)
                })
            popup.setPreferredDirection(0)
            popup.setOffsetYDown(AppInfo.dpToPx(20f))
            popup.setOffsetYUp(AppInfo.dpToPx(-20f))
            popup.setEdgeMarginY(AppInfo.dpToPx(20f))
            popup.setArrowEnabled(false)
            popup.show(messageToggleButton)
        }
    }

    // Stores the logged-in user for later use by replies and event handling; with no user it
    // returns false without asking the base class.
    override fun checkAccess(): Boolean {
        UserInfoCache.getLoginUser()?.let {
            user = it
        } ?: return false
        return super.checkAccess()
    }

    override fun onFirstFocus() {
        super.onFirstFocus()
        TaskRunner.runDelayedOnMain(200) {
            loadData(false)
        }
    }

    // A pull-to-refresh always reloads from the first page.
    override fun onRefresh() {
        loadMessages(false)
    }

    override fun onReady() {
        super.onReady()
        startRefresh()
    }

    // Together with replyText this holds an unsent reply draft: it is set when the dialog is
    // cancelled or a send is attempted, and cleared only after a reply succeeds.
    private var replyTarget: MessageBoardBean? = null
    private var replyText: String? = null

    private fun resetReplyState() {
        replyTarget = null
        replyText = null
    }

    // For example, with loadMore true and the last loaded entry at createTime 5000, the request
    // asks for up to 20 entries after 5000; a refresh, or loading more into an empty list, sends 0
    // instead.
    private fun loadMessages(loadMore: Boolean) {
        val lastId: Long = if (loadMore && messages.size > 0) {
            messages.last().createTime
        } else {
            0L
        }
        d.i.a.f.a.a.a.a(
            ApiClient.getGuestBookList(UserInfoCache.getLoginUid(), lastId, 20, loadMore),
            this,
            Lifecycle.Event.ON_DESTROY
        )
            .a(object : ErrorObserver<List<MessageBoardBean>>(this) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed load-more only refreshes the list state, while a failed refresh
                    // ends the refresh with the error flag set.
                    if (loadMore) {
                        notifyDataChanged()
                    } else {
                        finishRefresh(0L, true)
                    }
                }

                override fun onNext(resultList: List<MessageBoardBean>) {
                    super.onNext(resultList)
                    if (loadMore) {
                        // An empty page marks the end of the list; a non-empty one is merged into
                        // messages and the adapter is told exactly which rows changed or were
                        // inserted.
                        if (resultList.isEmpty()) {
                            setLoadMoreEnd(true)
                        } else {
                            ListUtils.mergeLists(
                                messages,
                                resultList,
                                false,
                                object : ListUtils.MergeListener {
                                    override fun onItemChanged(position: Int) {
                                        adapter.notifyItemChanged(position)
                                    }

                                    override fun onRangeInserted(positionStart: Int, itemCount: Int) {
                                        adapter.notifyItemRangeInserted(positionStart, itemCount)
                                    }
                                })
                            setLoadMoreEnd(false)
                        }
                    } else {
                        // Only a successful first-page load reaches this branch; it resets the
                        // follow counter, then replaces the whole list and re-enables load-more.
                        UnreadCounter.getInstance().clearFollowCountAgain()
                        messages.clear()
                        messages.addAll(resultList)
                        adapter.setData(messages)
                        finishRefresh(-1L, false)
                        setLoadMoreEnd(false)
                    }
                }
            })
    }

    // Holds the screen and the bean being answered so the async result can update that screen.
    private class ReplyListener(val activity: MessageBoardActivity, val bean: MessageBoardBean) :
        SendContentDialog.OnSendListener {
        override fun onSend(dialog: SendContentDialog, content: String, media: PictureMedia?) {
            // The draft is recorded before sending, so if the request fails the reopened dialog is
            // prefilled with the same text.
            activity.replyTarget = bean
            activity.replyText = content
            dialog.dismiss()

            ApiClient
                .postGuestBookComment(activity.user.uid, content, bean)
                .compose(activity.bindUntilDestroy())
                .subscribe(object : DelayedObserver<MessageBoardBean>(activity) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // 回到对话框
                        activity.showReplyDialog(bean)
                    }

                    override fun onNext(t: MessageBoardBean) {
                        super.onNext(t)
                        // Clears the draft, inserts the new reply locally, then broadcasts it with
                        // BLANK_COUNT so this screen's own handler ignores the echo.
                        activity.resetReplyState()
                        activity.addMessage(t)
                        Toaster.show("回复成功")
                        RxBus.get().post(
                            MessageBoardChangeEvent(
                                t,
                                MessageBoardAction.CREATE,
                                MessageBoardChangeEvent.BLANK_COUNT
                            )
                        )
                    }
                })
        }

    }

    private fun showReplyDialog(replyMessage: MessageBoardBean) {
        // Quits without showing anything when the login check fails.
        if (!InputValidator.checkLoggedInCurrent()) {
            return
        }
        if (messageToggleButton.isRepeatClick(timeout = 1000)) {
            return
        }
        val contentDialog = SendContentDialog()
        contentDialog.setHint("回复： ${replyMessage.user.displayNick()}")
        // A draft is restored only when reopening the dialog for the same bean (compared with ==);
        // any other message starts empty.
        contentDialog.setInitialContent(if (replyMessage == replyTarget) replyText else "")
        contentDialog.setImageEnabled(false)
        contentDialog.setListener(ReplyListener(this, replyMessage))
        // Cancelling keeps whatever was typed, so reopening the dialog for this message shows it
        // again.
        contentDialog.setOnCancelListener {
            replyTarget = replyMessage
            replyText = contentDialog.content
        }
        contentDialog.showIn(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Subscribes to change events on RxBus, tied to the ON_DESTROY lifecycle event, and routes
        // each event to onMessageChanged.
        d.i.a.f.a.a.a.a(
            RxBus.get().register(MessageBoardChangeEvent::class.java),
            this,
            Lifecycle.Event.ON_DESTROY
        )
            .a(object : e.a.c0.f_2<MessageBoardChangeEvent> {
                override fun a(messageBoardEvent: MessageBoardChangeEvent) {
                    onMessageChanged(messageBoardEvent)
                }
            })
        updateToggleState()
    }

    override fun initData(savedInstanceState: Bundle?) {
        com.qmuiteam.qmui.util.j.b(this)
        titleBar.setTitle("私信")
        titleBar.addLeftBackImageButton().a {
            onBackPressed()
        }
        messageToggleButton = titleBar.addRightImageButton(
            R.drawable.ic_message_board_white,
            R.id.right_button_setting
        )
        messageToggleButton.setBackgroundResource(R.drawable.bg_message_board_menu)
        messageToggleButton.layoutParams = (messageToggleButton.layoutParams as ViewGroup.MarginLayoutParams).apply {
            width = AppInfo.dpToPx(28F)
            height = AppInfo.dpToPx(28F)
            marginEnd = AppInfo.dpToPx(10F)
            // Adds 5dp to the existing top margin instead of replacing it; the cast fails if the
            // title bar's button params are not MarginLayoutParams.
            topMargin += AppInfo.dpToPx(5F)
        }
        messageToggleButton.a {
            showToggleMenu()
        }
        messageToggleButton.enableTouchScaleAnim()
        titleBar.a {
            scrollToPosition(10)
        }
        // A list that already has data is rebound directly instead of showing the loading view.
        if (messages.isEmpty()) {
            statusView.showLoading()
        } else {
            adapter.setData(messages)
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any change in scroll state closes open swipe menus, so a row is never left
                // swiped open while the list moves.
                SwipeMenuLayout.closeOpenMenus()
            }
        })
    }

    override fun setupAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter) {
        val factory = MessageBoardItem(true, MessageBoardChangeEvent.BLANK_COUNT)
        // Tapping a row opens the action sheet for that entry.
        factory.setOnItemClickListener(object : ItemFactory.ItemClickListener<MessageBoardBean> {
            override fun onItemClick(data: MessageBoardBean, itemView: View?, position: Int) {
                showItemMenu(data)
            }
        })
        adapter.register(factory)
    }

    private fun showDeleteDialog(bean: MessageBoardBean) {
        val confirmDialog = ConfirmDialog()
        confirmDialog.setMessage("确定删除？")
        confirmDialog.setConfirmText("确定")
        confirmDialog.setCancelText("取消")
        // DeleteCallback sends the delete request when the user confirms; the row is removed only
        // after the server reports success.
        confirmDialog.setCallback(DeleteCallback(this, bean))
        confirmDialog.showIn(this)
    }

    private fun showItemMenu(selectMessage: MessageBoardBean) {
        selectMessage.user.isSelf()
        val bottomListSheetBuilder = b.e_2(this)
        bottomListSheetBuilder.addItem("回复")
        bottomListSheetBuilder.addItem("复制")
        bottomListSheetBuilder.addNegativeItem("删除")
        bottomListSheetBuilder.c(true)
        bottomListSheetBuilder.a("${selectMessage.user.displayNick()}: ${selectMessage.content}")
        bottomListSheetBuilder.a(true)
        bottomListSheetBuilder.b(true)
        bottomListSheetBuilder.a(object : b.e_2.c_2 {
            override fun a(dialog: b, itemView: View?, position: Int, tag: String?) {
                dialog.dismiss()
                // Positions follow the order the items were added: 0 reply, 1 copy, 2 delete.
                when (position) {
                    0 -> {
                        showReplyDialog(selectMessage)
                    }
                    1 -> {
                        StringUtils.copyToClipboard(App.getContext(), selectMessage.content)
                        Toaster.showResource(R.string.str_copy_success)
                    }
                    2 -> {
                        showDeleteDialog(selectMessage)
                    }
                }
            }
        })
        val dialog = bottomListSheetBuilder.a()
        dialog.show()
    }

    class DeleteCallback(
        private val activity: MessageBoardActivity,
        private val bean: MessageBoardBean
    ) : ConfirmDialog.ConfirmCallback {

        /**
         * Holds its DeleteCallback so that on success it can reach both the screen and the deleted
         * bean.
         */
        private class DeleteObserver(
            private val callback: DeleteCallback, context: Context
        ) : DelayedObserver<Void>(context) {

            override fun onNext(t: Void) {
                super.onNext(t)
                // Removes the row locally, shows the toast after 100 ms, and broadcasts the
                // deletion with BLANK_COUNT so this screen skips its own event.
                callback.activity.removeMessage(callback.bean)
                Toaster.showAfter("删除成功", 100L)
                RxBus.get().post(
                    MessageBoardChangeEvent(
                        callback.bean,
                        MessageBoardAction.DELETE,
                        MessageBoardChangeEvent.BLANK_COUNT
                    )
                )
            }
        }

        override fun onCancel() {

        }

        /**
         * Starts the delete request as soon as the user confirms; its result is handled by
         * DeleteObserver.
         */
        override fun interceptConfirm(): Boolean {
            ApiClient.deleteGuestBook(bean.id)
                .compose(activity.bindUntilDestroy())
                .subscribe(DeleteObserver(this, activity))
            return false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_list
    }

    override fun onStatusViewCreated(statusView: CommonStatusView) {
        statusView.setEmptyContent("暂无私信记录", "", R.drawable.ic_empty_content)
    }

    private fun onMessageChanged(messageBoardEvent: MessageBoardChangeEvent) {
        val bean = messageBoardEvent.commentBean
        // Events posted by this screen carry BLANK_COUNT and were already applied locally, so they
        // are dropped here to avoid adding or removing an entry twice.
        if (messageBoardEvent.count == MessageBoardChangeEvent.BLANK_COUNT) {
            return
        }

        when (messageBoardEvent.type) {
            MessageBoardAction.CREATE -> {
                // A created entry is added only when it belongs to the current user's board;
                // deletions are applied whatever the host.
                if (bean.hostUid == user.uid) {
                    addMessage(bean)
                }
            }
            MessageBoardAction.DELETE -> {
                removeMessage(bean)
            }
            else -> {

            }
        }
    }

    // An entry with a topParentGuestBookId is treated as a reply and nested under the loaded
    // parent with that id; the return inside the block skips the top-level path. If no parent is
    // loaded, the miss is logged and the entry is handled as a top-level row.
    private fun updateMessageList(bean: MessageBoardBean, add: Boolean) {
        bean.topParentGuestBookId?.let { parentId ->
            messages.firstOrNull { parentId == it.id }?.let {
                if (add) {
                    it.child.add(0, bean)
                    // childCount never drops below the number of replies actually held; for
                    // example, with childCount 3 and 2 loaded children, adding one gives max(4, 3)
                    // = 4, and removing one from childCount 4 with 3 children gives max(3, 2) = 3.
                    it.childCount = kotlin.math.max(it.childCount + 1, it.child.size)
                } else {
                    it.child.remove(bean)
                    it.childCount = kotlin.math.max(it.childCount - 1, it.child.size)
                }
                // Only the parent row is redrawn, because the child entries are shown inside it.
                adapter.notifyItemChanged(messages.indexOf(it))
                return
            }
            Logger.info("没有找到父私信")
        }
        if (add) {
            messages.add(0, bean)
            adapter.notifyItemInserted(0)
        } else {
            // The lookup uses equals; if the entry is not in the list, nothing changes.
            val index = messages.indexOf(bean)
            if (index >= 0) {
                messages.removeAt(index)
                adapter.notifyItemRemoved(index)
            }
        }
    }

    private fun addMessage(bean: MessageBoardBean) {
        updateMessageList(bean, true)
    }

    override fun itemCountOf(adapter: RecyclerAdapter?) {
        super.itemCountOf(adapter)

        // Each call, after the base behaviour, requests the next page after the last loaded entry.
        loadMessages(true)
    }

    private fun removeMessage(bean: MessageBoardBean) {
        updateMessageList(bean, false)
    }

    override fun isLoginRequired(): Boolean {
        return true
    }
}
