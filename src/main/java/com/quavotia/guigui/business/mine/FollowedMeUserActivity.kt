/*
 * Lists the users who follow the logged-in user, twenty per page, with datas holding the rows.
 * onRefresh reloads the first page and itemCountOf asks for the next one; loadUsers writes either
 * result into datas and the adapter. A UserEvent subscription, kept until ON_DESTROY, swaps an
 * updated user into its row. Indices in datas are used as adapter positions, so every change to
 * datas needs a matching adapter notification.
 */
package com.quavotia.guigui.business.mine

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.util.j
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.GuiguiApi as FollowApi
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseRecyclerFragment
import com.quavotia.guigui.business.mine.item.FollowMeUserItem
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.utils.ListUtils
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.cache.UserSession as UserInfoCache
import com.quavotia.guigui.event.UserEvent as FollowUserChangeEvent
import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.session.UnreadCounter
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.TaskRunner
import d.i.a.f.a.a.a
import e.a.c0.f_2
import kotlinx.android.synthetic.main.activity_common_list.*

class FollowedMeUserActivity : BaseRecyclerFragment() {

    // If initData runs while rows are already here, they are put back into the adapter instead of
    // showing the loading state.
    private var datas: ArrayList<User> = ArrayList()

    override fun onFirstFocus() {
        super.onFirstFocus()
        // The first load starts 200 ms after first focus, on the main thread.
        TaskRunner.runDelayedOnMain(200, Runnable { loadData(false) })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_list
    }


    override fun onRefresh() {
        loadUsers(false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        j.b(this)
        titleBar.addLeftBackImageButton().a {
            onBackPressed()
        }
        titleBar.a {
            scrollToPosition(10)
        }
        titleBar.setTitle("关注我的龟友")

        if (datas.isEmpty()) {
            statusView.showLoading()
        } else {
            adapter.setData(datas)
        }

        // A zero change duration lets notifyItemChanged from follow events redraw a row without
        // the change cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
    }

    override fun finish() {
        super.finish()
        animateEnterFromLeft()
    }

    override fun setupAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter) {
        adapter.addItemType(FollowMeUserItem())
    }

    override fun initView(savedInstanceState: Bundle?) {
        RxBus.get().register(FollowUserChangeEvent::class.java)
                .a(this, Lifecycle.Event.ON_DESTROY)
                .a(object : f_2<FollowUserChangeEvent> {
                    override fun a(event: FollowUserChangeEvent) {
                        // Rows are found by User equality. A user outside the loaded pages gives
                        // -1, and the event is ignored.
                        val indexOf = datas.indexOf(event.user)
                        if (indexOf >= 0) {
                            datas[indexOf] = event.user
                            adapter.notifyItemChanged(indexOf)
                        }
                    }
                })
    }

    override fun onStatusViewCreated(statusView: CommonStatusView) {
        statusView.setEmptyContent("还没有人关注你",
                "",
                R.drawable.ic_empty_followed)
    }

    override fun itemCountOf(adapter: RecyclerAdapter?) {
        super.itemCountOf(adapter)
        loadUsers(true)
    }

    override fun isLoginRequired(): Boolean {
        return true
    }

    private fun loadUsers(loadMore: Boolean) {
        // Pages are keyed by the createTime of the last loaded user
        val lastId: Long = if (loadMore && datas.size > 0) {
            datas[datas.size - 1].createTime
        } else {
            0
        }


        FollowApi.getUserListByRefresh(UserInfoCache.getLoginUid(), lastId, 20, loadMore, !loadMore)
                .a(this, Lifecycle.Event.ON_DESTROY)
                .a(object : ErrorObserver<List<User>>(this) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A failed page load leaves datas as it was and only calls
                        // notifyDataChanged. A failed refresh ends with finishRefresh(0, true).
                        if (loadMore) {
                            notifyDataChanged()
                        } else {
                            finishRefresh(0, true)
                        }
                    }

                    override fun onNext(resultList: List<User>) {
                        super.onNext(resultList)

                        if (loadMore) {
                            // Only an empty page ends paging. A short page of, say, 7 users still
                            // leaves paging open, so the end comes after one more request.
                            if (resultList.isEmpty()) {
                                setLoadMoreEnd(true)
                            } else {
                                // The listener turns mergeList's changed-row and inserted-range
                                // callbacks into matching adapter notifications, so rows already
                                // shown are updated in place rather than through setData.
                                ListUtils.mergeList(datas, resultList, false, object : ListUtils.MergeListener {
                                    override fun onItemChanged(index: Int) {
                                        adapter.notifyItemChanged(index)
                                    }

                                    override fun onRangeInserted(insertedPosition: Int, insertedCount: Int) {
                                        adapter.notifyItemRangeInserted(insertedPosition, insertedCount)
                                    }
                                })
                                setLoadMoreEnd(false)
                            }
                        } else {
                            // The unread follow count is cleared only after a successful refresh.
                            UnreadCounter.getInstance().clearFollowCount()

                            datas.clear()
                            datas.addAll(resultList)
                            adapter.setData(datas)
                            finishRefresh(-1, false)
                            // Reopens paging in case an earlier empty page had ended it.
                            setLoadMoreEnd(false)
                        }
                    }
                })
    }
}
