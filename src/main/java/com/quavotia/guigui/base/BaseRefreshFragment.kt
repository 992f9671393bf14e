/*
 * Fragment version of the refresh base. Once BaseFragment has bound the view and set rootView,
 * onViewCreated finds swipeRefresh, configures it and routes its callback to onRefresh.
 * startRefresh, finishRefresh and isRefreshing follow the activity version, and an extra view map
 * is cleared together with the base caches.
 */
package com.quavotia.guigui.base

import android.os.Bundle
import android.view.View
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.f.b
import com.quavotia.guigui.R
import com.quavotia.guigui.utils.ExceptionReporter
import com.quavotia.guigui.utils.TaskRunner

/**
 * 自带SmartRefreshLayout的Fragment
 */
abstract class BaseRefreshFragment : BaseFragment {

    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * This map is cleared together with the one BaseFragment clears, in clearCachedViews below.
     */
    private var viewCacheMap: HashMap<Int, View>? = null

    protected fun hasRefreshLayout(): Boolean {
        return true
    }

    constructor():super()

    constructor(contentLayoutId: Int):super(contentLayoutId)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // super.onViewCreated must run first because findView reads rootView, which it sets; the
        // !! throws when the layout has no swipeRefresh.
        refreshLayout = findView(R.id.swipeRefresh)!!
        if (hasRefreshLayout()) {
            if(refreshLayout == null){
                ExceptionReporter.reportIllegalState("要使用BaseRefreshFragment，必须在布局里面增加id为‘swipeRefresh’的SmartRefreshLayout")
                return
            }
            refreshLayout.e(true)
            refreshLayout.d(false)
            refreshLayout.c(1f)
            refreshLayout.d(100f)
            refreshLayout.f(false)
            refreshLayout.a(object : com.scwang.smartrefresh.layout.j.d_2 {
                override fun b(refresh: com.scwang.smartrefresh.layout.e.i?) {
                    onRefresh()
                }
            })

        } else {
            // With refresh turned off, the layout stays in place but is disabled.
            refreshLayout.setEnabled(false)
        }
    }

    override fun clearCachedViews() {
        // The base clearing runs first, so one call empties both maps.
        super.clearCachedViews()
        viewCacheMap?.clear()
    }

    open fun startRefresh(): Boolean {
        val refreshLayout = getRefreshLayout()
        var isStarted = false
        if (refreshLayout != null) {
            if (refreshLayout.state != b.Refreshing) {
                // Same flow as the activity version, but with 1.01f in the layout call; an already
                // running refresh returns false.
                isStarted = refreshLayout.a(0, 250, 1.01f, false)
            }
        } else {
            TaskRunner.runOnMain {
                onRefresh()
            }
            return  true
        }
        return isStarted
    }

    /**
     * 启用加载更多
     */
    protected fun setLoadMoreEnabled(enabled: Boolean) {
        getRefreshLayout()?.i(enabled)
    }

    // The name NoticeListFragment uses for setLoadMoreEnabled.
    protected fun enableLoadMore(enabled: Boolean) = setLoadMoreEnabled(enabled)

    /**
     * 提供刷新控件给子类
     */
    protected fun getRefreshLayout(): SmartRefreshLayout? {
        if (!hasRefreshLayout()) {
            return null
        }
        return refreshLayout
    }

    /**
     * 结束全部刷新
     */
    open fun finishRefresh(delay: Long, isRefreshSuccess: Boolean) {
        var delay = delay
        // Example: -1 becomes 100 and is passed with the negated success flag, while -5 takes the
        // other call. Nothing happens unless the state is Refreshing.
        if (delay == -1L) {
            delay = 100L
        }
        val refresh = getRefreshLayout()
        if (refresh != null && refresh.state == b.Refreshing) {
            if (delay >= 0) {
                refresh.a(delay.toInt(), !isRefreshSuccess, null)
            } else {
                refresh.b(!isRefreshSuccess)
            }
        }
    }

    abstract fun onRefresh()

    open fun isRefreshing(): Boolean {
        val rf = getRefreshLayout()
        // RefreshFinish counts as refreshing too.
        return  rf != null && (rf.state == b.Refreshing || rf.state == b.RefreshFinish)
    }

    override fun onDestroyView() {
        // super.onDestroyView already calls clearCachedViews, which dispatches to the override
        // above; this second call finds both maps empty.
        super.onDestroyView()
        clearCachedViews()
    }
}
