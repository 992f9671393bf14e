/*
 * Shows a paged ranking list under a title bar that fades in as the list scrolls. Data enters
 * through loadRankPage: fetchData requests page 0 to replace the list, and onAdapterChanged
 * requests the page after currentPage and merges it into rankList, notifying the adapter for each
 * changed or inserted row. currentPage is moved forward before each request and put back on
 * failure, so the next call asks for the same page again. The scroll listener uses titleView's
 * selected flag as the shown or hidden state and calls updateStatus only when that flag flips.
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
import com.quavotia.guigui.base.BaseRecyclerActivity
import com.quavotia.guigui.base.ScrollListener
import com.quavotia.guigui.business.activity.item.RankHeadItem
import com.quavotia.guigui.business.activity.item.RankUserItem
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.utils.ListUtils
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.model.entity.activity.ActivityRanking
import com.quavotia.guigui.utils.TaskRunner

import com.uber.autodispose.android.lifecycle.ktx.autoDisposable

class ActivityRankListActivity : BaseRecyclerActivity() {

    /**
     * Backing list handed to the adapter; page 0 replaces its contents and later pages are merged
     * into it in place, so adapter positions follow its indices.
     */
    private val rankList = ArrayList<ActivityRanking>()
    private lateinit var titleView: QMUIQQFaceView
    private lateinit var backButton: ImageView
    /**
     * Index of the last page requested, starting at 0.
     */
    private var currentPage = 0

    /**
     * Blends two ARGB colors by a fraction, used to tint the back button as the bar fades.
     */
    private val colorEvaluator: TypeEvaluator<Int> = ArgbEvaluatorCompat.getInstance()
    /**
     * Requests up to 100 entries for the given page and routes the result by page number. The
     * request is disposed at ON_DESTROY, so neither callback runs after that.
     */
    private fun loadRankPage(page: Int) {
        val lastPage = currentPage
        currentPage = page
        ApiRequests.getActivityRanking(page, 100)
            .autoDisposable(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(object : ErrorObserver<List<ActivityRanking>>(this) {
            override fun onResult(t: List<ActivityRanking>) {
                super.onResult(t)
                // A later page that comes back empty adds nothing, while a non-empty one is
                // merged, and each changed index or inserted range is forwarded to the adapter so
                // only those rows rebind.
                if (page > 0) {
                    if (t.isEmpty()) {
                        setLoadMoreEnabled(true)
                    } else {
                        ListUtils.mergeLists(rankList, t, false, object : ListUtils.MergeListener {
                            override fun onItemChanged(index: Int) {
                                getAdapter().notifyItemChanged(index)
                            }

                            override fun onRangeInserted(startPosition: Int, count: Int) {
                                getAdapter().notifyItemRangeInserted(startPosition, count)
                            }
                        })
                        setLoadMoreEnabled(false)
                    }
                } else {
                    // Clearing before adding means a reload of page 0 never keeps rows from
                    // earlier pages.
                    rankList.clear()
                    rankList.addAll(t)
                    getAdapter().setItems(rankList)
                    onLoadFinished(false)
                    setLoadMoreEnabled(false)
                }
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                // the failed page was not loaded, so the next request retries it
                currentPage = lastPage
                // A failed page 0 ends the initial load with the error flag, and a failed later
                // page reports through the adapter's load-more state instead.
                if (page == 0) {
                    onLoadFinished(true)
                } else {
                    getAdapter().loadMoreFailed()
                }
            }

        })
    }



    override fun onFirstFocus() {
        super.onFirstFocus()
        // Loading starts 200 ms after first focus, on the main thread, not at once.
        TaskRunner.runDelayedOnMain(200L) {
            loadData()
        }
    }

    override fun hasLoadMore(): Boolean {
        return false
    }

    override fun fetchData() {
        loadRankPage(0)
    }

    override fun shouldCountLoadMore(): Boolean {
        return false
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() so the transition applies to this closing activity.
        animateEnterFromLeft()
    }

    /**
     * Fades titleView to fully shown or hidden over 250 ms, and each frame reads the title's
     * current alpha to drive the rest of the bar. At alpha 0.5 the background gets 127 and the
     * shadow 0.3 × 0.5 = 0.15, and the back button tint moves from white at 0 to the fixed color
     * at 1.
     */
    private fun updateStatus(show: Boolean) {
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

    override fun getLayoutId(): Int {
        return R.layout.activity_rank_list
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.setStatusBarDarkMode(this)

        // The bar starts transparent with a hidden title and a white back button, which equals the
        // tint updateStatus gives at alpha 0, so the first fade starts without a jump.
        findViewById<QMUITopBarLayout>(ViewIds.titleBar).apply {
            backButton = addLeftBackImageButton()
            backButton.onClick {
                onBackPressed()
            }
            backButton.setColorFilter(Color.WHITE)
            this@ActivityRankListActivity.titleView = setTitle("排行榜")
            this@ActivityRankListActivity.titleView.alpha = 0.0f

        }

        findViewById<ImageView>(ViewIds.titleBarShadow).alpha = 0f
        findViewById<QMUITopBarLayout>(ViewIds.titleBar).setBackgroundAlpha(0)


        // Tapping the bar scrolls the list to position 10.
        findViewById<QMUITopBarLayout>(ViewIds.titleBar).apply {
            onClick {
                scrollToPosition(10)
            }
        }

        // A list already held is shown again; otherwise the loading state stays until the first
        // page arrives.
        if (rankList.isEmpty()) {
            statusView.showLoading()
        } else {
            getAdapter().setItems(rankList)
        }

        // Zero change duration keeps the notifyItemChanged calls from merges from playing a change
        // animation.
        recyclerView.itemAnimator?.changeDuration = 0L

        setScrollListener(object : ScrollListener {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The bar shows when dx > 0 and dy > 100 (e.g. dy = 120) and hides only when dx <
                // 0 and dy < 50, so dy between 50 and 100 leaves it as it is. The status bar mode
                // switches together with it.
                if (titleView.isSelected) {
                    if (dx < 0 && dy < 50) {
                        titleView.isSelected = false
                        updateStatus(false)
                        QMUIStatusBarHelper.setStatusBarDarkMode(this@ActivityRankListActivity)
                    }
                } else {
                    if (dx > 0 && dy > 100) {
                        titleView.isSelected = true
                        updateStatus(true)
                        QMUIStatusBarHelper.setStatusBarLightMode(this@ActivityRankListActivity)
                    }
                }
            }

        })


    }

    override fun setupAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter) {
        // RankUserItem is registered without a key and RankHeadItem under "head".
        adapter.register(RankUserItem())
        adapter.register(RankHeadItem(), "head")
    }

    override fun onAdapterChanged(adapter: RecyclerAdapter?) {
        super.onAdapterChanged(adapter)
        // Asks for the page after the last one requested, e.g. page 1 when currentPage is 0.
        loadRankPage(currentPage + 1)
    }

    override fun onStatusViewCreated(statusView: CommonStatusView) {
        super.onStatusViewCreated(statusView)
        statusView.setEmptyContent("暂无数据", "", R.drawable.ic_empty_followed)
    }
}
