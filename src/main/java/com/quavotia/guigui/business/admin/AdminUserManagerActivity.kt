/*
 * Shows a paged, login-only list of recently registered users loaded from ApiRepository. A refresh
 * requests page 0 and replaces the cached users list. Load-more requests currentPage + 1 and
 * merges the result into that same list with ListUtils.mergeLists, which passes each change on to
 * the adapter. currentPage is moved forward before each request and put back if the request fails,
 * so a failed page can be asked for again. The first load is requested 200 ms after the screen
 * first gets focus.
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
import com.quavotia.guigui.business.admin.item.AdminUserItem
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.utils.ListUtils
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.utils.TaskRunner
import d.i.a.f.a.a.a
import kotlinx.android.synthetic.main.activity_common_list.*

class AdminUserManagerActivity : BaseRecyclerFragment() {

    override fun getLayoutId(): Int {
        return R.layout.activity_common_list;
    }

    override fun isLoginRequired(): Boolean {
        return true;
    }

    override fun initView(bundle: Bundle?) {

    }

    // Index of the last page requested, where 0 is the first page. loadUsers sets it before each
    // request and onError puts it back.
    private var currentPage = 0

    private val users = ArrayList<User>()

    override fun onFirstFocus() {
        super.onFirstFocus()
        // Start the first load shortly after the screen is shown
        TaskRunner.runDelayedOnMain(200L) {
            loadData(false);
        }
    }

    override fun onLoadMore(recyclerAdapter: RecyclerAdapter?) {
        super.onLoadMore(recyclerAdapter)
        loadUsers(currentPage + 1)
    }

    override fun onRefresh() {
        loadUsers(0)
    }

    // Page 0 replaces the list, later pages are merged into it; the page is reset on failure
    private fun loadUsers(page: Int) {
        // Saved so that onError can undo the early step forward. For example, with currentPage at
        // 2, load-more asks for page 3. If that call fails, currentPage goes back to 2, and the
        // next load-more asks for page 3 again.
        val last = currentPage
        currentPage = page;
        ApiRepository.loadUsers(page)
            .a(this, Lifecycle.Event.ON_DESTROY)
            .a(object : ErrorObserver<List<User>>(this) {
                override fun onResult(resultList: List<User>) {
                    super.onResult(resultList)
                    // Page 0 comes from a refresh, so it replaces the whole list and re-enables
                    // load-more.
                    if (page == 0) {
                        users.clear()
                        users.addAll(resultList)
                        adapter.setItems(users)
                        finishRefresh(-1L, false)
                        setNoMoreData(false)
                    } else {
                        // An empty page after the first one means there is nothing more to load,
                        // so paging stops at this point.
                        if (resultList.isEmpty()) {
                            setNoMoreData(true)
                        } else {
                            // The listener sends every changed position and every inserted range
                            // that the merge reports to the adapter. Only those rows are updated,
                            // not the whole list.
                            ListUtils.mergeLists(
                                users,
                                resultList,
                                false,
                                object : ListUtils.MergeListener {
                                    override fun onItemChanged(position: Int) {
                                        adapter.g(position)
                                    }

                                    override fun onRangeInserted(position: Int, count: Int) {
                                        adapter.f(position, count)
                                    }

                                })
                            setNoMoreData(false)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    currentPage = last;
                    // If a refresh fails, the refresh state is ended. If a later page fails,
                    // adapter.loadMoreFail is called instead, and the rows already loaded stay.
                    if (page == 0) {
                        finishRefresh(0L, true)
                    } else {
                        adapter.loadMoreFail()
                    }
                }
            });
    }

    override fun initData(bundle: Bundle?) {
        j.b(this)
        titleBar.addLeftBackImageButton().a { onBackPressed() }
        titleBar.a {
            scrollToPosition(10)
        }
        titleBar.setTitle("最新注册龟友")

        if (users.isEmpty()) {
            statusView.showLoading()
        } else {
            adapter.setItems(users)
        }
        // A zero change duration makes rows that are rebound after a merge update without the
        // change animation.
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
        adapter.register(AdminUserItem())
    }

    override fun onStatusViewCreated(commonStatusView: CommonStatusView) {
        commonStatusView.setEmptyContent("暂无数据", "", R.drawable.ic_empty_content)
    }
}
