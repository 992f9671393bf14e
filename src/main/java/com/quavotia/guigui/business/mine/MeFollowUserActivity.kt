/*
 * Lists the users the logged-in user follows, twenty per page, with datas holding the rows and
 * each row drawn by MeFollowUserItem. onRefresh reloads the first page and itemCountOf asks for
 * the next; loadUsers writes the result into datas and the adapter. A UserEvent subscription, kept
 * until ON_DESTROY, removes a row once its user is unfollowed. Opened SwipeMenuLayout menus are
 * closed on refresh, paging and scrolling, and cleared on pause.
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
import com.quavotia.guigui.business.mine.item.MeFollowUserItem
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.utils.ListUtils
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.component.widget.SwipeMenuLayout
import com.quavotia.guigui.cache.UserSession as UserInfoCache
import com.quavotia.guigui.event.UserEvent as FollowUserChangeEvent
import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.TaskRunner
import d.i.a.f.a.a.a
import e.a.c0.f_2
import kotlinx.android.synthetic.main.activity_common_list.*

class MeFollowUserActivity : BaseRecyclerFragment() {

    // Row indices here are used as adapter positions by the removal handler and by mergeList's
    // callbacks, so datas and the adapter must change together.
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
        SwipeMenuLayout.closeOpenedMenu()
    }

    override fun initData(savedInstanceState: Bundle?) {
        j.b(this)
        titleBar.setTitle("我关注的龟友")
        titleBar.addLeftBackImageButton().a {
            onBackPressed()
        }
        titleBar.a {
            scrollToPosition(10)
        }

        // If rows are already loaded when initData runs, they are reused instead of showing the
        // loading state.
        if (datas.isEmpty()) {
            statusView.showLoading()
        } else {
            adapter.setData(datas)
        }
    }



    override fun finish() {
        super.finish()
        animateEnterFromLeft()
    }

    override fun setupAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter) {
        adapter.addItemType(MeFollowUserItem())
    }

    override fun onPause() {
        super.onPause()
        SwipeMenuLayout.clearOpenedMenu()
    }

    override fun initView(savedInstanceState: Bundle?) {
        RxBus.get().register(FollowUserChangeEvent::class.java)
                .a(this, Lifecycle.Event.ON_DESTROY)
                .a(object : f_2<FollowUserChangeEvent> {
                    override fun a(event: FollowUserChangeEvent) {
                        // Drop users that are no longer followed
                        val indexOf = datas.indexOf(event.user)
                        // A user is matched by User equality. A user outside the loaded pages, or
                        // one still followed, leaves the list untouched. Removing a row shifts
                        // every later index down by one, and notifyItemRemoved passes that shift
                        // on to the adapter.
                        if (indexOf >= 0 && !event.user.isFollow) {
                            datas.removeAt(indexOf)
                            adapter.notifyItemRemoved(indexOf)
                        }
                    }
                })
        // ScrollListener closes any opened swipe menu on every scroll-state change.
        recyclerView.addOnScrollListener(ScrollListener())
    }

    override fun onStatusViewCreated(statusView: CommonStatusView) {
        statusView.setEmptyContent("你没有关注任何人",
                "",
                R.drawable.ic_empty_followed)
    }

    override fun itemCountOf(adapter: RecyclerAdapter?) {
        super.itemCountOf(adapter)
        loadUsers(true)
        // Like refresh, paging closes an opened swipe menu after the request has been started.
        SwipeMenuLayout.closeOpenedMenu()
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

        // Unlike the followers screen, this one passes no refresh flag and clears no unread count.
        FollowApi.getUserList(UserInfoCache.getLoginUid(), lastId, 20, loadMore)
                .a(this, Lifecycle.Event.ON_DESTROY)
                .a(object : ErrorObserver<List<User>>(this) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A failed page load leaves datas unchanged and only calls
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
                            // Only an empty page ends paging. A short page leaves paging open
                            // until the next request comes back empty.
                            if (resultList.isEmpty()) {
                                setLoadMoreEnd(true)
                            } else {
                                // The listener maps mergeList's changed-row and inserted-range
                                // callbacks onto adapter notifications, so shown rows stay in
                                // place instead of the whole list being reset.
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
