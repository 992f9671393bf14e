/*
 * Shows the signed-in user's visitor records as a paged list grouped by day, with a sticky date
 * header and, for users who are not VIP, a banner ad. Pages of 20 records come from
 * GuiguiApi.getVisitRecords through loadPage. onRefresh requests page 0, which resets the list,
 * and itemCountOf requests page + 1. addRecords flattens the records into items and puts a date
 * string before each new day, and the adapter is always given items. The page counter moves
 * forward before each request and is put back if the request fails.
 */
package com.quavotia.guigui.business.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.util.j
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseRecyclerFragment
import com.quavotia.guigui.business.mine.item.VisitItem
import com.quavotia.guigui.business.mine.item.VisitTitleItemFactory
import com.quavotia.guigui.business.menber.MemberActivity
import com.quavotia.guigui.component.adapter.LoadMoreRecyclerItemFactory
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.recyclerview.sticky.StickyItemDecoration
import com.quavotia.guigui.component.utils.DateUtils
import com.quavotia.guigui.component.utils.ScreenUtils
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.cache.UserSession as UserInfoCache
import com.quavotia.guigui.extensions.isVip
import com.quavotia.guigui.model.entity.VisitRecord
import com.quavotia.guigui.loadmore.LoadMoreItemFactory
import com.quavotia.guigui.session.UnreadCounter
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.TaskRunner
import d.i.a.f.a.a.a
import kotlinx.android.synthetic.main.activity_visitor_list.*

class VisitorListActivity : BaseRecyclerFragment() {
    // Holds date strings and VisitRecord objects together; every string is added directly before a
    // record, so a non-empty list always ends with a VisitRecord, which addRecords relies on when
    // it casts items.last().
    private val items = java.util.ArrayList<Any>()
    private val sectionKeys = java.util.ArrayList<String>()
    // Index of the most recently requested page; it starts at 0, so the first itemCountOf asks for
    // page 1.
    private var page = 0
    private var adView: AdView? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_visitor_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        j.b(this)
        titleBar.setTitle("我的访客")
        titleBar.addLeftBackImageButton()
                .a { onBackPressed() }
        titleBar.a { scrollToPosition(10) }
        StickyItemDecoration<RecyclerView.ViewHolder>(layoutStickyHead, VisitTitleItemFactory().viewType).attachTo(recyclerView)
        // The loading state is shown only when no items are held yet; otherwise the held list is
        // handed back to the adapter.
        if (items.isEmpty()) {
            statusView.showLoading()
        } else {
            adapter.setDataList(items)
        }
        computeItemCount()
    }

    // Returns early for VIP users, so they never get a banner; otherwise it builds the banner,
    // picks the ad unit from the sandbox flag and keeps adView in the field so onDestroy can
    // release it.
    private fun computeItemCount() {
        val user = UserInfoCache.getUser()
        if (user != null && user.isVip) {
            return
        }
        // Height example: on a 1080 px wide screen, 1080 / 320 * 50 = 168.75 px, which is then
        // converted with pxToDp.
        val adView = AdView(this)
        // banner height scaled from a 320x50 banner to the screen width
        adView.setAdSize(AdSize(AdSize.FULL_WIDTH, AppInfo.Dp.pxToDp(ScreenUtils.getAppScreenWidth() / 320f * 50)))
        if (UserInfoCache.getSandbox()) {
            adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111")
        } else {
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
        }
        layoutAd.addView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        adView.loadAd(AdRequest.Builder().build())
        adView.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
            }

            // layoutAd is made visible only here, with a transition on the status view's parent,
            // so the ad area appears only once an ad has loaded.
            override fun onAdLoaded() {
                TransitionManager.beginDelayedTransition(statusView.parent as ViewGroup)
                layoutAd.visibility = View.VISIBLE
            }
        })
        this.adView = adView
    }

    override fun onFirstFocus() {
        super.onFirstFocus()
        TaskRunner.runDelayedOnMain(200) { loadData(false) }
    }

    // page is set before the request so that a later load-more counts from it, and pageBackup lets
    // onError restore it. For example, if page 2 fails, page returns to 1 and the next itemCountOf
    // asks for page 2 again.
    private fun loadPage(pageIndex: Int) {
        val pageBackup = page
        page = pageIndex
        GuiguiApi.getVisitRecords(pageIndex, 20,pageIndex == 0)
                .a(this, Lifecycle.Event.ON_DESTROY)
                .a(object : ErrorObserver<List<VisitRecord>>(this@VisitorListActivity) {
                    override fun onNext(visitList: List<VisitRecord>) {
                        super.onNext(visitList)
                        // A first-page response clears the visit unread count and empties the list
                        // before adding records, so a refresh replaces the list rather than
                        // appending to it.
                        if (pageIndex == 0) {
                            UnreadCounter.Companion.getInstance().clearVisitRecordUnreadCount()
                            items.clear()
                            sectionKeys.clear()
                        }
                        // An empty first page shows the empty list and ends the refresh; an empty
                        // later page passes true to loadMoreFinished, while a page that has
                        // records passes false.
                        if (visitList.isEmpty()) {
                            if (pageIndex == 0) {
                                adapter.setDataList(items)
                                finishRefresh(0, false)
                            } else {
                                adapter.loadMoreFinished(true)
                            }
                            return
                        }
                        addRecords(pageIndex, ArrayList(visitList))
                        adapter.setDataList(items)
                        if (pageIndex == 0) {
                            finishRefresh(0, false)
                        } else {
                            adapter.loadMoreFinished(false)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        page = pageBackup
                        if (pageIndex == 0) {
                            finishRefresh(0, true)
                        } else {
                            adapter.loadMoreFailed()
                        }
                    }
                })
    }

    // Example with items empty and records at 10:00 and 09:00 on one day and 22:00 on the day
    // before: items becomes [header, r1, r2, header, r3]. A later page whose first record falls on
    // the same day as the current last record gets no new header, because the check compares
    // against items.last().
    fun addRecords(pageIndex: Int, newData: ArrayList<VisitRecord>) {
        if (newData.isEmpty()) {
            return
        }
        if (pageIndex == 0) {
            items.clear()
        } else {
            // drop records that are already listed
            (newData as MutableCollection<Any>).removeAll(items)
        }
        // a date header precedes the first record of each day
        for (record in newData) {
            if (items.isEmpty()) {
                items.add(DateUtils.formatRelativeDate(record.operateTime))
                items.add(record)
            } else {
                val lastTime = (items.last() as VisitRecord).operateTime
                if (DateUtils.isSameDayMillis(lastTime, record.operateTime)) {
                    items.add(record)
                } else {
                    items.add(DateUtils.formatRelativeDate(record.operateTime))
                    items.add(record)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {}
    override fun isLoginRequired(): Boolean {
        return true
    }

    override fun setupAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter) {
        adapter.addItemFactory(VisitItem())
        adapter.addItemFactory(VisitTitleItemFactory())
    }

    override fun onRefresh() {
        loadPage(0)
    }

    override fun finish() {
        super.finish()
        animateEnterFromLeft()
    }

    override fun onStatusViewCreated(commonStatusView: CommonStatusView) {
        commonStatusView.setEmptyContent("近期没有访客", "", R.drawable.ic_empty_content)
    }

    // VIP users get the item_load_more footer and all other users get item_load_more_unvip; both
    // footers are made full-span.
    override fun createLoadMoreFactory(): LoadMoreRecyclerItemFactory {
        val user = UserInfoCache.getUser()
        val factory: LoadMoreRecyclerItemFactory
        if (user != null && user.isVip) {
            factory = LoadMoreItemFactory(this, R.layout.item_load_more)
            factory.fullSpan(recyclerView)
        } else {
            factory = LoadMoreItemFactory(this, R.layout.item_load_more_unvip)
            factory.fullSpan(recyclerView)
        }
        return factory
    }

    /** The non-member footer's text (item_load_more_unvip) opens the VIP purchase. */
    fun onOpenVipClick(view: View) = startActivity(Intent(this, MemberActivity::class.java))

    // After the superclass call, requests the page after the current value of page.
    override fun itemCountOf(adapter: RecyclerAdapter?) {
        super.itemCountOf(adapter)
        loadPage(page + 1)
    }

    // The listener is cleared before destroy, so a late onAdLoaded cannot reach layoutAd or
    // statusView after teardown.
    override fun onDestroy() {
        adView?.setAdListener(null)
        adView?.destroy()
        super.onDestroy()
    }
}
