/*
 * Shows the users who liked a post as a paged list. The post comes from the launching intent in
 * checkAccess. loadUpList fetches pages of 20 ResourceUp entries and stamps each one with that
 * post. Page 0 replaces upList and ends the refresh, while higher pages are merged into upList
 * with per-row adapter notifications. currentPage holds the last requested page and is rolled back
 * when a request fails.
 */
package com.quavotia.guigui.business.forum

import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.util.j
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseRecyclerFragment
import com.quavotia.guigui.business.forum.item.PostUpUserItem
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.utils.ListUtils
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.model.entity.form.PostBean
import com.quavotia.guigui.model.entity.form.ResourceUp
import com.quavotia.guigui.utils.TaskRunner
import d.i.a.f.a.a.a
import kotlinx.android.synthetic.main.activity_common_list.*

class PostUpListActivity : BaseRecyclerFragment() {
    override fun getLayoutId(): Int {
        return R.layout.activity_common_list
    }

    lateinit var post: PostBean
    // Index of the page most recently requested; it is advanced before the request is made and
    // restored if that request fails.
    private var currentPage = 0
    private var upList = ArrayList<ResourceUp>()
    override fun checkAccess(): Boolean {
        // A missing or non-PostBean extra returns false without calling super; every later use of
        // post relies on this having succeeded.
        post = intent.getSerializableExtra("android.intent.extra.data") as? PostBean ?: return false
        return super.checkAccess()

    }


    override fun onFirstFocus() {
        super.onFirstFocus()
        TaskRunner.runDelayedOnMain(200L) {
            loadData(false)
        }
    }

    override fun initData(data: Bundle?) {
        j.b(this)
        titleBar.setTitle("这些龟友觉得很赞")
        titleBar.addLeftBackImageButton().a { onBackPressed() }
        titleBar.a { scrollToPosition(10) }
        // Items already held in upList are shown directly; otherwise the loading state stays until
        // the first page arrives.
        if (upList.isNotEmpty()) {
            adapter.setItems(upList)
        } else {
            statusView.showLoading()
        }
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            // A zero change duration keeps the notifyItemChanged calls from merges from animating
            // the rows.
            animator.changeDuration = 0
        }
    }

    override fun initView(bundle: Bundle?) {
    }

    private fun loadUpList(page: Int) {
        val old = currentPage
        currentPage = page
        ForumRepository.getResourceUps(post.id, currentPage, 20)
            .a(this, Lifecycle.Event.ON_DESTROY)
            .c {
                it.forEach { resourceUp ->
                    resourceUp.postBean = this@PostUpListActivity.post
                }

            }
            .a(object : ErrorObserver<List<ResourceUp>>(this) {
                override fun onNext(resultList: List<ResourceUp>) {
                    super.onNext(resultList)
                    if (page > 0) {
                        // An empty or null page marks the end of load-more and leaves upList
                        // untouched.
                        if (resultList.isNullOrEmpty()) {
                            setLoadMoreEnd(true)
                        } else {
                            // Only the changed indices and inserted ranges that the merge reports
                            // are notified, so existing rows are not rebound.
                            ListUtils.mergeLists(upList, resultList, false
                                ,object : ListUtils.MergeListener {
                                    override fun onItemChanged(index: Int) {
                                        adapter.notifyItemChanged(index)
                                    }

                                    override fun onRangeInserted(start: Int, size: Int) {
                                        adapter.notifyItemRangeInserted(start, size)
                                    }

                                }
                            )
                            setLoadMoreEnd(false)
                        }
                    } else {
                        // Page 0 replaces the whole list, so a refresh discards earlier pages.
                        upList.clear()
                        upList.addAll(resultList)
                        adapter.setItems(upList)
                        finishRefresh(-1L, false)
                        setLoadMoreEnd(false)
                    }

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Example: with currentPage 2, a failed request for page 3 resets currentPage
                    // to 2, so the next load-more asks for page 3 again.
                    currentPage = old
                    if (page == 0) {

                        finishRefresh(0, true)
                    } else {

                        adapter.onLoadFailed()
                    }
                }
            })

    }

    override fun onStatusViewCreated(commonStatusView: CommonStatusView) {
        super.onStatusViewCreated(commonStatusView)
        commonStatusView.setEmptyContent("暂时没有点赞", "", R.drawable.ic_empty_content)
    }


    override fun setupAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter) {
        adapter.register(PostUpUserItem())
    }

    // A refresh always restarts from page 0.
    override fun onRefresh() {
        loadUpList(0)
    }

    override fun onPageLeave() {
        super.onPageLeave()
        releaseResources()

    }

    // Each call here requests the page after currentPage.
    override fun itemCountOf(adapter: RecyclerAdapter?) {
        super.itemCountOf(adapter)
        loadUpList(currentPage + 1)
    }


}
