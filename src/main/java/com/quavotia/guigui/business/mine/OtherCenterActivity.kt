/*
 * Shows another user's profile page: a collapsing header with avatar, nickname, title badge, sex
 * icon and signature sits above a paged list of that user's posts, with follow, private message,
 * report and blacklist actions. The user arrives as a serialized extra from launch and is checked
 * and stored by checkAccess. Later, loadUser replaces it with a server copy, after which
 * computeItemCount redraws the header. Posts live in the posts list: loadPosts fills it page by
 * page using the last post's createTime as the cursor, and handlePostChange edits it in place on
 * bus events. The top bar starts transparent with white icons and fades to opaque as the app bar
 * collapses.
 */
package com.quavotia.guigui.business.mine

import android.animation.TypeEvaluator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.google.android.material.appbar.AppBarLayout
import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.qqface.QMUIQQFaceView
import com.qmuiteam.qmui.util.j
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.quavotia.guigui.R
import com.quavotia.guigui.ViewIds
import com.quavotia.guigui.api2.ApiRequests
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.base.BaseRecyclerFragment
import com.quavotia.guigui.base.Named
import com.quavotia.guigui.business.forum.item.PostItem
import com.quavotia.guigui.business.forum.item.UnsupportedPostItem
import com.quavotia.guigui.business.forum.view.SendContentDialog
import com.quavotia.guigui.event.UserEvent as FollowUserChangeEvent
import com.quavotia.guigui.event.PostAction
import com.quavotia.guigui.event.PostEvent as PostChangeEvent
import com.quavotia.guigui.event.UserEvent as UserChangeEvent
import com.quavotia.guigui.report.ReportType
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.dialog.ConfirmDialog
import com.quavotia.guigui.component.picture.model.PictureMedia
import com.quavotia.guigui.component.utils.ListUtils
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.extensions.createColorNickAttr
import com.quavotia.guigui.extensions.createUserTitleIconAttr
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.isDefriend
import com.quavotia.guigui.extensions.isOfficialAccount
import com.quavotia.guigui.extensions.isSupportType
import com.quavotia.guigui.extensions.nickDisplay
import com.quavotia.guigui.extensions.shakeAnim
import com.quavotia.guigui.model.entity.MessageBoardBean
import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.model.entity.form.PostBean
import com.quavotia.guigui.image.request.ImageLoaderConfig
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.helper.preview.ImagePreview
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.utils.InputValidator
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.TaskRunner
import com.quavotia.guigui.utils.ViewUtils2 as ViewUtils
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindUntilEvent
import e.a.v
import kotlin.math.abs

class OtherCenterActivity : BaseRecyclerFragment(), Named {

    /**
     * Opens the profile only for a user other than the signed-in one; for the user's own account
     * it shakes the tapped view, if one was given, and starts nothing.
     */
    companion object Launcher {
        fun launch(activity: BaseActivity, user: User, sharedReference: View?) {
            if (user.isSelf) {
                sharedReference?.shakeAnim()
            } else {
                val intent = Intent(activity, OtherCenterActivity::class.java)
                // checkAccess reads this same extra key back with getSerializableExtra, so the key
                // must match in both places and User must round-trip as a Serializable.
                intent.putExtra("android.intent.extra.userInfo", user)
                activity.startActivity(intent)
                // Paired with animateEnterFromLeft in onExit, so the page slides in from the right
                // and leaves the same way.
                activity.animateEnterFromRight()
            }
        }
    }

    /**
     * Title view returned by the top bar's setTitle. Its isSelected flag records whether the
     * collapsed-bar title is currently shown, and its alpha drives the whole bar in
     * updateTitleAlpha.
     */
    private lateinit var tvTitleBarTitle: QMUIQQFaceView
    private lateinit var backButton: ImageView
    private lateinit var menuButton: ImageView
    /**
     * Set in checkAccess before anything else reads it; loadUser swaps in the server copy, and the
     * follow and blacklist handlers change its fields directly.
     */
    private lateinit var user: User
    /**
     * Backing list handed to the adapter. loadPosts and handlePostChange change it and then send
     * the matching adapter notification with the same index, so list and adapter positions stay
     * aligned.
     */
    private var posts = ArrayList<PostBean>()
    /**
     * Blends white into the dark icon colour according to the title's current alpha.
     */
    private val colorEvaluator: TypeEvaluator<Int> = ArgbEvaluatorCompat.getInstance()
    /**
     * Uses the uid as the screen name, so it needs checkAccess to have set user first.
     */
    override fun getName(): String =
        user.uid

    override fun getLayoutId() = R.layout.activity_other_center

    /**
     * The follow button is hidden for the user's own account and for official accounts; otherwise
     * its selected state mirrors isFollow.
     */
    private fun updateFollowButton() {
        if (user.isSelf || user.isOfficialAccount) {
            findViewById<QMUIRoundButton>(ViewIds.btnFollow).visibility = GONE
        } else {
            findViewById<QMUIRoundButton>(ViewIds.btnFollow).isSelected =
                user.isFollow
            findViewById<QMUIRoundButton>(ViewIds.btnFollow).visibility = VISIBLE
        }
    }

    private fun toggleBlacklist() {
        val uid = user.uid
        // Sends 1 when the user is not defriended and 0 when they are. The local defriend flag
        // flips only after the request succeeds, so a failed request leaves the menu label
        // unchanged.
        ApiRequests.followUser(uid, if (!user.isDefriend()) 1 else 0)
            .compose(bindUntilDestroy())
            .subscribe(object : DelayedObserver<Void>(this, true) {
                override fun onNext(t: Void) {
                    super.onNext(t)
                    if (user.isDefriend()) {
                        user.defriend = 0
                        Toaster.show("解除成功")
                    } else {
                        user.defriend = 1
                        Toaster.show("成功将Ta加入黑名单")
                    }
                }
            })
    }

    private fun loadUser() {
        GuiguiApi.getUserInfo(user.uid)
            .compose(bindUntilDestroy())
            .subscribe(object : ErrorObserver<User>(this) {
                override fun onNext(t: User) {
                    super.onNext(t)
                    // Replaces the whole User object, then redraws the header from it.
                    user = t
                    computeItemCount()
                }
            })
    }

    private fun toggleFollow() {
        // No request is made unless checkLoggedInCurrent passes.
        if (!InputValidator.checkLoggedInCurrent()) {
            return
        }
        // next is the follow state that is stored once the request succeeds; the button changes
        // only then, not before the reply.
        val next: Boolean
        val observable: v<Void>
        if (user.isFollow) {
            next = false
            observable = v.wrap(GuiguiApi.blockUser(user.uid))
        } else {
            next = true
            observable = v.wrap(GuiguiApi.followUser(user.uid))
        }
        observable
            .bindToLifecycle(this)
            .subscribe(object : DelayedObserver<Void>(this) {
                override fun onNext(value: Void) {
                    super.onNext(value)
                    user.isFollow = next
                    updateFollowButton()
                    // Broadcasts the change so other subscribers can sync, including this screen's
                    // own subscriber in initView.
                    RxBus.get().post(FollowUserChangeEvent(user))
                }
            })
    }

    /**
     * The sheet has two items. Position 0 is the first one added, the report entry; any other
     * position is the blacklist entry, whose label and action depend on the defriend state at
     * build time.
     */
    private fun showMoreMenu() {
        val builder = com.qmuiteam.qmui.widget.dialog.b.e_2(this)
        builder
            .apply {
                addItem("举报")
                addItem(if (user.isDefriend()) "解除黑名单" else "加入黑名单")
                c(true)
                a(true)
                b(true)
                setOnSheetItemClickListener { dialog, _, position, _ ->
                    dialog.dismiss()
                    // Login is checked after the sheet is dismissed, so a tap while signed out
                    // just closes it.
                    if (!InputValidator.checkLoggedInCurrent()) {
                        return@setOnSheetItemClickListener
                    }
                    if (position == 0) {
                        ViewUtils.showReportDialog(this@OtherCenterActivity, ReportType.USER, user.uid)
                    } else {
                        // Removing someone from the blacklist runs at once, while adding goes
                        // through a ConfirmDialog first.
                        if (user.isDefriend()) {
                            toggleBlacklist()
                        } else {
                            val dialog =
                                ConfirmDialog()
                            dialog.setMessage("确定把Ta加入黑名单?")
                                .setConfirmText("立即")
                                .setCancelText("先不要了")
                                .setCallback(object : ConfirmDialog.ConfirmCallback {
                                    // Starts the blacklist request when the user confirms, then
                                    // returns false.
                                    override fun interceptConfirm(): Boolean {
                                        toggleBlacklist()
                                        return false
                                    }

                                    override fun onCancel() {

                                    }
                                })
                            // Back presses and outside touches do not close it, so only the two
                            // buttons do.
                            dialog.setCancelable(false)
                            dialog.showIn(this@OtherCenterActivity)
                        }
                    }
                }
                build().show()
            }
    }

    /**
     * Draft of the private message. It is kept across a cancel or a failed send, so reopening the
     * dialog restores it, and it is cleared only after a successful send.
     */
    private var messageContent: String? = null
    private fun showMessageDialog() {
        if (!InputValidator.checkLoggedInCurrent()) {
            return
        }
        // Messaging is allowed only when guestBookState is 0; any other value shows an error and
        // stops.
        if (user.guestBookState != 0) {
            Toaster.showError("对方已关闭留言功能")
            return
        }
        val dialog = SendContentDialog()
        dialog.setHint("给${user.nickDisplay()}私信")
        dialog.setInitialContent(messageContent)
        dialog.setImageEnabled(false)
        dialog.setListener(object : SendContentDialog.OnSendListener {
            override fun onSend(view: SendContentDialog, content: String, media: PictureMedia?) {
                // Saved before sending so that the onError path can reopen the dialog with the
                // same text.
                messageContent = content
                view.dismiss()
                showLoading()
                GuiguiApi
                    .postGuestBook(user.uid, content)
                    .compose(bindUntilDestroy())
                    .subscribe(object : DelayedObserver<MessageBoardBean>(this@OtherCenterActivity) {
                        override fun onError(t: Throwable) {
                            super.onError(t)
                            // Reopens the dialog filled with messageContent; this repeats the
                            // login and guest-book checks.
                            showMessageDialog()
                        }

                        override fun onNext(messageBoardBean: MessageBoardBean) {
                            super.onNext(messageBoardBean)
                            messageContent = null
                            Toaster.show("私信成功")
                        }
                    })
            }
        })
        // Cancelling keeps whatever was typed as the draft.
        dialog.setOnCancelListener {
            messageContent = dialog.getContent()
        }
        dialog.showIn(this@OtherCenterActivity)
    }

    /**
     * Rejects the page when the extra is missing, is not a User, or has an empty uid. Otherwise it
     * stores user before deferring to the base check, which is what lets user be lateinit.
     */
    override fun checkAccess(): Boolean {
        val extra = intent.getSerializableExtra("android.intent.extra.userInfo")
        if (extra is User) {
            if (TextUtils.isEmpty(extra.uid)) {
                return false
            }
            user = extra
            return super.checkAccess()
        }
        return false
    }

    override fun onFirstFocus() {
        super.onFirstFocus()
        // The first load is deferred by 200 ms and runs on the main thread.
        TaskRunner.runDelayedOnMain(200L) {
            loadData(false)
        }
    }

    /**
     * Reloads the first page of posts and the profile; the two requests complete independently of
     * each other.
     */
    override fun onRefresh() {
        loadPosts(false)
        loadUser()
    }

    /**
     * Redraws the whole header from user: title, avatar, nickname, title badge, sex icon,
     * signature, message-board and follow buttons. It runs from initView and after each loadUser,
     * so every step sets both the shown and the hidden state.
     */
    fun computeItemCount() {
        // Reassigns tvTitleBarTitle to the view that setTitle returns, and copies its text into
        // the large title inside the header.
        tvTitleBarTitle = findViewById<QMUITopBarLayout>(ViewIds.titleBar).setTitle("${user.nickDisplay()}的主页")
        findViewById<QMUIQQFaceView>(ViewIds.tvSpeedTitle).text =
            tvTitleBarTitle.text
        findViewById<HiGuiGuiImageView>(ViewIds.ivAvatar).setOptionsByName(ImageShape.AVATAR)
        findViewById<HiGuiGuiImageView>(ViewIds.ivAvatar).displayMediaAtLayoutSize(user.imgMedia)
        findViewById<EmojiconTextView>(ViewIds.tvNick).text =
            user.createColorNickAttr()
        val userTitle = user.createUserTitleIconAttr(findViewById<EmojiconTextView>(ViewIds.tvNick).paint)
        // The badge line is hidden when the built attribute text is blank.
        if (userTitle.isBlank()) {
            findViewById<EmojiconTextView>(ViewIds.tvInfo).visibility = GONE
        } else {
            findViewById<EmojiconTextView>(ViewIds.tvInfo).visibility = VISIBLE
            findViewById<EmojiconTextView>(ViewIds.tvInfo).text = userTitle
        }
        // A null sex or any value other than 0 gets the male icon, and only 0 gets the female
        // icon. For example, sex = 1 or null gives man, and sex = 0 gives woman.
        if (user.sex == null || user.sex != 0) {
            findViewById<ImageView>(ViewIds.icSex).setImageResource(R.drawable.ic_sex_man_info)
        } else {
            findViewById<ImageView>(ViewIds.icSex).setImageResource(R.drawable.ic_sex_woman_info)
        }
        if (user.profile.isNullOrBlank()) {
            findViewById<EmojiconTextView>(ViewIds.tvSign).visibility = GONE
        } else {
            findViewById<EmojiconTextView>(ViewIds.tvSign).visibility =
                VISIBLE
            findViewById<EmojiconTextView>(ViewIds.tvSign).text =
                user.profile
        }
        // Selected only when guestBookState is exactly 1, while showMessageDialog allows sending
        // only when it is 0.
        findViewById<QMUIRoundButton>(ViewIds.btnMessageBoard).isSelected = user.guestBookState == 1
        updateFollowButton()
    }

    override fun onExit() {
        super.onExit()
        animateEnterFromLeft()
    }

    private fun loadPosts(loadMore: Boolean) {
        // Paging cursor: the createTime of the last post held, or 0 for a first page. For example,
        // with 20 posts loaded, a load-more sends posts[19].createTime and asks for 20 more.
        val timestamp = if (loadMore && posts.size > 0) {
            posts[posts.size - 1].createTime
        } else {
            0L
        }
        ForumRepository.getFollowPosts(user.uid, timestamp, 20, loadMore)
            .compose(bindUntilDestroy())
            .subscribe(object : ErrorObserver<List<PostBean>>(this) {
                override fun onNext(data: List<PostBean>) {
                    super.onNext(data)
                    if (loadMore) {
                        // An empty page marks the end of the list.
                        if (data.isEmpty()) {
                            setLoadMoreEnd(true)
                        } else {
                            // mergeLists reports changed and inserted positions, and these are
                            // forwarded as fine-grained adapter notifications instead of resetting
                            // the adapter.
                            ListUtils.mergeLists(posts, data, false, object : ListUtils.MergeListener {
                                override fun onItemChanged(position: Int) {
                                    adapter.notifyItemChanged(position)
                                }

                                override fun onRangeInserted(start: Int, count: Int) {
                                    adapter.notifyItemRangeInserted(start, count)
                                }
                            })
                            setLoadMoreEnd(false)
                        }
                    } else {
                        // A first page replaces the list outright, hands it to the adapter and
                        // turns load-more back on.
                        posts.clear()
                        posts.addAll(data)
                        adapter.setItems(posts)
                        finishRefresh(-1L, false)
                        setLoadMoreEnd(false)
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // A failed load-more only re-notifies the adapter, while a failed refresh
                    // still calls finishRefresh so the refresh state is closed.
                    if (loadMore) {
                        notifyDataChanged()
                    } else {
                        finishRefresh(0L, true)
                    }
                }
            })
    }

    /**
     * Animates the title to fully shown or hidden over 250 ms, and on every frame derives the rest
     * of the bar from the title's current alpha. For example, at alpha 0.5 the background gets
     * (255 × 0.5).toInt() = 127, both icons get the colour halfway between white and 0xFF1C2D3F,
     * and the shadow gets 0.15.
     */
    private fun updateTitleAlpha(alpha: Boolean) {
        tvTitleBarTitle.animate()
            .alpha(if (alpha) 1F else 0F)
            .setDuration(250)
            .setUpdateListener {
                val value = tvTitleBarTitle.alpha
                findViewById<QMUITopBarLayout>(ViewIds.titleBar).setBackgroundAlpha((255 * value).toInt())
                backButton.setColorFilter(
                    colorEvaluator.evaluate(
                        value,
                        Color.WHITE,
                        0xFF1C2D3F.toInt()
                    )
                )
                menuButton.setColorFilter(
                    colorEvaluator.evaluate(
                        value,
                        Color.WHITE,
                        0xFF1C2D3F.toInt()
                    )
                )
                // The shadow tops out at 0.3 when the title is fully shown.
                findViewById<ImageView>(ViewIds.titleBarShadow).setAlpha(value * 0.3F)
            }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A follow change from elsewhere updates the button only when its user matches the one
        // shown here, as judged by isUser.
        RxBus.get().register(FollowUserChangeEvent::class.java)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribe {
                if (it.user.isUser(user)) {
                    user.isFollow = it.user.isFollow
                    updateFollowButton()
                }
            }

        RxBus.get().register(PostChangeEvent::class.java)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribe {
                handlePostChange(it)
            }

        // UserChangeEvent and FollowUserChangeEvent are both aliases of UserEvent, so each such
        // event reaches both subscribers. The follow button is updated above and a full reload
        // starts here, including for the event that toggleFollow posts.
        RxBus.get().register(UserChangeEvent::class.java)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribe {
                loadData(false)
            }
        // Draws the header from the launch copy of user before any server data arrives.
        computeItemCount()
    }

    override fun initData(savedInstanceState: Bundle?) {
        j.b(this)
        backButton = findViewById<QMUITopBarLayout>(ViewIds.titleBar).addLeftBackImageButton()

        backButton.a {
            onBackPressed()
        }
        menuButton = findViewById<QMUITopBarLayout>(ViewIds.titleBar).addRightImageButton(
            R.drawable.ic_discuss_more,
            R.id.right_button_more
        )
        menuButton.a {
            showMoreMenu()
        }
        // When this handler fires, it expands the app bar and scrolls the list to position 8.
        findViewById<QMUITopBarLayout>(ViewIds.titleBar).a {
            findViewById<AppBarLayout>(ViewIds.layoutAppbar).setExpanded(true)
            scrollToPosition(8)
        }
        findViewById<AppBarLayout>(ViewIds.layoutAppbar).addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Shadows the parameter with its absolute value, because AppBarLayout reports
                // collapse as a negative offset.
                val verticalOffset= abs(verticalOffset)
                //更改状态栏透明度
                if (tvTitleBarTitle.isSelected) {
                    if (verticalOffset < 50) {
                        tvTitleBarTitle.isSelected = false
                        updateTitleAlpha(false)
                        j.a(this@OtherCenterActivity)
                    }
                } else {
                    // The 100 show and 50 hide thresholds leave a band where nothing changes, and
                    // isSelected stops the animation from restarting on every callback. For
                    // example, an offset of 120 shows the title, and it stays shown until the
                    // offset drops below 50.
                    if (verticalOffset> 100) {
                        tvTitleBarTitle.isSelected = true
                        updateTitleAlpha(true)
                        j.b(this@OtherCenterActivity)
                    }
                }
            }
        })
        // Initial state, matching what updateTitleAlpha produces at value 0: invisible title and
        // shadow, background alpha 0 and white icons.
        tvTitleBarTitle = findViewById<QMUITopBarLayout>(ViewIds.titleBar).setTitle("${user.nickDisplay()}的主页")
        tvTitleBarTitle.alpha = 0F
        val shadowView = findViewById<ImageView>(ViewIds.titleBarShadow)
            shadowView.alpha = 0F
        findViewById<QMUITopBarLayout>(ViewIds.titleBar).setBackgroundAlpha(0)
        backButton.setColorFilter(Color.WHITE)
        menuButton.setColorFilter(Color.WHITE)

        findViewById<HiGuiGuiImageView>(ViewIds.ivAvatar).options.a(ImageLoaderConfig.circleTransform)
        findViewById<HiGuiGuiImageView>(ViewIds.ivAvatar).a {
            // Opens a preview of the avatar from its media, the last URL this view displayed, and
            // the view itself.
            ImagePreview.launch(
                this@OtherCenterActivity,
                user.imgMedia,
                findViewById<HiGuiGuiImageView>(ViewIds.ivAvatar).getLastDisplayImageUrl(),
                findViewById<HiGuiGuiImageView>(ViewIds.ivAvatar)
            )
        }
        findViewById<QMUIRoundButton>(ViewIds.btnFollow).enableTouchScaleAnim()
        findViewById<QMUIRoundButton>(ViewIds.btnMessageBoard).enableTouchScaleAnim()
        findViewById<QMUIRoundButton>(ViewIds.btnMessageBoard).a {
            showMessageDialog()
        }
        findViewById<QMUIRoundButton>(ViewIds.btnFollow).a {
            toggleFollow()
        }
    }

    override fun setupAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter) {
        // PostItem renders posts, and PostVisibilityFilter covers posts that isSupportType
        // rejects.
        adapter.addFactory(PostItem(PostChangeEvent.source()))
        adapter.addFactory(PostVisibilityFilter())
    }

    /**
     * Matches only PostBean entries whose isSupportType() is false and hands them to
     * UnsupportedPostItem's rendering.
     */
    class PostVisibilityFilter : UnsupportedPostItem() {
        override fun matches(data: Any): Boolean {
            return data is PostBean && !data.isSupportType()
        }
    }

    override fun onStatusViewCreated(statusView: CommonStatusView) {
        statusView.setBackgroundColor(Color.WHITE)
        // Empty-state text and image shown when the user has no posts.
        statusView.setEmptyContent("暂无发布记录", "", R.drawable.ic_empty_publish)
    }

    override fun onLoadMore(adapter: RecyclerAdapter?) {
        super.onLoadMore(adapter)
        // The base handling runs first, then the next page is requested with loadMore = true.
        loadPosts(true)
    }

    /**
     * Each case finds the post with indexOf, that is by PostBean equality, and does nothing when
     * the post is not in this list.
     */
    private fun handlePostChange(event: PostChangeEvent) {
        when (event.type) {
            PostAction.UP_CHANGE -> {
                // Events whose count equals PostChangeEvent.source() are ignored; for any other
                // like change, isUp is copied and that row is refreshed.
                if (event.count == PostChangeEvent.source()) {
                } else {
                    val index = posts.indexOf(event.post)
                    if (index >= 0) {
                        posts[index].isUp = event.post.isUp
                        adapter.notifyItemUpdated(index)
                    }
                }
            }
            PostAction.DELETE -> {
                val index = posts.indexOf(event.post)
                if (index >= 0) {
                    // Removes the post from the backing list first, then notifies the adapter with
                    // the same index.
                    posts.removeAt(index)
                    adapter.notifyItemRemoved(index)
                }
            }
            PostAction.COLLECTION_CHANGE -> {
                val index = posts.indexOf(event.post)
                if (index >= 0) {
                    // Only the stored flag is updated; no row refresh is sent.
                    posts[index].isCollection = event.post.isCollection
                }
            }
            else -> {}
        }
    }
}
