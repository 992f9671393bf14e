/*
 * Lists posts from ForumRepository.getPostList, 20 per request, in a recycler list backed by the
 * datas field. A refresh and a load-more both go through loadPosts, which pages from the
 * createTime of the last post held and then either replaces datas or merges the new page into it.
 * Post events from RxBus, subscribed in initView, change datas in place: they reload on a create,
 * update or remove the matching post, and notify the adapter at that same index. Any open swipe
 * menu is closed on refresh, on load-more and on every scroll-state change, and cleared on pause.
 */
package com.quavotia.guigui.business.mine

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.util.j
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quavotia.guigui.R
import com.quavotia.guigui.ViewIds
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseRecyclerFragment
import com.quavotia.guigui.event.PostAction
import com.quavotia.guigui.event.PostEvent as PostChangeEvent
import com.quavotia.guigui.business.forum.item.UnsupportedPostItem
import com.quavotia.guigui.business.mine.item.MyPostItem
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.utils.ListUtils
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.component.widget.SwipeMenuLayout
import com.quavotia.guigui.extensions.isSupportType
import com.quavotia.guigui.model.entity.form.PostBean
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.TaskRunner
import d.i.a.f.a.a.a
import e.a.c0.f

class SelfPostListActivity : BaseRecyclerFragment() {

    /**
     * Backing list given to the adapter; refreshes replace its contents, load-more merges into it
     * and handlePostChange edits or removes entries, using indexes in this list as the adapter
     * positions it notifies.
     */
    private val datas = ArrayList<PostBean>()

    override fun onRefresh() {
        loadPosts(false)
        SwipeMenuLayout.closeOpenedMenu()
    }

    /**
     * The paging cursor is the createTime of the last post held, or 0 on a refresh or when nothing
     * is loaded yet; for example, if the last post has createTime 1700, load-more requests with
     * 1700 and isLoadMore true.
     */
    private fun loadPosts(isLoadMore: Boolean) {
        val lastTime = if (isLoadMore && datas.size > 0) {
            datas[datas.size - 1].createTime
        } else {
            0L
        }

        ForumRepository.getPostList(lastTime, 20, isLoadMore)
            .a(this, Lifecycle.Event.ON_DESTROY)
            .a(object : ErrorObserver<List<PostBean>>(this) {

                // A failure ends whichever state started the request: loadMoreFailed for paging,
                // finishRefresh(0L, true) for a refresh.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (isLoadMore) {
                        loadMoreFailed()
                    } else {
                        finishRefresh(0L, true)
                    }
                }

                override fun onNext(resultList: List<PostBean>) {
                    super.onNext(resultList)
                    if (isLoadMore) {
                        // A load-more page is merged into datas. An empty page is the only case
                        // that passes true to setLoadMoreEnd.
                        if (resultList.isEmpty()) {
                            setLoadMoreEnd(true)
                        } else {
                            // Merging reports changed rows and inserted ranges through the
                            // listener, so the adapter gets targeted notifications instead of a
                            // full reset.
                            ListUtils.mergeLists(
                                datas,
                                resultList,
                                false,
                                object : ListUtils.MergeListener {
                                    override fun onItemChanged(position: Int) {
                                        adapter.notifyItemChanged(position)
                                    }

                                    override fun onRangeInserted(
                                        start: Int,
                                        end: Int
                                    ) {
                                        adapter.notifyItemRangeInserted(start, end)
                                    }
                                }
                            )
                            setLoadMoreEnd(false)
                        }
                    } else {
                        // A refresh replaces the whole list, gives it to the adapter again and
                        // resets load-more with setLoadMoreEnd(false), so paging restarts from the
                        // new last post.
                        datas.clear()
                        datas.addAll(resultList)
                        adapter.setItems(datas)
                        finishRefresh(-1L, false)
                        setLoadMoreEnd(false)
                    }
                }
            })
    }

    override fun initData(savedInstanceState: Bundle?) {
        j.b(this)
        findViewById<QMUITopBarLayout>(ViewIds.titleBar).setTitle("我的动态")
        val backBtn: QMUIAlphaImageButton = findViewById<QMUITopBarLayout>(ViewIds.titleBar).addLeftBackImageButton()
        backBtn.a {
            onBackPressed()
        }
        findViewById<QMUITopBarLayout>(ViewIds.titleBar).a {
            scrollToPosition(10)
        }

        // Posts already held are shown at once; otherwise the loading status stays until the first
        // load that onFirstFocus schedules.
        if (datas.isEmpty()) {
            statusView.showLoading()
        } else {
            adapter.setItems(datas)
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                SwipeMenuLayout.closeOpenedMenu()
            }

        })
    }

    override fun finish() {
        super.finish()
        animateEnterFromLeft()
    }

    override fun onFirstFocus() {
        super.onFirstFocus()
        // The first load runs on the main thread 200 ms after the window first gains focus.
        TaskRunner.runDelayedOnMain(200L) {
            loadData(false)
        }
    }

    override fun onPause() {
        super.onPause()
        SwipeMenuLayout.clearOpenedMenu()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_list
    }

    /**
     * Each post event goes to handlePostChange until ON_DESTROY.
     */
    override fun initView(savedInstanceState: Bundle?) {
        RxBus.get()
            .register(PostChangeEvent::class.java)
            .a(this, Lifecycle.Event.ON_DESTROY)
            .a(f<PostChangeEvent> { handlePostChange(it) })
    }

    override fun setupAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter) {
        adapter.register(MyPostItem())
        // Fallback item for posts whose type this list cannot display
        adapter.register(object : UnsupportedPostItem() {

            // Claims every PostBean whose isSupportType is false, so such posts render with this
            // item.
            override fun matches(item: Any): Boolean {
                return item is PostBean && !item.isSupportType
            }

        })
    }

    override fun onStatusViewCreated(commonStatusView: CommonStatusView) {
        commonStatusView.setEmptyContent(
            "没有发布记录",
            "",
            R.drawable.ic_empty_publish
        )
    }

    /**
     * Posts are found with indexOf, so matching depends on PostBean equality; an event for a post
     * not in datas (index -1) changes nothing.
     */
    private fun handlePostChange(event: PostChangeEvent) {
        when (event.type) {
            PostAction.CREATE -> {
                loadData(false)
            }

            PostAction.UP_CHANGE -> {
                // An up-change carrying the default count is ignored; otherwise only isUp is
                // copied onto the held post and its row is redrawn.
                if (event.count != PostChangeEvent.defaultCount()) {
                    val index = datas.indexOf(event.post)
                    if (index >= 0) {
                        val editPoint = datas[index]
                        editPoint.isUp = event.post.isUp
                        adapter.notifyItemChanged(index)
                    }
                }
            }

            // Only the isCollection flag is copied onto the held post.
            PostAction.COLLECTION_CHANGE -> {
                val index = datas.indexOf(event.post)
                if (index >= 0) {
                    val editPoint = datas[index]
                    editPoint.isCollection = event.post.isCollection
                }
            }

            // Removing from datas and notifying the removal at the same index keeps the adapter
            // positions in step with the list.
            PostAction.DELETE -> {
                val index = datas.indexOf(event.post)
                if (index >= 0) {
                    datas.removeAt(index)
                    adapter.notifyItemRemoved(index)
                }
            }

            else -> Unit
        }

    }

    /**
     * Pages from the current last post; see loadPosts for how the cursor is chosen.
     */
    override fun onLoadMore(adapter: RecyclerAdapter?) {
        super.onLoadMore(adapter)
        loadPosts(true)
        SwipeMenuLayout.closeOpenedMenu()
    }

}
