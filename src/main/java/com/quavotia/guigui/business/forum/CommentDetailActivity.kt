/*
 * Shows one forum comment above a paged list of its replies, and lets the user sort, reply with
 * text or an image, copy, report or delete. The start function packs the comment, its post and a
 * refresh flag into the intent, and checkAccess reads them back and rejects deleted or unsupported
 * content. Replies load 20 per page through loadComments into the shared comments list that backs
 * the adapter, while deleteItem draws the top comment in a fixed header. Local actions and
 * incoming RxBus CommentEvents both change the list through updateCommentList. Reply and delete
 * results are posted again as CommentEvent and PostEvent with updated counts.
 */
package com.quavotia.guigui.business.forum

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.FlingFixBehavior
import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.b
import com.qmuiteam.qmui.widget.dialog.b.e_2
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.quavotia.guigui.App
import com.quavotia.guigui.R
import com.quavotia.guigui.ViewIds
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.base.BaseRecyclerFragment
import com.quavotia.guigui.business.forum.item.CommentItem
import com.quavotia.guigui.business.forum.view.SendContentDialog
import com.quavotia.guigui.event.CommentAction
import com.quavotia.guigui.event.CommentEvent
import com.quavotia.guigui.event.PostAction
import com.quavotia.guigui.event.PostEvent
import com.quavotia.guigui.report.ReportType
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.dialog.ConfirmDialog
import com.quavotia.guigui.component.picture.model.PictureMedia
import com.quavotia.guigui.component.utils.ListUtils
import com.quavotia.guigui.component.utils.StringUtils
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.component.widget.pop.ItemClickListener
import com.quavotia.guigui.component.widget.pop.ListPopup
import com.quavotia.guigui.extensions.displayNick
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.isAdministrator
import com.quavotia.guigui.extensions.isDeleted
import com.quavotia.guigui.extensions.isSupportType
import com.quavotia.guigui.extensions.addNegativeItem
import com.quavotia.guigui.extensions.isRepeatClick
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.logging.Logger
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.upload.OssUploader
import com.quavotia.guigui.model.entity.form.CommentBean
import com.quavotia.guigui.model.entity.form.PostBean
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.InputValidator
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.ViewUtils2
import d.i.a.f.a.a.a
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class CommentDetailActivity : BaseRecyclerFragment() {

    /**
     * Comment that the saved draft belongs to; showSendDialog restores draftContent and draftMedia
     * only when it is asked to reply to an equal comment.
     */
    private var draftReplyComment: CommentBean? = null
    private var post: PostBean? = null
    private lateinit var comment: CommentBean
    /**
     * Last requested page index, set before the request and put back on error, so loading more
     * always asks for page + 1.
     */
    private var page: Int = 0
    /**
     * When true, the first onRefresh also fetches the post; it is cleared after that one use.
     */
    private var refresh: Boolean = true
    /**
     * Header holder bound to the top comment with position -1; assigned in setupAdapter, so any
     * use before that throws because it is lateinit.
     */
    private lateinit var deleteItem: CommentItem.CommentRecyclerItem
    private val comments = ArrayList<CommentBean>()
    private var draftContent: String? = null
    private var draftMedia: PictureMedia? = null
    /**
     * Last app bar offset seen, so repeated callbacks with the same offset do no work; -1 forces
     * the first callback to run.
     */
    private var appBarOffset: Int = -1
    /**
     * Sort order sent to getComments: true sorts by score, false by time. It starts from the value
     * stored in UserSession.
     */
    var isScoreSorting: Boolean by ScoreSortingDelegate(UserSession.getScoreSorting())

    /**
     * Writes every new value of isScoreSorting back to UserSession, so the chosen order is kept
     * for later screens.
     */
    private class ScoreSortingDelegate(initial: Boolean) :
            ObservableProperty<Boolean>(initial) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            UserSession.setScoreSorting(newValue)
        }
    }

    /**
     * Labels the sort button "按热度" (by popularity) or "按时间" (by time) from the current sort flag.
     */
    private fun updateSortText() {
        val tvSort = findViewById<TextView>(ViewIds.tvCommentSort)
        tvSort.text = if (isScoreSorting) "按热度" else "按时间"
    }

    /**
     * Both popup items change the sort flag, relabel the button and reload from page 0, because
     * merging pages sorted in a different order would mix the two orders.
     */
    private fun showSortPopup() {
        val listPopup = ListPopup(this, 1)
        listPopup.addItem("按时间", ItemClickListener {
            isScoreSorting = false
            updateSortText()
            loadComments(0)
        })
        listPopup.addItem("按热度", ItemClickListener {
            isScoreSorting = true
            updateSortText()
            loadComments(0)
        })
        listPopup.setPreferredDirection(0)
        listPopup.setOffsetYDown(AppInfo.Dp.dpToPx(20f))
        listPopup.setOffsetYUp(AppInfo.Dp.dpToPx(-20f))
        listPopup.setEdgeMarginY(AppInfo.Dp.dpToPx(20f))
        listPopup.show(findViewById<TextView>(ViewIds.tvCommentSort))
    }

    /**
     * Uses the larger of the server child count and the number of loaded replies, so a stale count
     * never shows fewer than are on screen; for example childCount 12 with 20 loaded gives
     * "20条回复", and 0 gives plain "回复".
     */
    private fun updateTitle() {
        val count = maxOf(comment.childCount, comments.size)
        if (count <= 0) {
            findViewById<QMUITopBarLayout>(ViewIds.titleBar).setTitle("回复")
        } else {
            findViewById<QMUITopBarLayout>(ViewIds.titleBar).setTitle("${count}条回复")
        }
    }

    /**
     * Drops the saved draft after a successful reply so the next dialog opens empty.
     */
    private fun clearReplyState() {
        draftContent = null
        draftReplyComment = null
        draftMedia = null
    }

    override fun checkAccess(): Boolean {
        // A missing or wrongly typed comment extra rejects the screen at once; the post extra may
        // be null and is fetched later in onRefresh.
        val comment = intent.getSerializableExtra("android.intent.extra.comment") as? CommentBean ?: return false
        post = intent.getSerializableExtra("android.intent.extra.data") as? PostBean
        refresh = intent.getBooleanExtra("android.intent.extra.refresh", true)
        this.comment = comment
        // A deleted comment, or a post that is unsupported or deleted, shows a delayed error toast
        // and rejects access before the base checks run.
        if (!checkCanComment(post, comment)) return false
        return super.checkAccess()
    }

    override fun onFirstFocus() {
        super.onFirstFocus()
        loadData(false)
    }

    /**
     * The post is fetched on the first refresh when the refresh flag is set, and on every refresh
     * while it is still null; the replies always reload from page 0.
     */
    override fun onRefresh() {
        if (refresh || post == null) {
            refresh = false
            loadPost()
        }
        loadComments(0)
    }

    /**
     * Stores the fetched post for menus and reply counts, and closes the screen with a delayed
     * toast if the post turns out to be unsupported or deleted.
     */
    fun loadPost() {
        ForumRepository.getPostById(comment.postId)
                .a(bindUntilDestroy())
                .a(object : ErrorObserver<PostBean>(this) {
                    override fun onNext(post: PostBean) {
                        super.onNext(post)
                        this@CommentDetailActivity.post = post
                        if (!post.isSupportType()) {
                            Toaster.showErrorResAfter(R.string.toast_error_unsupport, 200)
                            onBackPressed()
                        } else if (post.isDeleted()) {
                            Toaster.showErrorResAfter(R.string.toast_error_post_deleted, 200)
                            onBackPressed()
                        }
                    }
                })
    }

    /**
     * Starts the first refresh as soon as the screen is set up, which runs onRefresh.
     */
    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        startRefresh()
    }

    /**
     * Listens for CommentEvents until ON_DESTROY. After each event the header is bound again, so
     * changes to the top comment, such as its child count, appear there too.
     */
    override fun initView(savedInstanceState: Bundle?) {
        RxBus.get().register(CommentEvent::class.java)
                .a(this, Lifecycle.Event.ON_DESTROY)
                .a(io.reactivex.functions.Consumer<CommentEvent> { event ->
                    handleCommentEvent(event)
                    deleteItem.bindData(-1, comment, null)
                })
    }

    /**
     * Wires the title bar back and more buttons, the app bar shadow, the add-reply button and the
     * sort button, then binds the header to the top comment; deleteItem must already be set by
     * setupAdapter.
     */
    override fun initData(savedInstanceState: Bundle?) {
        com.qmuiteam.qmui.util.j.b(this)
        updateTitle()
        findViewById<QMUITopBarLayout>(ViewIds.titleBar).addLeftBackImageButton().a { onBackPressed() }
        findViewById<QMUITopBarLayout>(ViewIds.titleBar)
                .addRightImageButton(R.drawable.ic_discuss_more, R.id.right_button_more)
                .a { showCommentMenu(comment) }
        findViewById<QMUITopBarLayout>(ViewIds.titleBar).a {
            scrollToPosition(10)
        }
        findViewById<AppBarLayout>(ViewIds.layoutAppbar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
                // Skips repeated callbacks for an unchanged offset.
                if (appBarOffset == offset) return

                appBarOffset = offset
                val abs = Math.abs(offset)
                // Ratio of collapse from 0 (expanded) to 1 (collapsed).
                val ratio = abs.toFloat() / appBarLayout.totalScrollRange
                val shadow = findViewById<ImageView>(ViewIds.titleBarShadow)
                // The shadow fades in over the first tenth of the collapse, holds at 0.3, then
                // fades out over the last tenth; for example ratio 0.05 gives alpha 0.15 and ratio
                // 0.95 gives 0.15.
                if (ratio < 0.1f) {
                    shadow.alpha = 0.3f * ratio / 0.1f
                } else if (ratio < 0.9f) {
                    shadow.alpha = 0.3f
                } else {
                    shadow.alpha = (1 - ratio) / (1 - 0.9f) * 0.3f
                }
                // When the app bar is fully expanded, the header refreshes its shown time.
                if (ratio == 0f) {
                    deleteItem.updateTime()
                }
            }
        })
        findViewById<QMUIRoundFrameLayout>(ViewIds.btnAddComment).enableTouchScaleAnim()
        findViewById<QMUIRoundFrameLayout>(ViewIds.btnAddComment).a { showSendDialog(comment) }
        findViewById<TextView>(ViewIds.tvCommentSort).enableTouchScaleAnim()
        findViewById<TextView>(ViewIds.tvCommentSort).a { showSortPopup() }

        deleteItem.bindData(-1, comment, null)
    }

    override fun onStatusViewCreated(statusView: CommonStatusView) {
        super.onStatusViewCreated(statusView)
        statusView.setEmptyContent("暂无回复", "", R.drawable.ic_empty_content)
    }

    /**
     * List rows use a highlighted background and open the comment menu on click. The header holder
     * is built over the layout_comment view, outside the list, with a white background.
     */
    override fun setupAdapter(rvList: RecyclerView, adapter: RecyclerAdapter) {
        adapter.addItemFactory(HighlightCommentItem(false, CommentEvent.now()).also {
            it.setOnItemClickListener(object : ItemFactory.ItemClickListener<Any> {
                override fun onItemClick(item: Any, view: View?, position: Int) {
                    showCommentMenu(item as CommentBean)
                }
            })
        })
        deleteItem = CommentItem.CommentRecyclerItem(
                findViewById<RelativeLayout>(ViewIds.layout_comment), false, CommentEvent.now())
        deleteItem.setOnItemClickListener(object : ItemFactory.ItemClickListener<Any> {
            override fun onItemClick(item: Any, view: View?, position: Int) {
                showCommentMenu(item as CommentBean)
            }
        })
        deleteItem.itemView.setBackgroundColor(Color.WHITE)
    }

    /**
     * Comment item factory whose rows get the comment item background drawable on creation,
     * without child replies shown.
     */
    private class HighlightCommentItem(
            showChild: Boolean, timestamp: Int
    ) : CommentItem(showChild, timestamp) {

        override fun createHolder(parent: ViewGroup): CommentRecyclerItem {
            val holder = super.createHolder(parent)
            holder.itemView.setBackgroundResource(R.drawable.btn_bg_comment_item)
            return holder
        }
    }

    /**
     * Builds the action sheet for a comment, titled with the author nick and content. Positions
     * map as follows: 0 reply, 1 copy, 2 report (others' comments) or delete (own comment), 3
     * delete, which exists only for others' comments when the user owns the post or is an
     * administrator.
     */
    private fun showCommentMenu(comment: CommentBean) {
        val commentUser = comment.user
        val isAuthor = commentUser.isSelf
        e_2(this).apply {
            a("回复")
            a("复制")
            if (!isAuthor) {
                addNegativeItem("举报")
            }
            // A non-author may delete only when the post belongs to the current user or the user
            // is an administrator.
            if (!isAuthor && (post?.user?.isSelf == true || UserSession.getUser()?.isAdministrator() == true)) {
                addNegativeItem("删除")
            }
            if (isAuthor) {
                addNegativeItem("删除")
            }
            c(true)
            a((commentUser.displayNick() + ": " + comment.content) as CharSequence)
            a(true)
            b(true)
            a(object : e_2.c_2 {
                override fun a(dialog: b, itemView: View?, position: Int, text: String?) {
                    dialog.dismiss()
                    // The dialog is dismissed before any action runs, so reply and confirm dialogs
                    // open on their own.
                    when (position) {
                        0 -> showSendDialog(comment)
                        1 -> {
                            StringUtils.copyToClipboard(App.getInstance(), comment.content)
                            Toaster.showRes(R.string.str_copy_success)
                        }
                        2 -> {
                            if (isAuthor) {
                                confirmDelete(comment)
                            } else {
                                ViewUtils2.actions.showReportDialog(this@CommentDetailActivity,
                                        ReportType.COMMENT, comment.id.toString())
                            }
                        }
                        3 -> confirmDelete(comment)
                    }
                }
            })
        }.a().show()
    }

    /**
     * Rejects a deleted comment. With no post yet it allows access, since loadPost checks the post
     * later. Otherwise the post must be supported and not deleted, and each failure shows its own
     * delayed toast.
     */
    private fun checkCanComment(post: PostBean?, c: CommentBean): Boolean {
        if (c.isDeleted()) {
            Toaster.showErrorResAfter(R.string.toast_error_comment_deleted, 200)
            return false
        }
        if (post == null) return true
        if (!post.isSupportType()) {
            Toaster.showErrorResAfter(R.string.toast_error_unsupport, 200)
        } else if (post.isDeleted()) {
            Toaster.showErrorResAfter(R.string.toast_error_post_deleted, 200)
        } else {
            return true
        }
        return false
    }

    /**
     * Applies a CommentEvent from the bus to the local list. CREATE inserts only replies whose top
     * parent is this screen's comment. DELETE removes the comment, or closes the screen if it is
     * the top comment itself. UP_CHANGE copies the isUp flag onto the matching loaded reply.
     */
    private fun handleCommentEvent(event: CommentEvent) {
        val c = event.commentBean
        // Events whose count equals the value CommentEvent.now() returns here are ignored; this
        // screen stamps its own posted events with CommentEvent.now().
        if (event.count == CommentEvent.now())
            return

        when (event.type) {
            CommentAction.CREATE -> {
                if (c.topParentCommentId != null && c.topParentCommentId == this@CommentDetailActivity.comment.id) {
                    insertComment(c)
                }
            }

            CommentAction.DELETE -> removeComment(c)
            CommentAction.UP_CHANGE -> {
                // Matching relies on CommentBean equality, so an event carrying a separate copy of
                // a loaded reply still finds it if equals compares content.
                val index = this.comments.indexOf(c)
                if (index >= 0) {
                    this.comments[index].also { it.isUp = c.isUp }
                    adapter.c(index)
                }
            }
            else -> Unit
        }
    }

    /**
     * Load-more request: asks for the page after the last requested one.
     */
    override fun itemCountOf(adapter: RecyclerAdapter?) {
        super.itemCountOf(adapter)
        loadComments(page + 1)
    }

    /**
     * Adds (positive) or removes a reply. A reply whose top parent is among the loaded replies
     * changes that parent's child list and count, and the parent row is redrawn. Otherwise the
     * reply is inserted at the top or removed from the flat list, and nothing happens if it is not
     * there.
     */
    private fun updateCommentList(comment: CommentBean, positive: Boolean) {
        val parentId = comment.topParentCommentId
        if (parentId != null) {
            val parentComment = comments.firstOrNull { it.id == parentId }
            if (parentComment != null) {
                if (positive) {
                    parentComment.child.add(0, comment)
                    // Keeps the count at least the list size; for example childCount 5 with 3
                    // loaded children becomes max(6, 4) = 6 after adding one.
                    parentComment.childCount = maxOf(parentComment.childCount + 1, parentComment.child.size)
                } else {
                    parentComment.child.remove(comment)
                    parentComment.childCount = maxOf(parentComment.childCount - 1, parentComment.child.size)
                }
                // update item
                adapter.notifyDataItemChanged(comments.indexOf(parentComment))
                return
            }
            // The parent is not loaded, so the reply falls through and is treated as a top-level
            // entry in this list.
            Logger.info("没有找到父评论")
        }
        if (positive) {
            comments.add(0, comment)
            adapter.notifyDataItemInserted(0)
        } else {
            val index = comments.indexOf(comment)
            if (index >= 0) {
                comments.removeAt(index)
                adapter.notifyDataItemRemoved(index)
            }
        }
    }

    private fun insertComment(comment: CommentBean) {
        updateCommentList(comment, true)
    }

    /**
     * Replies in the list are removed normally. If the deleted comment is the top comment of this
     * screen, the screen is closed instead.
     */
    private fun removeComment(comment: CommentBean) {
        if (comments.indexOf(comment) >= 0) {
            updateCommentList(comment, false)
        } else if (comment.id == this.comment.id) {
            onBackPressed()
        }
    }

    /**
     * Handles a created reply. A reply with no top parent collapses the app bar and scrolls the
     * list. Then it shows a toast, inserts the reply, clears the draft and posts a CREATE event,
     * and bumps the top comment's child count and the post's comment count, posting a
     * COMMENT_CHANGE event for the post.
     */
    private fun onReplySuccess(newComment: CommentBean) {
        dismissLoadingDialog()
        if (newComment.topParentCommentId == null) {
            findViewById<AppBarLayout>(ViewIds.layoutAppbar).let {
                val params = it.layoutParams as? CoordinatorLayout.LayoutParams
                val behavior = params?.behavior as? FlingFixBehavior
                behavior?.e()
                it.setExpanded(false)
            }
            super.scrollToPosition(10)
        }
        Toaster.show("回复成功")
        insertComment(newComment)
        clearReplyState()
        RxBus.get().post(CommentEvent(newComment, CommentAction.CREATE, CommentEvent.now()))

        ++this.comment.childCount
        updateTitle()

        post?.let {
            ++it.commentCount
            RxBus.get().post(PostEvent(it, PostAction.COMMENT_CHANGE, PostEvent.now()))
        }
    }

    /**
     * Asks for confirmation; the delete request is sent only from the confirm callback.
     */
    private fun confirmDelete(comment: CommentBean) {
        ConfirmDialog().apply {
            setMessage("确定删除？")
            setConfirmText("确定")
            setCancelText("取消")
            setCallback(DeleteConfirmListener(comment))
        }.showIn(this)
    }

    private inner class DeleteConfirmListener(
            private val comment: CommentBean
    ) : ConfirmDialog.ConfirmCallback {

        /**
         * Starts the delete request for the captured comment, tied to this screen's lifetime.
         */
        override fun interceptConfirm(): Boolean {
            ForumRepository.deleteComment(comment.id)
                    .a(bindUntilDestroy())
                    .a(DeleteCallback())
            return false
        }

        override fun onCancel() = Unit

        /**
         * On success it removes the comment locally, posts a DELETE event and lowers the top
         * comment's child count and the post's comment count, so the title and other listeners
         * stay in step.
         */
        private inner class DeleteCallback : DelayedObserver<Void>(this@CommentDetailActivity) {

            override fun onNext(data: Void) {
                super.onNext(data)
                removeComment(comment)
                Toaster.showAfter("删除成功", 100)
                RxBus.get().post(CommentEvent(comment, CommentAction.DELETE, CommentEvent.now()))
                --this@CommentDetailActivity.comment.childCount
                updateTitle()
                post?.let {
                    --it.commentCount
                    RxBus.get().post(PostEvent(it, PostAction.COMMENT_CHANGE, PostEvent.now()))
                }
            }
        }
    }

    /**
     * Requests one page of 20 replies in the current sort order. Page 0 replaces the list and ends
     * the refresh, and later pages are merged in. An empty later page marks the end of loading.
     */
    private fun loadComments(page: Int) {
        // Kept so a failed request can restore the previous page index and the next load-more
        // retries the same page.
        val cachedPage = this.page
        this.page = page
        ForumRepository.getComments(
                comment.id, isScoreSorting, page, 20
        )
                .a(bindUntilDestroy())
                .c {
                    // Each loaded reply is given the current post before it reaches the observer.
                    it.forEach { comment ->
                        comment.post = this.post
                    }
                }
                .a(object : ErrorObserver<List<CommentBean>>(this) {

                    override fun onNext(result: List<CommentBean>) {
                        super.onNext(result)
                        if (page != 0) {
                            if (result.isEmpty()) {
                                setLoadMoreEnd(true)
                                return
                            }
                            // Merges the new page into the existing list and reports changed rows
                            // and inserted ranges to the adapter, so replies already shown are
                            // updated in place and not doubled.
                            ListUtils.mergeLists(comments, result, false, object : ListUtils.MergeListener {
                                override fun onItemChanged(index: Int) {
                                    adapter.notifyDataItemChanged(index)
                                }

                                override fun onRangeInserted(startIndex: Int, size: Int) {
                                    adapter.notifyDataItemRangeInserted(startIndex, size)
                                }

                            })
                            setLoadMoreEnd(false)
                        } else {
                            // A fresh first page replaces the whole list and resets the load-more
                            // state.
                            comments.clear()
                            comments.addAll(result)
                            this@CommentDetailActivity.adapter.setData(comments)
                            finishRefresh(-1, false)
                            setLoadMoreEnd(false)
                        }
                        updateTitle()
                    }

                    // Restores the page index, then ends the refresh with an error state for page
                    // 0, or marks load-more as failed for later pages.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        this@CommentDetailActivity.page = cachedPage
                        if (page == 0) {
                            finishRefresh(0, true)
                        } else {
                            adapter.loadMoreFail()
                        }
                    }
                })
    }

    /**
     * Sends a reply to the given comment. The text and media are saved as a draft first, so a
     * failure can reopen the dialog with them. Text-only replies go straight to sendComment, and
     * replies with media are uploaded first.
     */
    private inner class ReplySendListener(
            private val bean: CommentBean
    ) : SendContentDialog.OnSendListener {

        override fun onSend(
                dialog: SendContentDialog, content: String, media: PictureMedia?
        ) {
            draftReplyComment = bean
            draftContent = content
            draftMedia = media
            dialog.dismiss()
            showLoadingDialog()
            if (media == null) {
                sendComment(content, null, bean)
            } else {
                // The cropped image path is uploaded, and the reply is sent only from the upload
                // callback.
                OssUploader.getInstance().upload(media.cutPath, UploadCallback(content))
            }
        }

        private inner class UploadCallback(private val s: String) : com.quavotia.guigui.upload.UploadCallback {

            override fun onStart() = Unit

            override fun onSuccess(urls: Array<String>) {
                // Only the first returned URL is used as the reply's image.
                sendComment(s, urls[0], bean)
            }

            override fun onError2(msg: String?) {
                onSendFailed(bean, msg)
            }
        }
    }

    /**
     * Posts the reply under the screen's post id with the chosen parent comment. Success goes to
     * onReplySuccess and failure to onSendFailed.
     */
    private fun sendComment(
            content: String, imgUrl: String?, parentComment: CommentBean
    ) {
        ForumRepository.sendComment(
                content, imgUrl, comment.postId, parentComment
        )
                .a(bindUntilDestroy())
                .a(object : ErrorObserver<CommentBean>(this) {

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        onSendFailed(parentComment, t.message)
                    }

                    override fun onNext(newComment: CommentBean) {
                        super.onNext(newComment)
                        onReplySuccess(newComment)
                    }
                })
    }

    /**
     * Shows the server message, or "回复失败" (reply failed) when there is none, then reopens the send
     * dialog for the same comment, which restores the saved draft.
     */
    private fun onSendFailed(
            c: CommentBean, msg: String?
    ) {
        dismissLoadingDialog()
        if (msg == null) {
            Toaster.showError("回复失败")
        } else {
            Toaster.showError(msg)
        }
        showSendDialog(c)
    }

    /**
     * Opens the reply dialog only for a logged-in user and ignores repeat taps on the add button
     * within 1000 ms.
     */
    private fun showSendDialog(replyComment: CommentBean) {
        if (!InputValidator.checkLoggedInCurrent()) return
        if (findViewById<QMUIRoundFrameLayout>(ViewIds.btnAddComment)
                        .isRepeatClick(1000)) return

        val dialog = SendContentDialog().apply {
            setHint("回复： " + replyComment.user.displayNick())
            // The draft is restored only when this dialog targets the same comment as the saved
            // draft; otherwise the dialog opens empty.
            setInitialContent(if (replyComment == draftReplyComment) draftContent else "")
            selectedMedia = if (replyComment == draftReplyComment) draftMedia else null
            setListener(ReplySendListener(replyComment))
            // Cancelling keeps the typed text and media as the draft for this comment.
            setOnCancelListener(DialogInterface.OnCancelListener {
                draftReplyComment = replyComment
                draftContent = this.content
                draftMedia = this.selectedMedia
            })
        }
        dialog.showIn(this)
    }

    companion object {

        /**
         * Launches the screen with the comment, an optional post and the refresh flag under the
         * intent keys that checkAccess reads, then plays the enter-from-right animation.
         */
        fun start(
                activity: BaseActivity, post: PostBean?, comment: CommentBean,
                refresh: Boolean = true
        ) {
            val intent = Intent(activity, CommentDetailActivity::class.java)
            intent.putExtra("android.intent.extra.comment", comment)
            intent.putExtra("android.intent.extra.data", post)
            intent.putExtra("android.intent.extra.refresh", refresh)
            activity.startActivity(intent)
            activity.animateEnterFromRight()
        }
    }

    override fun getLayoutId() = R.layout.activity_comment_detail
}
