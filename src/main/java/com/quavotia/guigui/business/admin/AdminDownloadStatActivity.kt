/*
 * Shows a refreshable, login-only list of download links, with each row drawn by
 * AdminDownloadStatItem. The first load is asked for with loadData(false) 200 ms after the screen
 * first gets focus. A refresh goes through computeItemCount, which fetches every link from
 * ApiRepository in one call. On success it replaces the cached downloadLinks list and passes that
 * list to the adapter. initData reuses the cache when it is not empty, and shows the loading state
 * when it is.
 */
package com.quavotia.guigui.business.admin

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.util.j
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.api2.ApiRepository
import com.quavotia.guigui.base.BaseRecyclerFragment
import com.quavotia.guigui.business.admin.item.AdminDownloadStatItem
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.model.entity.DownloadLink
import com.quavotia.guigui.utils.TaskRunner
import d.i.a.f.a.a.a
import kotlinx.android.synthetic.main.activity_common_list.*

class AdminDownloadStatActivity : BaseRecyclerFragment() {

    override fun getLayoutId(): Int {
        return R.layout.activity_common_list;
    }

    override fun isLoginRequired(): Boolean {
        return true;
    }

    override fun initView(bundle: Bundle?) {

    }

    // Last successful response. It is kept on the screen so initData can show it again without
    // waiting for the network.
    private val downloadLinks = ArrayList<DownloadLink>()

    override fun onFirstFocus() {
        super.onFirstFocus()
        // Start the first load shortly after the screen is shown
        TaskRunner.runDelayedOnMain(200L) {
            loadData(false);
        }
    }

    // Paging is turned off for this screen because each request returns the whole list.
    override fun hasLoadMore(): Boolean {
        return false
    }

    override fun onRefresh() {
        computeItemCount()
    }

    // On failure the refresh ends with finishRefresh(0L, true) and the list already shown stays as
    // it is. On success the list is replaced, the refresh ends with -1L and the no-more-data flag
    // is cleared.
    private fun computeItemCount() {
        ApiRepository.loadDownloadLinks()
            .a(this, Lifecycle.Event.ON_DESTROY)
            .a(object : ErrorObserver<List<DownloadLink>>(this) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    finishRefresh(0L, true)
                }

                override fun onResult(resultList: List<DownloadLink>) {
                    super.onResult(resultList)
                    // The list is cleared and refilled rather than swapped for a new one, because
                    // the adapter is given this same instance.
                    downloadLinks.clear()
                    downloadLinks.addAll(resultList)
                    adapter.setItems(downloadLinks)
                    finishRefresh(-1L, false)
                    setNoMoreData(false)
                }
            });
    }

    override fun initData(bundle: Bundle?) {
        j.b(this)
        titleBar.addLeftBackImageButton().a { onBackPressed() }
        titleBar.a {
            scrollToPosition(10)
        }
        titleBar.setTitle("推广链接统计")

        if (downloadLinks.isEmpty()) {
            statusView.showLoading()
        } else {
            adapter.setItems(downloadLinks)
        }
        // A zero change duration makes changed rows update without playing the item change
        // animation.
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
    }

    override fun onExit() {
        super.onExit()
        animateEnterFromLeft()
    }

    override fun setupAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter) {
        adapter.register(AdminDownloadStatItem())
    }

    override fun onStatusViewCreated(commonStatusView: CommonStatusView) {
        commonStatusView.setEmptyContent("暂无数据", "", R.drawable.ic_empty_content)
    }
}
