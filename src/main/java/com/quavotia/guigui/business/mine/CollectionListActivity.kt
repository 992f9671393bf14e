/*
 * Shows a paged list of resource collections in a recycler screen with a title bar and a status
 * view. A refresh requests the first page with cursor 0 and replaces the cached list; a load-more
 * sends the createTime of the last cached entry and merges the results in. The collections list is
 * the only backing store: the adapter is given that same instance, and merges and removals change
 * it in place and then notify the adapter by position. A PostChangeEvent subscription removes an
 * entry when its post's collection changes. Refresh, load-more, scrolling and pausing each close
 * or reset an open swipe menu.
 */
package com.quavotia.guigui.business.mine

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.util.j
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseRecyclerFragment
import com.quavotia.guigui.business.mine.item.CollectItem
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.utils.ListUtils
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.component.widget.SwipeMenuLayout
import com.quavotia.guigui.event.PostAction
import com.quavotia.guigui.event.PostEvent as PostChangeEvent
import com.quavotia.guigui.model.entity.ResourceCollection
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.TaskRunner
import kotlinx.android.synthetic.main.activity_common_list.titleBar

class CollectionListActivity : BaseRecyclerFragment() {
    override fun getLayoutId(): Int =
        R.layout.activity_common_list
    private val collections = mutableListOf<ResourceCollection>()


    private fun loadCollections(loadMore: Boolean) {
        // Paging cursor: 0 for a refresh or when nothing is cached yet, otherwise the last item's
        // createTime. For example, a last item created at 1700 gives 1700 for the next request of
        // 20. A load-more on an empty list still sends loadMore as true.
        val lastTime = when {
            loadMore && collections.isNotEmpty() -> collections[collections.lastIndex].createTime
            else -> 0L
        }
        d.i.a.f.a.a.a.a(
            GuiguiApi.getResourceCollections(lastTime, 20, loadMore),
            this, Lifecycle.Event.ON_DESTROY
        )
            .a(object: ErrorObserver<List<ResourceCollection>>(this@CollectionListActivity){
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed load-more only notifies the adapter; a failed refresh is ended with
                    // finishRefresh(0L, true), the opposite arguments to the success path.
                    when {
                        loadMore -> notifyDataChanged()
                        else -> finishRefresh(0L, true)
                    }
                }

                override fun onResult(resultList: List<ResourceCollection>) {
                    super.onResult(resultList)
                    when {
                        loadMore -> {
                            // An empty page marks the end of paging and returns before the merge,
                            // so the list and adapter stay untouched.
                            if (resultList.isEmpty()) {
                                setLoadMoreEnd(true)
                                return
                            }
                            // Results are merged into the cached list, and the listener passes
                            // each changed position and inserted range to the adapter. This
                            // depends on the adapter holding this same list instance.
                            ListUtils.mergeLists(collections, resultList, false, object : ListUtils.MergeListener {
                                override fun onItemChanged(position: Int) {
                                    adapter.g(position)
                                }

                                override fun onRangeInserted(positionStart: Int, itemCount: Int) {
                                    adapter.f(positionStart, itemCount)
                                }
                            })
                            setLoadMoreEnd(false)
                        }
                        else -> {
                            // 重新刷新数据
                            collections.clear()
                            // The contents are replaced in place rather than by assigning a new
                            // list, so the instance the adapter holds stays current.
                            collections.addAll(resultList)
                            adapter.setDataList(collections)
                            finishRefresh(-1L, false)
                            setLoadMoreEnd(false)
                        }
                    }
                }
            })
    }

    override fun onFirstFocus() {
        super.onFirstFocus()
        // The first load is scheduled on the main thread with a delay of 200 after the first
        // focus.
        TaskRunner.runDelayedOnMain(200, { this.loadData(false) })
    }

    override fun onRefresh() {
        loadCollections(false)
        SwipeMenuLayout.closeOpenedMenu()
    }

    override fun initData(savedInstanceState: Bundle?) {
        j.b(this)
        titleBar.setTitle("我的收藏")
        titleBar.addLeftBackImageButton().onClick {
            onBackPressed()
        }
        titleBar.onClick {
            scrollToPosition(10)
        }
        // The loading state is shown only when nothing is cached; otherwise the existing list is
        // rebound so it appears right away.
        if (collections.isEmpty()) {
            statusView.showLoading()
        } else {
            adapter.setDataList(collections)
        }
        recyclerView.addOnScrollListener(CollectionScrollListener())
    }

    override fun finish() {
        super.finish()
        animateEnterFromLeft()
    }

    override fun onPause() {
        super.onPause()
        SwipeMenuLayout.resetOpenedMenu()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Post change events from RxBus are routed to handlePostChange for this screen's lifetime.
        val event = RxBus.get().register(PostChangeEvent::class.java)
        d.i.a.f.a.a.a.a(event, this, Lifecycle.Event.ON_DESTROY)
            .subscribe { handlePostChange(it) }
    }

    override fun setupAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter) {
        // CollectionNonDefaultItem takes collections whose type is not 0.
        adapter.addItemFactory(CollectItem())
        adapter.addItemFactory(CollectionNonDefaultItem())
    }

    override fun onStatusViewCreated(statusView: CommonStatusView) {
        statusView.setEmptyContent("没有收藏记录", "", R.drawable.ic_empty_content)
    }

    private fun handlePostChange(event: PostChangeEvent) {
        when (event.type) {
            PostAction.COLLECTION_CHANGE -> {
                // Matches by post equality and skips entries without a post. When nothing matches,
                // the event is ignored; only the first match is removed.
                val resourceCollection =
                    collections.find { it.post != null && it.post == event.post } ?: return
                val index = collections.indexOf(resourceCollection)
                if (index >= 0) {
                    collections.removeAt(index)
                    adapter.i(index)
                }
            }
            else -> {}
        }
    }

    override fun itemCountOf(adapter: RecyclerAdapter?) {
        super.itemCountOf(adapter)
        // Requests the next page and also closes any open swipe menu.
        loadCollections(true)
        SwipeMenuLayout.closeOpenedMenu()
    }
}
