package com.quavotia.guigui.notice

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.util.j
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quavotia.guigui.R
import com.quavotia.guigui.ViewIds
import com.quavotia.guigui.api2.NoticeRepository
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseListFragment
import com.quavotia.guigui.base.PageSelectListener
import com.quavotia.guigui.event.ActiveEvent
import com.quavotia.guigui.event.NoticeEvent
import com.quavotia.guigui.business.msg.item.registerItemTypes
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.utils.ListUtils
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.logging.Logger
import com.quavotia.guigui.model.entity.NoticeBean
import com.quavotia.guigui.session.UnreadCounter
import com.quavotia.guigui.utils.RxBus
import d.i.a.f.a.a.a
import e.a.a0.b
import e.a.c0.f

/**
 * countItems is the createTime cursor sent with each request, and isLoadMore chooses between
 * appending and refreshing.
 */
class NoticeListFragment : BaseListFragment(R.layout.fragment_common_list), PageSelectListener {
    private val notices = ArrayList<NoticeBean>()

    var isLoadMore = false
        private set
    var countItems = 0L
        private set

    private var loading2 = false
    private var firstLoaded = false

    private fun loadNotices() {
        // While loading2 is set, further calls return without starting another request.
        if (loading2) {
            return
        }
        loading2 = true
        NoticeRepository.getNotices(countItems, 20, isLoadMore, !isLoadMore)
                .a(this, Lifecycle.Event.ON_DESTROY)
                .a(object : ErrorObserver<List<NoticeBean>>(context) {
                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        if (this@NoticeListFragment.isLoadMore) {
                            loadMoreFailed()
                        } else {
                            finishRefresh(0, true)
                            adapter.notifyDataSetChanged()
                        }
                    }

                    override fun onNext(noticeBeans: List<NoticeBean>) {
                        super.onNext(noticeBeans)
                        if (this@NoticeListFragment.isLoadMore) {
                            if (noticeBeans.isEmpty()) {
                                setAdapterLoading(true)
                                return
                            }
                            ListUtils.mergeLists(notices, noticeBeans, false, object : ListUtils.MergeListener {
                                override fun onItemChanged(index: Int) {
                                    adapter.updateItem(index)
                                }

                                override fun onRangeInserted(positionStart: Int, itemCount: Int) {
                                    adapter.notifyItemRangeInserted(positionStart, itemCount)
                                }
                            })
                            setAdapterLoading(false)
                        } else {
                            // Every successful refresh resets all unread counters.
                            UnreadCounter.getInstance().resetAll()
                            // With a nonzero cursor, which onResume takes from the newest kept
                            // notice, a page of under 20 items is merged into the kept list. A
                            // full page, or a cursor of 0, replaces the list.
                            if (noticeBeans.size < 20 && countItems != 0L) {
                                ListUtils.mergeLists(notices, noticeBeans, true, null)
                                adapter.notifyDataSetChanged()
                            } else {
                                notices.clear()
                                notices.addAll(noticeBeans)
                                adapter.notifyDataSetChanged()
                            }
                            finishRefresh(-1L, false)
                            setAdapterLoading(false)
                        }
                    }

                    override fun onSubscribe(d: b?) {
                        super.onSubscribe(d)
                        loading2 = false
                    }
                })
    }

    override fun onFirstResume() {
        super.onFirstResume()
        RxBus.getInstance().toObservable(ActiveEvent::class.java).a(this, Lifecycle.Event.ON_DESTROY).a(f { event ->
            if (event.active) {
                loadData(false)
            } else {
                // When the app becomes inactive, the list is emptied and rebound.
                notices.clear()
                adapter.setItems(notices)
            }
        })
        RxBus.getInstance().toObservable(NoticeEvent::class.java)
                .a(this, Lifecycle.Event.ON_DESTROY)
                .a(MarkAllReadConsumer)
    }

    override fun onRefresh() {
        // A pull-to-refresh restarts from cursor 0, so the first page always replaces the list.
        countItems = 0
        isLoadMore = false
        loadNotices()
    }

    override fun onPageSelected(currentPage: Int) {
        scrollToPosition(10)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<QMUITopBarLayout>(ViewIds.titleBar).setTitle("消息")
        view.findViewById<QMUITopBarLayout>(ViewIds.titleBar).a { this.scrollToPosition(10) }
        // The adapter is bound to notices itself, so later in-place changes only need notify
        // calls.
        adapter.setItems(notices)
    }

    override fun onResume() {
        super.onResume()
        j.b(activity)
        Logger.info("onResume")
        if (firstLoaded) {
            return
        }
        if (loading2) {
            return
        }

        isLoadMore = false
        // On resume the refresh starts from the newest kept notice. With an empty list the cursor
        // is 0, which gives a full reload.
        countItems = if (notices.isEmpty()) 0 else notices.first().createTime
        // Load-more is disabled for the duration of this refresh.
        enableLoadMore(false)
        if (notices.isEmpty()) {
            statusView.showLoading()
        }
        loadNotices()
    }

    override fun onStart() {
        super.onStart()
        Logger.info("onStart")
    }

    override fun onStatusViewReady(viewStatus: CommonStatusView) {
        viewStatus.setEmptyContent("暂无消息", "", R.drawable.ic_empty_content)
    }

    override fun onBindAdapter(view: RecyclerView, adapter: RecyclerAdapter) {
        registerItemTypes(view, adapter)
    }

    override fun onLoadMore(recyclerAdapter: RecyclerAdapter?) {
        super.onLoadMore(recyclerAdapter)
        // With nothing loaded, load-more is ended at once. Otherwise the next page starts at the
        // oldest notice's createTime.
        if (notices.isEmpty()) {
            adapter.setLoadMoreEnd(true)
        } else {
            isLoadMore = true
            countItems = notices.last().createTime
            loadNotices()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
