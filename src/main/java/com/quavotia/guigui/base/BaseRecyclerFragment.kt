/*
 * Builds the same setup of RecyclerView, status view and adapter on a refresh-capable base and
 * sends every load through that base's refresh cycle. startRefresh delegates to loadData(true).
 * When the list is empty or the load is not forced, loadData disables load-more, may show the
 * loading state, sets loaded and calls onRefresh directly; otherwise it hands off to the base
 * startRefresh. loaded also makes isRefreshing true, so overlapping loads are refused until
 * finishRefresh updates the status view, re-enables load-more and clears the flag. onInitialize
 * also installs an adapter observer, a grid span lookup and a scroll listener that fades a shadow.
 */
package com.quavotia.guigui.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavotia.guigui.App
import com.quavotia.guigui.R
import com.quavotia.guigui.component.adapter.AdapterChangeListener
import com.quavotia.guigui.component.adapter.LoadMoreRecyclerItemFactory
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.adapter.layout.LinearLayoutManager as FixLinearLayoutManager
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.component.widget.FixRecyclerView
import com.quavotia.guigui.config.FeatureFlags
import com.quavotia.guigui.loadmore.LoadMoreItemFactory
import com.quavotia.guigui.utils.ViewUtils2

abstract class BaseRecyclerFragment : BaseRefreshActivity(), AdapterChangeListener {

    protected lateinit var recyclerView: RecyclerView

    protected lateinit var statusView: CommonStatusView

    /**
     * True from a started load until finishRefresh; isRefreshing combines it with the base's own
     * state.
     */
    private var loaded: Boolean = false

    protected lateinit var adapter: RecyclerAdapter

    // The form the subclasses call: getAdapter().
    @JvmName("adapterOf")
    protected fun getAdapter() = adapter

    private var scrollListener: ScrollListener? = null
    private var shadowView: View? = null

    open fun hasLoadMore(): Boolean {
        return true
    }

    override fun isRefreshing(): Boolean {
        return loaded || super.isRefreshing()
    }

    /**
     * @return If data loading
     */
    @SuppressLint("MissingSuperCall")
    override fun startRefresh(): Boolean {
        // The base startRefresh is not called here; loadData decides whether to call it.
        return loadData(true)
    }

    /**
     * Override to supply a different load-more item. The default uses fullSpan on recyclerView, so
     * it may run only after recyclerView is assigned, as onInitialize ensures.
     */
    open fun createLoadMoreFactory(): LoadMoreRecyclerItemFactory {
        return LoadMoreItemFactory(this)
            .fullSpan(recyclerView)
    }

    open fun isNetworkAvailable(): Boolean {
        return FeatureFlags.getDefaultEnabled()
    }

    /**
     * 更新缺省页状态机
     * @param hasMore 是否还有更多数据
     */
    protected fun updateStatus(hasMore: Boolean) {
        statusView.updateState(computeItemCount(), hasMore)
    }

    fun loadData(force: Boolean): Boolean {
        // Covers both a load this class started (loaded) and a refresh the base already reports.
        if (isRefreshing()) {
            return false
        }
        // 做一次页面销毁状态
        if (isDestroyed) {
            return false
        }
        // Example: with 5 items and force = true, the else branch asks the base to start its
        // refresh; with 0 items, or with force = false at any count, onRefresh is called directly.
        // The loading state appears only when the count is exactly 0.
        if (computeItemCount() <= 0 || !force) {
            // Load-more stays off during the load and is switched back on in finishRefresh.
            setLoadMoreEnabled(false)
            if (computeItemCount() == 0) {
                statusView.showLoading()
            }
            loaded = true
            onRefresh()
            return true
        } else {
            // loaded is set only when the base actually starts, so a refused start does not block
            // later loads.
            val success = super.startRefresh()
            if (success) {
                loaded = true
            }
            return success
        }
    }

    /**
     * @return default is {@link FixLinearLayoutManager}
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager {
        // A layout manager already present on the view is kept; otherwise a vertical
        // FixLinearLayoutManager is used.
        return recyclerView.layoutManager ?: FixLinearLayoutManager(App.getContext(), RecyclerView.VERTICAL, false)
    }

    /**
     * @return The decoration will be added to recyclerView
     */
    open fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    protected abstract fun setupAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter)

    fun notifyDataChanged() {
        adapter.l()
    }

    override fun onAdapterChanged(adapter: RecyclerAdapter?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // isInitialized covers a destroy that happens before onInitialize created the adapter.
        if (::adapter.isInitialized && adapter.hasObservers()) {
            adapter.unregisterAdapterDataObserver(adapterObserver)
        }
    }

    override fun onInitialize(bundle: Bundle?) {
        super.onInitialize(bundle)

        // The !! throws if a view is missing, and the as cast throws ClassCastException if the
        // view under the id has another type.
        recyclerView = findViewCached<View>(R.id.recyclerView)!! as RecyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = createLayoutManager()
        createItemDecoration()?.let { decoration ->
            recyclerView.addItemDecoration(decoration)
        }
        // Interception is enabled only on a FixRecyclerView; a plain RecyclerView is left
        // unchanged.
        if (recyclerView is FixRecyclerView) {
            (recyclerView as FixRecyclerView).setInterceptEnabled(true)
        }
        adapter = RecyclerAdapter(recyclerView, null)
            .also { adapter ->
                adapter.a(isNetworkAvailable())
                setupAdapter(recyclerView, adapter)
                recyclerView.adapter = adapter
                adapter.registerAdapterDataObserver(adapterObserver)
                if (hasLoadMore()) {
                    adapter.a(createLoadMoreFactory())
                }
            }
        statusView = findViewCached<View>(R.id.stateView)!! as CommonStatusView
        // Retry disables load-more and calls startRefresh, which becomes loadData(true).
        statusView.setOnRetryClickListener(View.OnClickListener {
            setLoadMoreEnabled(false)
            startRefresh()
        })
        onStatusViewCreated(statusView)
        // Applies only to a GridLayoutManager: the span size for each position is taken from
        // adapter.f(position).
        if (recyclerView.layoutManager is GridLayoutManager) {
            (recyclerView.layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return adapter.f(position)
                }
            }
        }
        recyclerView.addOnScrollListener(recyclerScrollListener)
        if (this is ScrollListener) {
            scrollListener = this as ScrollListener
        }
        shadowView = findViewById(R.id.shadowView)
    }

    protected open fun onStatusViewCreated(commonStatusView: CommonStatusView) {

    }

    fun setLoadMoreEnd(end: Boolean) {
        adapter.b(end)
    }

    /**
     * Passes the same flag on to setLoadMoreEnd.
     */
    fun setNoMoreData(noMoreData: Boolean) = setLoadMoreEnd(noMoreData)

    // The adapter's loadMoreFailed, as the subclasses call it.
    fun loadMoreFailed() = adapter.loadMoreFailed()

    open fun scrollToPosition(position: Int) {
        ViewUtils2.actions.scrollToTopIfBeyond(recyclerView, position)
    }

    open fun shouldCountLoadMore(): Boolean {
        return true
    }

    /**
     * shouldCountLoadMore picks the count source; loadData, updateStatus and the observer all use
     * the result.
     */
    private fun computeItemCount(): Int {
        return if (shouldCountLoadMore()) {
            adapter.a()
        } else {
            adapter.e()
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    fun setScrollListener(listener: ScrollListener?): BaseRecyclerFragment {
        this.scrollListener = listener
        return this
    }

    private val recyclerScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Skips computing the offset when neither the listener nor the shadow is present.
            if (scrollListener == null && shadowView == null) {
                return
            }
            val scrollOffset = ViewUtils2.actions.computeScrollOffset(recyclerView)
            scrollListener?.onScrolled(recyclerView, dy, scrollOffset)
            // Fade the shadow in or out once the offset crosses the threshold
            shadowView?.let { shadow ->
                if (shadow.isSelected) {
                    // The shadow hides only on an upward scroll below offset 20 and shows only on
                    // a downward scroll above 20; isSelected prevents repeated fades.
                    if (dy < 0 && scrollOffset < 20) {
                        shadow.isSelected = false
                        shadow.animate().alpha(0.0f).setDuration(250)
                    }
                } else {
                    if (dy > 0 && scrollOffset > 20) {
                        shadow.isSelected = true
                        shadow.animate().alpha(.5f).setDuration(250)
                    }
                }
            }
        }
    }

    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {

        // Keeps the first onChanged from switching to the empty state.
        private var firstCall = true

        // Only the no-argument onChanged is handled, not range notifications.
        override fun onChanged() {
            super.onChanged()
            if (computeItemCount() == 0) {
                if (!firstCall && statusView.getViewStatus() == 0) {
                    statusView.showEmpty()
                }
            } else {
                if (statusView.getViewStatus() != 0) {
                    statusView.showContent()
                }
            }
            firstCall = false
        }
    }

    /**
     * Clearing loaded here lets isRefreshing allow the next loadData.
     */
    override fun finishRefresh(delayed: Long, hasMore: Boolean) {
        // The base finishes first; the status view then takes the new count and load-more is
        // switched back on before loaded is cleared.
        super.finishRefresh(delayed, hasMore)
        updateStatus(hasMore)
        setLoadMoreEnabled(true)
        loaded = false
    }
}
