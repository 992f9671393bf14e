/*
 * Shows one forum post with its comment list, and lets the user like, collect, follow, share,
 * reply to and delete posts and comments. The post arrives serialized in the launch intent;
 * checkAccess validates it, initData wires the clicks and layout, and initView subscribes to RxBus
 * events and binds the header. onRefresh then reloads the post detail and the first comment page
 * together. Comments live in datas and are paged 20 at a time through pageIndex. Like, collect and
 * follow change local state before the request and undo it on error; events this screen posts
 * itself carry SELF_COUNT, and its own subscribers skip them.
 */
package com.quavotia.guigui.business.forum

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.transition.TransitionManager
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.FlingFixBehavior
import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.util.j
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.quavotia.guigui.App
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.base.BaseRecyclerFragment
import com.quavotia.guigui.business.forum.item.CommentItem
import com.quavotia.guigui.business.forum.view.SendContentDialog
import com.quavotia.guigui.business.mine.OtherCenterActivity
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.dialog.ConfirmDialog
import com.quavotia.guigui.component.picture.model.PictureMedia
import com.quavotia.guigui.component.utils.DateUtils
import com.quavotia.guigui.component.utils.ListUtils
import com.quavotia.guigui.component.utils.StringUtils
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.component.widget.ninegridimageview.NineGridAdapter
import com.quavotia.guigui.component.widget.pop.ListPopup
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.image.request.ImageSizeParams
import com.quavotia.guigui.logging.Logger
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.event.CommentAction
import com.quavotia.guigui.event.CommentEvent as CommentChangeEvent
import com.quavotia.guigui.event.PostAction
import com.quavotia.guigui.event.PostEvent as PostChangeEvent
import com.quavotia.guigui.event.UserEvent
import com.quavotia.guigui.report.ReportType
import com.quavotia.guigui.extensions.*
import com.quavotia.guigui.model.entity.form.CommentBean
import com.quavotia.guigui.model.entity.form.PostBean
import com.quavotia.guigui.model.entity.form.ResourceUp
import com.quavotia.guigui.utils.AppInfo as DensityUtils
import com.quavotia.guigui.utils.InputValidator
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.TaskRunner
import com.quavotia.guigui.utils.ViewUtils2
import com.trello.lifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.trello.lifecycle3.android.lifecycle.kotlin.bindUntilEvent
import kotlinx.android.synthetic.main.activity_post_detail.*
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

class PostDetailActivity : BaseRecyclerFragment() {

    /**
     * Assigned in checkAccess before any other callback reads it, and replaced wholesale by
     * loadPostDetail and by INFO events.
     */
    lateinit var post: PostBean

    /**
     * Last comment page requested; loadComments sets it before the request and restores the old
     * value on failure, so the next load-more asks for the same page again.
     */
    private var pageIndex = 0
    /**
     * Unsent reply draft, kept together with replyTarget and draftMedia; openReply restores it
     * only when the new reply target equals replyTarget.
     */
    var draftText: String? = null
    var replyTarget: CommentBean? = null
    var draftMedia: PictureMedia? = null
    /**
     * The initial value comes from UserSession, and every assignment writes the new value back, so
     * the chosen comment order carries over to the next post opened.
     */
    var isScoreSorting by Delegates.observable(UserSession.getScoreSorting()) { _, _, newValue ->
        UserSession.setScoreSorting(newValue)
    }

    /**
     * Backing list of top-level comments shared with the adapter; child replies are nested inside
     * each parent's child list, not stored here.
     */
    private val datas = ArrayList<CommentBean>()

    /**
     * Turns the screen into a share-only layout: the add-comment button becomes a centred white
     * share button, and the app bar, state view and collection button are hidden.
     */
    private fun setupCommentClosedState() {
        btnAddCommentTitle.run {
            text = "分享给在日本的朋友吧~ 👉"
            layoutParams = (layoutParams as FrameLayout.LayoutParams).also {
                it.gravity = Gravity.CENTER
            }
        }
        (btnAddComment.background as? QMUIRoundButtonDrawable)?.let {
            it.setBgData(ColorStateList.valueOf(Color.WHITE))
        }
        btnAddComment.enableTouchScaleAnim(0.98f)
        btnAddComment.a {
            sharePost()
        }

        layoutAppbar.visibility = View.GONE
        stateView.visibility = View.GONE
        stateView.alpha = 0f
        bottomLine.inVisible()
        layoutCollection.gone()

        layoutScrollView.visibility = View.VISIBLE
        // A view can have only one parent, so it must be removed from the app bar before it is
        // added to the scroll content; reversing these lines throws IllegalStateException.
        layoutAppbar.removeView(layoutPostDetail)
        layoutScrollViewContent.addView(layoutPostDetail)

        swipeRefresh.h(true)
    }

    private fun onDelete() {
        ConfirmDialog().run {
            setMessage("确定删除？")
            setConfirmText("确定")
            setCancelText("取消")
            setCallback(object : ConfirmDialog.ConfirmCallback {
                override fun interceptConfirm(): Boolean {
                    // Only after the server confirms does the screen broadcast the deletion and
                    // close; a failed request leaves the post and the screen as they are.
                    ForumRepository.deletePost(post.id).compose(this@PostDetailActivity.delayedCancel())
                            .subscribe(object : DelayedObserver<Void>(this@PostDetailActivity) {
                                override fun onNext(t: Void) {
                                    super.onNext(t)
                                    RxBus.get().post(PostChangeEvent(post, PostAction.DELETE))
                                    this@PostDetailActivity.onBackPressed()
                                    Toaster.showAfter("删除成功", 100)
                                }
                            })
                    return false
                }

                override fun onCancel() {}
            })
            showIn(this@PostDetailActivity)
        }
    }

    private fun onHide() {
        ConfirmDialog().run {
            setMessage("确定隐藏？")
            setConfirmText("确定")
            setCancelText("取消")
            setCallback(object : ConfirmDialog.ConfirmCallback {
                override fun interceptConfirm(): Boolean {
                    ForumRepository.hidePost(post.id).compose(this@PostDetailActivity.delayedCancel())
                            .subscribe(object : DelayedObserver<Void>(this@PostDetailActivity) {
                                override fun onNext(t: Void) {
                                    super.onNext(t)
                                    // A hidden post is broadcast with the DELETE action, so other
                                    // screens drop it from their lists exactly as they would a
                                    // deleted post.
                                    RxBus.get().post(PostChangeEvent(post, PostAction.DELETE))
                                    this@PostDetailActivity.onBackPressed()
                                    Toaster.showAfter("隐藏成功", 100)
                                }
                            })
                    return false
                }

                override fun onCancel() {}
            })
            showIn(this@PostDetailActivity)
        }
    }

    /**
     * Sheet indices depend on which items were added. For the author: 0 copy, 1 share, 2 delete.
     * For others: 0 copy, 1 share, 2 report, and for administrators also 3 hide. The index 2
     * branch below relies on this order.
     */
    private fun showMoreMenu() {
        val user = post.user
        val isUser = user.isSelf
        val sheet = com.qmuiteam.qmui.widget.dialog.b.e_2(this)
        sheet.addItem("复制")
        sheet.addItem("分享")
        if (!isUser) {
            sheet.addNegativeItem("举报")
        }
        if (isUser) {
            sheet.addNegativeItem("删除动态")
        } else if (UserSession.getUser()?.administrator == true) {
            sheet.addNegativeItem("隐藏动态(管理员)")
        }
        sheet.c(true)
        sheet.a(true)
        sheet.b(true)
        sheet.setOnSheetItemClickListener { dialog, _, index, _ ->
            dialog.dismiss()
            when (index) {
                0 -> {
                    StringUtils.copyToClipboard(App.instance, post.content)
                    Toaster.showRes(R.string.str_copy_success)
                }
                1 -> sharePost()
                2 -> {
                    if (isUser) {
                        onDelete()
                    } else {
                        ViewUtils2.showReportDialog(this, ReportType.POST, post.id.toString())
                    }
                }
                3 -> onHide()
            }
        }
        sheet.build().show()
    }

    private fun sharePost() {
        SharePostActivity.start(this, post)
    }

    var commentLocked = false
        private set

    /**
     * Fails when the intent has no PostBean under the data key or when validatePost rejects it;
     * the post field is assigned first so later code can read it.
     */
    override fun checkAccess(): Boolean {
        val post = this.intent.getSerializableExtra("android.intent.extra.data") as? PostBean
        if (post != null) {
            this.post = post
            if (!validatePost(post)) {
                return false
            }

            // Only comment state 2 locks comment loading. State 1 also switches to the share
            // layout in initData for non-authors, but it leaves this flag false.
            commentLocked = post.commentState == 2
            return super.checkAccess()
        }
        return false
    }

    override fun onFirstFocus() {
        super.onFirstFocus()
        loadData(false)
    }

    /**
     * Fires both requests at once; when comments are locked, loadComments returns early and
     * loadPostDetail is the one that ends the refresh.
     */
    override fun onRefresh() {
        loadPostDetail()
        loadComments(0)
    }

    override fun hasLoadMore(): Boolean {
        return !commentLocked
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * page 0 replaces the list and ends the refresh; any later page is merged in. Each request
     * asks for 20 items in the current sort order.
     */
    private fun loadComments(page: Int) {
        if (commentLocked) return
        val prevIndex = pageIndex
        pageIndex = page
        ForumRepository.getReplies(post.id, isScoreSorting, page, 20)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .doOnSuccess {
                    // Every comment gets a back-reference to the current post before the observer
                    // sees it.
                    it.forEach { item ->
                        item.post = post
                    }
                }
                .subscribe(object : ErrorObserver<List<CommentBean>>(this) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        pageIndex = prevIndex
                        // A failed first page ends the refresh with failure flags, while a failed
                        // later page shows the load-more retry state instead.
                        if (page == 0) {
                            finishRefresh(0, true)
                        } else {
                            adapter.showLoadMoreFailed()
                        }
                    }

                    override fun onNext(resultList: List<CommentBean>) {
                        super.onNext(resultList)
                        if (page != 0) {
                            // An empty later page means there is nothing more to load, so
                            // load-more is marked as ended and the list is left untouched.
                            if (resultList.isEmpty()) {//没有返回数据
                                setLoadMoreEnd(true)
                                return
                            }

                            ListUtils.mergeLists(datas, resultList, false, object : ListUtils.MergeListener {
                                override fun onRangeInserted(startIndex: Int, size: Int) {
                                    adapter.notifyDataRangeInserted(startIndex, size)
                                }

                                override fun onItemChanged(index: Int) {
                                    adapter.notifyDataChanged(index)
                                }
                            })
                            setLoadMoreEnd(false)
                        } else {

                            // Refresh results replace the whole list, so comments inserted locally
                            // since the last refresh are dropped unless the server returns them.
                            datas.clear()
                            datas.addAll(resultList)
                            adapter.setItems(datas)

                            finishRefresh(-1, false)
                            setLoadMoreEnd(false)
                        }
                    }
                })
    }

    /**
     * Load-more hook: each call requests the page after pageIndex. For example, with pageIndex 2
     * it asks for page 3; if that fails, pageIndex goes back to 2.
     */
    override fun itemCountOf(adapter: RecyclerAdapter?) {
        super.itemCountOf(adapter)

        loadComments(pageIndex + 1)
    }

    /**
     * All three subscriptions are bound until ON_DESTROY. The header is bound last, once post is
     * set from checkAccess.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 监听动态改变
        RxBus.get().register(PostChangeEvent::class.java).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).subscribe {
            val post = it.post
            // 过滤自己触发的事件
            if (it.count == PostChangeEvent.SELF_COUNT) {
                return@subscribe
            }
            // 过滤非当前帖子推送的事件
            if (post.id != this.post.id) {
                return@subscribe
            }
            val type = it.type
            when(type) {
                PostAction.INFO -> {
                    this.post = post
                    bindPostHeader()
                }
                // A deletion reported by another screen closes this one, using the animation for
                // going back.
                PostAction.DELETE -> {
                    finish()
                    animateEnterFromLeft()
                }
                // Only the like fields are copied into the existing post, so the other local
                // fields stay as they are.
                PostAction.UP_CHANGE -> {
                    this.post.isUp = post.isUp
                    this.post.upCount = post.upCount
                    this.post.postUpList = post.postUpList

                    updateUpList()
                }
                PostAction.COLLECTION_CHANGE -> {
                    this.post.collectionCount = post.collectionCount
                    this.post.isCollection = post.isCollection

                    updateCollectionState(false)
                }
                else -> {}
            }
        }

        RxBus.get().register(CommentChangeEvent::class.java).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).subscribe {
            val comment = it.commentBean
            // 过滤自己触发的事件
            if (it.count == CommentChangeEvent.SELF_COUNT) {
                return@subscribe
            }
            val type = it.type
            when(type) {
                // Comments created on this screen arrive with SELF_COUNT and are skipped above,
                // because onCommentSucceeded has already inserted them.
                CommentAction.CREATE -> {
                    // 过滤非当前帖子推送的事件
                    if (comment.postId != this.post.id) {
                        return@subscribe
                    }
                    // 当评论关闭时，评论区就不进行更新了
                    if (commentLocked) {
                        return@subscribe
                    }

                    insertComment(comment)

                    post.commentCount++
                    updateCommentTitle()
                }
                // Also reached by this screen's own deletes, because confirmDeleteComment posts
                // with count 0 rather than SELF_COUNT; that is how the row is removed and the
                // count lowered here.
                CommentAction.DELETE -> {
                    removeComment(comment)

                    post.commentCount--
                    updateCommentTitle()
                }
                CommentAction.UP_CHANGE -> {
                    // Found by CommentBean equality, and only top-level comments in datas are
                    // searched; replies nested in a parent's child list are not updated here.
                    val indexOf = datas.indexOf(comment)
                    if (indexOf >= 0) {
                        datas[indexOf].isUp = comment.isUp
                        datas[indexOf].upCount = comment.upCount
                        adapter.notifyItemChanged(indexOf)
                    }
                }
            }
        }

        // Also receives the event followAuthor posts on success, which sets isFollow again and
        // refreshes the button.
        RxBus.get().register(UserEvent::class.java).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).subscribe {
            if (it.user.isUser(post.user)) {
                post.user.isFollow = it.user.isFollow
                updateFollowButton()
            }
        }

        bindPostHeader()
    }

    /**
     * Both early returns skip the dialog. The repeat-click check is keyed on btnAddComment even
     * when a comment menu's reply item is what triggered it.
     */
    private fun openReply(replyComment: CommentBean?) {
        if (!InputValidator.checkLoggedInCurrent()) return

        if (btnAddComment.isRepeatClick(1000)) return

        val dialog = SendContentDialog()
        dialog.setHint(if (replyComment == null) "说点什么吧~" else "回复： ${replyComment.user.displayNick}")
        // A null replyComment matches a null replyTarget, so a top-level draft is restored for the
        // next top-level comment but not for a reply, and the reverse.
        dialog.setInitialContent(if (replyComment == replyTarget) draftText else "")
        dialog.setSelectedMedia(if (replyComment == replyTarget) draftMedia else null)

        dialog.setListener(SendContentListener(this, replyComment))

        // 取消时保留草稿，下次回复同一对象时恢复
        dialog.setOnCancelListener {
            replyTarget = replyComment
            draftText = dialog.content
            draftMedia = dialog.selectedMedia
        }

        dialog.showIn(this)
    }

    private fun clearDraft() {
        draftText = null
        replyTarget = null
        draftMedia = null
    }

    fun sendComment(text: String, imagePath: String?, replyComment: CommentBean?) {
        ForumRepository.sendComment(text, imagePath, post.id, replyComment).compose(delayedCancel())
                .subscribe(object : ErrorObserver<CommentBean>(this) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        onCommentFailed(replyComment, e.message)
                    }

                    override fun onNext(result: CommentBean) {
                        super.onNext(result)
                        onCommentSucceeded(result, replyComment)
                    }
                })
    }

    /**
     * With no server message, the toast depends on whether this was a top-level comment or a
     * reply. The reply dialog is then reopened for the same target.
     */
    fun onCommentFailed(replyComment: CommentBean?, message: String?) {
        hideLoadingDialog()
        if (message == null) {
            if (replyComment == null) {
                Toaster.show("评论失败")
            } else {
                Toaster.show("回复失败")
            }
        } else {
            Toaster.show(message)
        }
        openReply(replyComment)
    }

    /**
     * A top-level comment collapses the app bar and calls super.scrollToPosition, which skips this
     * class's override that would expand the bar again.
     */
    private fun onCommentSucceeded(result: CommentBean, replyComment: CommentBean?) {
        hideLoadingDialog()
        if (replyComment == null) {
            Toaster.showSuccess("评论成功")
            val behavior = (layoutAppbar.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? FlingFixBehavior
            behavior?.e()
            layoutAppbar.setExpanded(false)
            super.scrollToPosition(10)
        } else {
            Toaster.showSuccess("回复成功")
        }
        clearDraft()
        // Posted with SELF_COUNT so this screen's own CREATE handler ignores it; the insert and
        // count change below are the only local update.
        RxBus.get().post(CommentChangeEvent(result, CommentAction.CREATE, CommentChangeEvent.SELF_COUNT))
        insertComment(result)
        post.commentCount++
        updateCommentTitle()
        updateStatus(false)
    }

    private fun insertComment(comment: CommentBean) {
        updateCommentList(comment, true)
    }

    fun removeComment(comment: CommentBean) {
        updateCommentList(comment, false)
    }

    // 子评论挂在顶层父评论下，找不到父评论时按顶层评论处理
    private fun updateCommentList(comment: CommentBean, insert: Boolean) {
        val topParentCommentId = comment.topParentCommentId
        if (topParentCommentId != null) {
            val parent = datas.firstOrNull { it.id == topParentCommentId }
            if (parent != null) {
                if (insert) {
                    parent.child.add(0, comment)
                    parent.childCount = max(parent.childCount + 1, parent.child.size)
                } else {
                    parent.child.remove(comment)
                    parent.childCount = max(parent.childCount - 1, parent.child.size)
                }
                // The parent row is redrawn as a whole, since its nested replies are drawn inside
                // it.
                adapter.notifyDataChanged(datas.indexOf(parent))
                return
            }
            // Falls through, so a reply whose parent is not loaded is inserted at the top as if it
            // were a top-level comment.
            Logger.warn("没有找到父评论")
        }
        if (insert) {
            datas.add(0, comment)
            adapter.notifyDataInserted(0)
            return
        }
        // Removal matches by CommentBean equality; a comment not found leaves the list and adapter
        // untouched.
        val indexOf = datas.indexOf(comment)
        if (indexOf >= 0) {
            datas.removeAt(indexOf)
            adapter.notifyDataRemoved(indexOf)
        }
    }

    /**
     * Checks run in order and stop at the first failure. A deleted post is also broadcast so other
     * lists drop it. The user check is what lets later code use post.user!! safely.
     */
    private fun validatePost(post: PostBean): Boolean {
        if (!post.isSupportType()) {
            Toaster.showErrorResAfter(R.string.toast_error_unsupport, 200)
            return false
        }
        if (post.isDeleted()) {
            RxBus.get().post(PostChangeEvent(post, PostAction.DELETE))
            Toaster.showErrorResAfter(R.string.toast_error_post_deleted, 400)
            return false
        }

        if (post.user == null || TextUtils.isEmpty(post.user!!.uid)) {
            val content = "动态暂时无法打开,请联系管理员"
            Toaster.showErrorAfter(content, 200)
            return false
        }
        return true
    }

    /**
     * Re-run whenever post is replaced: by initView, by INFO events and after loadPostDetail. Each
     * step reads the current post, so they must run after the assignment.
     */
    private fun bindPostHeader() {
        val author = post.user!!

        ivAvatar.run {
            setOptionsByName(ImageShape.AVATAR)
            displayMediaAtLayoutSize(author.imgMedia)
        }

        tvNick.run {
            text = author.createNickTitleAttr(paint)
        }

        bindPostInfo()

        val location = post.displayLocation
        if (location.isNullOrBlank()) {
            layoutLocation.gone()
        } else {
            layoutLocation.visible()
            tvLocation.text = location
        }

        if (post.content.isNullOrEmpty()) {
            tvContent.gone()
        } else {
            tvContent.visible()
            tvContent.setSourceText(post.content)
        }

        bindPhotos()


        icHot.visibility = if (post.isHot) View.VISIBLE else View.GONE

        updateUpList()

        updateCollectionState(false)

        updateCommentTitle()

        updateSortLabel()

        updateFollowButton()
    }

    /**
     * The date is set first and the device name appended, so calling this again redraws the text
     * from scratch instead of appending twice.
     */
    private fun bindPostInfo() {
        tvInfo.text = DateUtils.formatRelativeTime(post.createTime)

        post.phoneName?.let {
            tvInfo.append("${"   来自 $it"}")
        }
    }

    private fun bindPhotos() {
        val images = post.photoMedias
        if (images.isNullOrEmpty()) {
            photoView.gone()
        } else {
            photoView.visible()
            // A single image gets an explicit size from ImageSizeParams; with several images the
            // grid's own sizing is used.
            if (images.size == 1) {
                val size = ImageSizeParams(images[0])
                photoView.setDefaultSize(size.dstRect.width(), size.dstRect.height())
            }
            val adapter = NineGridAdapter(photoView, images)
            photoView.setAdapter(adapter)
        }
    }


    /**
     * Replaces post with the server copy, rebinds it, and then broadcasts INFO after a 30 delay
     * with SELF_COUNT so this screen's own subscriber ignores it.
     */
    private fun loadPostDetail() {
        ForumRepository.getPostById(post.id).compose(delayedCancel()).subscribe(object : ErrorObserver<PostBean>(this) {

            override fun onNext(result: PostBean) {
                super.onNext(result)
                post = result

                bindPostHeader()

                TaskRunner.runDelayedOnMain(30) {
                    RxBus.get().post(PostChangeEvent(post, PostAction.INFO, PostChangeEvent.SELF_COUNT))
                }

                // loadComments returns at once when comments are locked, so this request ends the
                // refresh on both success and error.
                if (commentLocked) {
                    finishRefresh(-1, false)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (commentLocked) {
                    finishRefresh(-1, false)
                }
            }

            // 当帖子已经被删除后
            override fun isSilentError(code: Int, desc: String?): Boolean {
                // Code 3500 is handled as a deleted post: the deletion is broadcast and the screen
                // closed. It returns true only when there is a description to show; otherwise the
                // base handling also runs.
                if (code == 3500) {
                    RxBus.get().post(PostChangeEvent(post, PostAction.DELETE))
                    onBackPressed()
                    if (!desc.isNullOrEmpty()) {
                        Toaster.showErrorAfter(desc, 400)
                        return true
                    }
                }
                return super.isSilentError(code, desc)
            }
        })
    }

    private fun updateSortLabel() {
        if (isScoreSorting) {
            tvCommentSort.text = "按热度"
        } else {
            tvCommentSort.text = "按时间"
        }
    }

    /**
     * Either choice stores the new order, updates the label and reloads from page 0, even when the
     * same order is picked again.
     */
    private fun showSortPopup() {
        val popup = ListPopup(this, 1)
        popup.addItem("按时间") {
            isScoreSorting = false
            updateSortLabel()
            loadComments(0)
        }
        popup.addItem("按热度") {
            isScoreSorting = true
            updateSortLabel()
            loadComments(0)
        }
        popup.setPreferredDirection(0)
        popup.setOffsetYDown(DensityUtils.dp2px(20f))
        popup.setOffsetYUp(DensityUtils.dp2px(-20f))
        popup.setEdgeMarginY(DensityUtils.dp2px(20f))
        popup.show(tvCommentSort)
    }


    private fun updateCollectionState(animated: Boolean) {
        // Shown as collected only when logged in, so a stale flag from the server is not displayed
        // after logout.
        layoutCollection.setChecked(post.isCollection && UserSession.isLoggedIn(), animated)
    }

    /**
     * The request is chosen from the state before the flip. The flag and UI change at once, and a
     * failed request flips them back.
     */
    private fun toggleCollection() {
        if (!InputValidator.checkLoggedInCurrent()) return
        if (!InputValidator.checkNetworkAvailable()) return

        val o = if (post.isCollection) {
            GuiguiApi.removeCollection(0, post.id)
        } else {
            GuiguiApi.addCollection(0, post.id)
        }

        post.isCollection = !post.isCollection
        updateCollectionState(true)

        o.bindToLifecycle(this).subscribe(object : ErrorObserver<Void>(this) {
            override fun onError(e: Throwable) {
                super.onError(e)
                post.isCollection = !post.isCollection
                updateCollectionState(true)
            }

            override fun onNext(v: Void) {
                super.onNext(v)
                // SELF_COUNT keeps this screen's own subscriber from applying the change a second
                // time.
                RxBus.get().post(PostChangeEvent(post, PostAction.COLLECTION_CHANGE, PostChangeEvent.SELF_COUNT))
            }
        })
    }

    /**
     * Optimistic like: updateLocalUp is applied before the request and again on error. Because it
     * is its own inverse, the second call restores the earlier state.
     */
    private fun toggleLike() {
        if (!InputValidator.checkLoggedInCurrent()) return
        if (!InputValidator.checkNetworkAvailable()) return

        val o = if (post.isUp) {
            ForumRepository.cancelUpPost(post.id)
        } else {
            ForumRepository.upPost(post.id)
        }

        updateLocalUp()
        updateUpList(true)

        o.bindToLifecycle(this).subscribe(object : ErrorObserver<Void>(this) {
            override fun onError(e: Throwable) {
                super.onError(e)
                updateLocalUp()
                updateUpList(true)
            }

            override fun onNext(v: Void) {
                super.onNext(v)
                RxBus.get().post(PostChangeEvent(post, PostAction.UP_CHANGE, PostChangeEvent.SELF_COUNT))
            }
        })
    }

    /**
     * Example: upCount 3 and not liked becomes liked, upCount 4, with the current user added at
     * index 0. Calling it again gives not liked, upCount 3, and the user's entry removed. Unliking
     * at 0 stays at 0 through the max clamp.
     */
    private fun updateLocalUp() {
        post.isUp = !post.isUp

        // Any entry by the current user is removed first, so toggling never leaves two self
        // entries.
        post.postUpList.removeAll {
            it.user.isSelf
        }

        if (!post.isUp) {
            post.upCount = post.upCount - 1
            post.upCount = max(post.upCount, 0)
        } else {
            post.upCount = post.upCount + 1

            val upItem = ResourceUp()
            // Placeholder like entry built only on the client; it holds the current user so the
            // avatar row can show them at once.
            upItem.id = "0"
            upItem.clap = 0
            upItem.user = UserSession.getUser()
            upItem.resourceId = post.id
            post.postUpList.add(0, upItem)

        }
    }

    /**
     * Shows up to three avatars in list order, so a like just added at index 0 appears first. The
     * caption names only the first liker and switches to the plural phrase when there is more than
     * one.
     */
    private fun updateUpList(animate: Boolean = false) {
        btnUp.isSelected = post.isUp && UserSession.isLoggedIn()

        if (animate) {
            // Must run before the visibility changes below, so that they are animated.
            TransitionManager.beginDelayedTransition(layoutUp)
        }

        val upList = post.postUpList
        if (upList.isNullOrEmpty()) {
            layoutUp.gone()
            ivUser1.gone()
            ivUser2.gone()
            ivUser3.gone()
        } else {
            layoutUp.visible()

            ivUser1.run {
                visibility = if (upList.size >= 1) View.VISIBLE else View.GONE
            }
            ivUser2.run {
                visibility = if (upList.size >= 2) View.VISIBLE else View.GONE
            }
            ivUser3.run {
                visibility = if (upList.size >= 3) View.VISIBLE else View.GONE
            }

            if (ivUser1.visibility == View.VISIBLE) {
                ivUser1.setOptionsByName(ImageShape.AVATAR)
                ivUser1.displayMediaAtLayoutSize(upList[0].user.imgMedia)
            }
            if (ivUser2.visibility == View.VISIBLE) {
                ivUser2.setOptionsByName(ImageShape.AVATAR)
                ivUser2.displayMediaAtLayoutSize(upList[1].user.imgMedia)
            }
            if (ivUser3.visibility == View.VISIBLE) {
                ivUser3.setOptionsByName(ImageShape.AVATAR)
                ivUser3.displayMediaAtLayoutSize(upList[2].user.imgMedia)
            }

            if (upList.size > 1) {
                tvUpInfo.text = "${upList.first().user.displayNick}和其他龟友点赞了"
            } else {
                tvUpInfo.text = "${upList.first().user.displayNick}点赞了"
            }
        }
    }

    /**
     * The number is appended only above 10. For example, 8 comments show just the label, and 11
     * show the label followed by 11.
     */
    fun updateCommentTitle() {
        tvCommentTitle.text = "评论 "
        if (post.commentCount > 10) {
            tvCommentTitle.append("${post.commentCount}")
        }
    }

    private fun updateFollowButton() {
        val user = post.user!!
        btnFollow.run {
            // && binds tighter than ||, so this reads as (logged in and following) or own post or
            // official account. INVISIBLE keeps the button's space in the layout.
            visibility = if (UserSession.isLoggedIn() && user.isFollow || user.isSelf || user.isOfficialAccount) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * Optimistic follow: the button hides at once and comes back if the request fails. There is no
     * unfollow path here.
     */
    private fun followAuthor() {
        if (!InputValidator.checkLoggedInCurrent()) return
        if (!InputValidator.checkNetworkAvailable()) return

        post.user.isFollow = true
        updateFollowButton()

        GuiguiApi.followUser(post.user.uid).bindToLifecycle(this).subscribe(object : ErrorObserver<Void>(this) {
            override fun onError(e: Throwable) {
                super.onError(e)
                post.user.isFollow = false
                updateFollowButton()
            }

            override fun onNext(t: Void) {
                super.onNext(t)
                RxBus.get().post(UserEvent(post.user))
            }
        })
    }

    /**
     * Last app bar offset seen; the -1 start differs from the 0 of a fully expanded bar, so the
     * first callback always runs.
     */
    private var scrollOffset = -1

    /**
     * Deletes only after confirmation. The UI update comes from the DELETE event this posts, with
     * count 0, which reaches this screen's own handler.
     */
    private fun confirmDeleteComment(comment: CommentBean) {
        ConfirmDialog().apply {
            setMessage("确定删除？")
            setConfirmText("确定")
            setCancelText("取消")
            setCallback(object : ConfirmDialog.ConfirmCallback {
                override fun interceptConfirm(): Boolean {
                    ForumRepository.deleteComment(comment.id).compose(this@PostDetailActivity.delayedCancel())
                            .subscribe(object : DelayedObserver<Void>(this@PostDetailActivity) {
                                override fun onNext(t: Void) {
                                    super.onNext(t)
                                    RxBus.get().post(CommentChangeEvent(comment, CommentAction.DELETE, 0))
                                }
                            })
                    return false
                }

                override fun onCancel() {}
            })
            showIn(this@PostDetailActivity)
        }
    }

    /**
     * With index mapping as in showMoreMenu: the comment author gets 0 reply, 1 copy, 2 delete.
     * Others get 0 reply, 1 copy, 2 report, and 3 delete when they own the post or are an
     * administrator.
     */
    private fun showCommentMenu(selectComment: CommentBean) {
        val user = selectComment.user
        val isUser = user.isSelf
        val sheet = com.qmuiteam.qmui.widget.dialog.b.e_2(this)
        sheet.addItem("回复")
        sheet.addItem("复制")
        if (!isUser) {
            sheet.addNegativeItem("举报")
        }
        if (isUser || this.post.user.isSelf) {
            sheet.addNegativeItem("删除")
        } else if (UserSession.getUser()?.administrator == true) {
            sheet.addNegativeItem("删除(管理员)")
        }
        sheet.c(true)
        sheet.a("${selectComment.user.displayNick}: ${selectComment.content}")
        sheet.a(true)
        sheet.b(true)
        sheet.setOnSheetItemClickListener { dialog, _, index, _ ->
            dialog.dismiss()
            when (index) {
                0 -> {
                    openReply(selectComment)
                }
                1 -> {
                    StringUtils.copyToClipboard(App.instance, selectComment.content)
                    Toaster.showRes(R.string.str_copy_success)
                }
                2 -> {
                    // At index 2 a non-author always sees report, since report is added before
                    // delete.
                    if (isUser) {
                        confirmDeleteComment(selectComment)
                    } else {
                        ViewUtils2.showReportDialog(this, ReportType.COMMENT, selectComment.id.toString())
                    }
                }
                3 -> confirmDeleteComment(selectComment)
            }
        }

        sheet.build().show()
    }

    override fun onStatusViewCreated(statusView: CommonStatusView) {
        super.onStatusViewCreated(statusView)
        statusView.setEmptyContent("暂无评论", "", R.drawable.ic_empty_content)
    }

    /**
     * Comment rows are built with SELF_COUNT, and tapping a row opens its action sheet.
     */
    override fun setupAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter) {
        val commentItem = CommentItem(from = CommentChangeEvent.SELF_COUNT)
        commentItem.setOnItemClickListener { item, _, _ ->
            showCommentMenu(item as CommentBean)
        }
        adapter.addItemFactory(commentItem)
    }

    /**
     * Expands the app bar before scrolling, so the post header is visible again;
     * onCommentSucceeded avoids this by calling super directly.
     */
    override fun scrollToPosition(position: Int) {
        val behavior = (layoutAppbar.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? FlingFixBehavior
        behavior?.e()
        layoutAppbar.setExpanded(true)
        super.scrollToPosition(position)
    }

    override fun getLayoutId() = R.layout.activity_post_detail

    override fun initData(savedInstanceState: Bundle?) {
        j.b(this)
        titleBar.setTitle("详情")
        titleBar.addLeftBackImageButton().a {
            onBackPressed()
        }
        titleBar.addRightImageButton(R.drawable.ic_discuss_more, R.id.right_button_more).a {
            showMoreMenu()
        }
        titleBar.a {
            scrollToPosition(10)
        }

        btnUp.enableTouchScaleAnim()
        btnUp.a {
            toggleLike()
        }

        btnFollow.enableTouchScaleAnim()
        btnFollow.a {
            followAuthor()
        }

        btnAddComment.enableTouchScaleAnim()
        btnAddComment.a {
            openReply(null)
        }

        layoutCollection.enableTouchScaleAnim()
        layoutCollection.a {
            toggleCollection()
        }

        btnShare.enableTouchScaleAnim()
        btnShare.a {
            sharePost()
        }

        tvCommentSort.enableTouchScaleAnim()
        tvCommentSort.a {
            showSortPopup()
        }

        // Both cases switch to the share layout: comments closed for everyone (2), or state 1 seen
        // by someone other than the author.
        if (post.commentState == 2) {
            setupCommentClosedState()
        } else if (post.commentState == 1 && !post.user.isSelf) {
            setupCommentClosedState()
        }

        ivAvatar.enableTouchScaleAnim()
        ivAvatar.a {
            OtherCenterActivity.launch(this@PostDetailActivity, post.user!!, ivAvatar)
        }

        // Only the author can open the full list of likes; anyone else gets a shake animation.
        layoutUp.enableTouchScaleAnim()
        layoutUp.a {
            if (!post.user.isSelf) {
                layoutUp.shakeAnim()
            } else {
                val intent = Intent(this, PostUpListActivity::class.java)
                intent.putExtra("android.intent.extra.data", post)
                startActivity(intent)
            }
        }


        // Example: at percent 0.05 the title shadow is 0.15. From 0.1 to 0.9 it stays at 0.3. At
        // 0.95, v is 0.5, so both shadows are 0.15. At 1 the title shadow is 0 and the comment
        // shadow 0.3, handing the shadow over to the comment header.
        layoutAppbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
                if (scrollOffset == verticalOffset) return

                scrollOffset = verticalOffset

                val offsetAbs = abs(verticalOffset)
                val percent = offsetAbs / layout.totalScrollRange.toFloat()
                if (percent < 0.1) {
                    titleBarShadow.alpha = (percent * 0.3f) / 0.1f
                    commentShadow.alpha = 0f
                } else if (percent < 0.9f) {
                    titleBarShadow.alpha = 0.3f
                    commentShadow.alpha = 0f
                } else {
                    val v = (1f - percent) / (1f - 0.9f)
                    titleBarShadow.alpha = 0.3f * v
                    commentShadow.alpha = 0.3f * (1f - v)
                }

                // A fully expanded bar redraws the date line, which refreshes the relative time.
                if (percent == 0f) {
                    bindPostInfo()
                }
            }
        })


        // Used only in the share layout. Scrolling 0 to 100 fades the title shadow in linearly to
        // 0.3; for example, a scrollY of 50 gives 0.15.
        layoutScrollView.setOnScrollChangeListener(androidx.core.widget.NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val alpha = min(scrollY, 100) / 100.0f
            titleBarShadow.run {
                if (alpha < 1) {
                    titleBarShadow.alpha = 0.3f * alpha
                } else {
                    titleBarShadow.alpha = 0.3f
                }
            }
        })
    }

    companion object {
        // The name the callers reach start under.
        val launcher get() = this

        /**
         * The post goes under the same extra key that checkAccess reads; the enter animation is
         * played after startActivity.
         */
        fun start(activity: BaseActivity, postBean: PostBean) {
            val intent = Intent(activity, PostDetailActivity::class.java)
            intent.putExtra("android.intent.extra.data", postBean)
            activity.startActivity(intent)
            activity.animateEnterFromRight()
        }
    }
}
