/*
 * Activity base that finds the SmartRefreshLayout with id swipeRefresh during onInitialize,
 * configures it, and routes its refresh callback to the abstract onRefresh. Subclasses begin a
 * refresh with startRefresh and end it with finishRefresh.
 */
package com.quavotia.guigui.base

import android.os.Bundle
import androidx.annotation.CallSuper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.f.b
import com.quavotia.guigui.R
import com.quavotia.guigui.utils.TaskRunner

/**
 * 自带SmartRefreshLayout的Activity
 */
abstract class BaseRefreshActivity : BaseActivity() {

    private lateinit var refreshLayout: SmartRefreshLayout

    /**
     * 启用加载更多
     */
    protected fun setLoadMoreEnabled(enabled: Boolean) {
        getRefreshLayout()?.i(enabled)
    }

    /**
     * 提供刷新控件给子类
     */
    @CallSuper
    fun getRefreshLayout(): SmartRefreshLayout? {
        // hasRefreshLayout returns true, so this returns the lateinit field, which is set only
        // once onInitialize has run; reading it earlier throws.
        if (!hasRefreshLayout()) {
            return null
        }
        return refreshLayout
    }

    open fun isRefreshing(): Boolean {
        val rf = getRefreshLayout()
        // RefreshFinish also counts, so the closing phase still reports refreshing.
        return rf != null && (rf.state == b.Refreshing || rf.state == b.RefreshFinish)
    }

    open fun startRefresh(): Boolean {
        val refreshLayout = getRefreshLayout()
        var isStarted = false
        if (refreshLayout != null) {
            // An already Refreshing layout returns false; otherwise the layout call's result is
            // returned. Without a layout, onRefresh is posted to the main thread and true is
            // returned.
            if (refreshLayout.state != b.Refreshing) {
                isStarted = refreshLayout.a(0, 250, 1f, false)
            }
        }else{
            TaskRunner.runOnMain {
                onRefresh()
            }
            return  true
        }
        return isStarted
    }

    protected abstract fun onRefresh()

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        if (hasRefreshLayout()) {
            // The !! throws if the layout lacks swipeRefresh.
            refreshLayout = findViewCached(R.id.swipeRefresh)!!
            refreshLayout.e(false)
            refreshLayout.d(false)
            refreshLayout.f(true)
            refreshLayout.c(1f)
            refreshLayout.d(100f)
            refreshLayout.h(false)
            refreshLayout.g(true)

            refreshLayout.a(object : com.scwang.smartrefresh.layout.j.d_2 {
                override fun b(refresh: com.scwang.smartrefresh.layout.e.i) {
                    onRefresh()
                }
            })

        }
    }

    /**
     * 结束全部刷新
     */
    @CallSuper
    open fun finishRefresh(delay: Long, isRefreshSuccess: Boolean) {
        var delay = delay
        // Example: -1 and 100 both pass 100 with the negated success flag, while -2 takes the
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

    protected fun hasRefreshLayout(): Boolean {
        return true
    }
}
