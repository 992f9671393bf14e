/*
 * Shows a paged list of ActivityThirdUser entries with pull-to-refresh, under a title bar that
 * fades in on scroll. onRefresh reloads page 0 into receiverList, and itemCountOf fetches the next
 * page and merges it in, notifying the adapter only for changed or inserted rows. currentPage is
 * advanced before each request and restored if it fails, so a retry asks for the same page.
 * titleView's selected flag holds whether the bar is shown, and updateTitleAlpha runs only when
 * the scroll listener flips that flag.
 */
package com.quavotia.guigui.business.activity

import android.animation.TypeEvaluator
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.animation.ArgbEvaluatorCompat
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.qqface.QMUIQQFaceView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quavotia.guigui.R
import com.quavotia.guigui.ViewIds
import com.quavotia.guigui.api2.ApiRequests
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseRecyclerFragment
import com.quavotia.guigui.base.ScrollListener
import com.quavotia.guigui.business.activity.item.ReceiverWxHeadItem as ReceiverHeadItem
import com.quavotia.guigui.business.activity.item.ReceiverWxItem
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.utils.ListUtils
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.component.widget.refresh.GuiGuiClassHeader
import com.quavotia.guigui.model.entity.activity.ActivityThirdUser
import com.quavotia.guigui.utils.TaskRunner

import com.uber.autodispose.android.lifecycle.ktx.autoDisposable

class ActivityReceiverListActivity : BaseRecyclerFragment() {

    /**
     * Backing list for the adapter; page 0 replaces it and later pages merge into it in place, so
     * its indices match adapter positions.
     */
    private val receiverList = ArrayList<ActivityThirdUser>()
    private lateinit var titleView: QMUIQQFaceView
    private lateinit var backButton: ImageView
    /**
     * Last page requested, starting at 0.
     */
    private var currentPage = 0

    /**
     * Interpolates between two ARGB colors to tint the back button during the fade.
     */
    private val colorEvaluator: TypeEvaluator<Int> = ArgbEvaluatorCompat.getInstance()
    /**
     * Requests 20 entries for the given page and disposes the request at ON_DESTROY. A result for
     * page 0 resets the list and any higher page merges into it.
     */
    private fun loadReceiverPage(page: Int) {
        val lastPage = currentPage
        currentPage = page
        ApiRequests.getThirdUserList(page, 20)
            .autoDisposable(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(object : ErrorObserver<List<ActivityThirdUser>>(this) {
            override fun onResult(t: List<ActivityThirdUser>) {
                super.onResult(t)
                // An empty later page changes nothing in the list, while a non-empty one is merged
                // with per-row adapter notifications before the load-more end flag is cleared.
                if (page > 0) {
                    if (t.isEmpty()) {
                        setLoadMoreEnd(true)
                    } else {
                        ListUtils.mergeLists(receiverList, t, false, object : ListUtils.MergeListener {
                            override fun onItemChanged(index: Int) {
                                getAdapter().notifyItemChanged(index)
                            }

                            override fun onRangeInserted(startPosition: Int, count: Int) {
                                getAdapter().notifyItemRangeInserted(startPosition, count)
                            }
                        })
                        setLoadMoreEnd(false)
                    }
                } else {
                    // Clearing first means a refresh drops every row from earlier pages.
                    receiverList.clear()
                    receiverList.addAll(t)
                    getAdapter().setItems(receiverList)
                    finishRefresh(-1L, false)
                    setLoadMoreEnd(false)
                }
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                // the failed page was not loaded, so the next request retries it
                currentPage = lastPage
                // A failed refresh ends with the error flag, and a failed later page is reported
                // through the adapter's load-more state.
                if (page == 0) {
                    finishRefresh(0L, true)
                } else {
                    getAdapter().loadMoreFailed()
                }
            }

        })
    }



    /**
     * Animates the title to fully shown or hidden over 250 ms and, each frame, copies its alpha to
     * the rest of the bar. At alpha 0.5 the background alpha is 127 and the shadow 0.15, and the
     * back button tint runs from white at 0 to the fixed color at 1.
     */
    private fun updateTitleAlpha(show: Boolean) {
        titleView.animate()
            .alpha(if (show) 1.0f else 0.0f)
            .setDuration(250L)
            .setUpdateListener {
                val alpha = titleView.alpha
                findViewById<QMUITopBarLayout>(ViewIds.titleBar)
                    .setBackgroundAlpha((alpha * 255).toInt())
                backButton.setColorFilter(colorEvaluator.evaluate(alpha, Color.WHITE, 0xFF1C2D3F.toInt()))
                findViewById<ImageView>(ViewIds.titleBarShadow)
                    .alpha = 0.3f * alpha
            }
    }

    override fun checkAccess(): Boolean {
        // Only delegates to the base check.
        return super.checkAccess()
    }

    override fun onFirstFocus() {
        super.onFirstFocus()
        // loadData(false) runs 200 ms after first focus, on the main thread.
        TaskRunner.runDelayedOnMain(200L) {
            loadData(false)
        }
    }

    override fun shouldCountLoadMore(): Boolean {
        return false
    }

    /**
     * A refresh always restarts from page 0.
     */
    override fun onRefresh() {
        loadReceiverPage(0)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish() so the transition applies to the closing screen.
        animateEnterFromLeft()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wx_receiver_list
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.setStatusBarDarkMode(this)

        // The title starts hidden and the back button white, the same tint updateTitleAlpha gives
        // at alpha 0, so the first fade does not jump.
        findViewById<QMUITopBarLayout>(ViewIds.titleBar).apply {
            backButton = addLeftBackImageButton()
            backButton.onClick {
                onBackPressed()
            }
            backButton.setColorFilter(Color.WHITE)
            this@ActivityReceiverListActivity.titleView = setTitle("有人给你送祝福啦~")
            this@ActivityReceiverListActivity.titleView.alpha = 0.0f

        }

        // Bar background and shadow start fully transparent to match the hidden title.
        findViewById<ImageView>(ViewIds.titleBarShadow).alpha = 0f
        findViewById<QMUITopBarLayout>(ViewIds.titleBar).setBackgroundAlpha(0)


        // Tapping the bar scrolls to position 10.
        findViewById<QMUITopBarLayout>(ViewIds.titleBar).apply {
            onClick {
                scrollToPosition(10)
            }
        }

        // A list already held is shown again; otherwise the loading state shows until page 0
        // returns.
        if (receiverList.isEmpty()) {
            statusView.showLoading()
        } else {
            getAdapter().setItems(receiverList)
        }

        // Merges call notifyItemChanged, and zero duration stops those rows from playing a change
        // animation.
        recyclerView.itemAnimator?.changeDuration = 0L

        setScrollListener(object : ScrollListener {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Showing needs dx > 0 and dy > 100, and hiding needs dx < 0 and dy < 50, so dy =
                // 80 changes nothing in either state. The status bar mode follows each switch.
                if (titleView.isSelected) {
                    if (dx < 0 && dy < 50) {
                        titleView.isSelected = false
                        updateTitleAlpha(false)
                        QMUIStatusBarHelper.setStatusBarDarkMode(this@ActivityReceiverListActivity)
                    }
                } else {
                    if (dx > 0 && dy > 100) {
                        titleView.isSelected = true
                        updateTitleAlpha(true)
                        QMUIStatusBarHelper.setStatusBarLightMode(this@ActivityReceiverListActivity)
                    }
                }
            }

        })
        // Sets the refresh header's theme color to a fixed constant.
        findViewById<GuiGuiClassHeader>(ViewIds.refreshHead).setThemeColor(0xFFFFD583.toInt())
    }

    override fun setupAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter) {
        // ReceiverWxItem is registered without a key and the head item under "head".
        adapter.register(ReceiverWxItem())
        adapter.register(ReceiverHeadItem(), "head")
    }

    override fun itemCountOf(adapter: RecyclerAdapter?) {
        super.itemCountOf(adapter)
        // Requests the page after currentPage, e.g. page 2 when page 1 was the last one asked for.
        loadReceiverPage(currentPage + 1)
    }

    override fun onStatusViewCreated(statusView: CommonStatusView) {
        super.onStatusViewCreated(statusView)
        // Makes the list background white and sets the texts for the empty and loading states.
        recyclerView.setBackgroundColor(Color.WHITE)
        statusView.setEmptyContent("暂时还没有人给你送祝福哦", "快去邀请吧", R.drawable.ic_empty_content)
        statusView.setLoadingTitle("加载中")
    }
}
