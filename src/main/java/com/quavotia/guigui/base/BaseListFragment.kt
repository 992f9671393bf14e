/*
 * Base fragment that wires a RecyclerView, a RecyclerAdapter, a status view, an optional load-more
 * footer and an optional shadow view, and tracks whether a list load is in progress. onViewCreated
 * builds these in a fixed order: layout manager and decoration, then adapter creation and subclass
 * binding through onBindAdapter. After that it attaches the adapter and its item-count observer,
 * then sets up load-more, the status view, the grid span lookup and the scroll listener. loadData
 * and startRefresh begin a load and set the loading flag; finishRefresh updates the status view,
 * re-enables load-more and clears the flag. ItemCountObserver switches the status view between
 * content and empty as the item count changes, and ScrollStateListener forwards scroll offsets and
 * fades the shadow.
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

/**
 * 为列表页提供各种控制功能。
 */
abstract class BaseListFragment : BaseRefreshFragment, AdapterChangeListener {

    /**
     * 界面使用的adapter
     */
    protected lateinit var adapter: RecyclerAdapter

    /**
     * 在这里展示界面的各种状态
     */
    protected lateinit var statusView: CommonStatusView

    /**
     * 界面中的列表视图。
     */
    protected lateinit var recyclerView: RecyclerView

    /**
     * 当前界面的加载状态。
     */
    private var loading: Boolean = false

    /**
     * 视图中要监听的滚动事件的监听器。
     */
    private var loadListener: ScrollListener? = null

    /**
     * adapter内数据发生变化时的监听器。
     *
     *
     * 当adapter内数据发生改变时，根据项目数切换状态视图的显示。
     */
    private val adapterObserver: ItemCountObserver

    /**
     * 返回界面中所有项的总数。
     *
     *
     * 根据是否开启分页功能，项目总数的统计方法分别使用getAdapterItemCount()和getRequestedItemCount()进行统计。
     *
     * @return 返回界面中所有项的总数
     * @see RecyclerAdapter.getAdapterItemCount
     * @see RecyclerAdapter.getRequestedItemCount
     */
    private val countItems: Int
        get() = if (isPagingEnabled) this.adapter.getAdapterItemCount() else this.adapter.getRequestedItemCount()

    /**
     * 滚动监听器。
     */
    private val scrollListener: ScrollStateListener

    /**
     * 传给adapter的显示模式开关。
     */
    protected val isCompact: Boolean
        get() = FeatureFlags.getDefaultEnabled()

    /**
     * Looked up by id at the end of onViewCreated; findViewById gives null when the layout has no
     * such view, and ScrollStateListener then skips the shadow animation.
     */
    private var shadowView: View? = null

    /**
     * 根据界面情况获取RecyclerView的LayoutManager，代表对于列表的排列样式。
     *
     *
     * 子类可以重写此方法使用GridLayoutManager等。
     *
     * @return 列表使用的LayoutManager。recyclerView已有LayoutManager时直接返回它，否则默认使用垂直列表排列样式。
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager {
        // Reads recyclerView, so recyclerView must be assigned before this is called;
        // onViewCreated does that first. A manager already attached to the view is returned
        // instead of a new one.
        val layoutManager = this.recyclerView.layoutManager

        // recyclerView还没有LayoutManager时，默认使用垂直排列的列表。
        return layoutManager ?: FixLinearLayoutManager(App.getContext(), RecyclerView.VERTICAL, false)
    }

    /**
     * 子类可以返回列表使用的ItemDecoration，默认没有。
     */
    open fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    /**
     * @see .statusView
     */
    protected open fun onStatusViewReady(statusView: CommonStatusView) {
        // Nothing by default.
    }

    /**
     * 让子类在adapter设置到recyclerView之前配置adapter。
     */
    protected abstract fun onBindAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assigned before createLayoutManager because the default implementation reads this view's
        // current layoutManager.
        this.recyclerView = requireView().findViewById<View>(R.id.recyclerView)!! as RecyclerView
        this.recyclerView!!.setHasFixedSize(true)
        this.recyclerView!!.layoutManager = createLayoutManager()
        val itemDecoration = createItemDecoration()
        if (itemDecoration != null) {
            this.recyclerView!!.addItemDecoration(itemDecoration)
        }

        if (this.recyclerView is FixRecyclerView) {
            val fixHolder = this.recyclerView as FixRecyclerView
            fixHolder.setInterceptEnabled(true)
        }

        // 初始化adapter实例，将recyclerView传给adapter。
        this.adapter = RecyclerAdapter(this.recyclerView!!, null)
        // Set before onBindAdapter so the subclass sees the compact setting while it configures
        // the adapter.
        this.adapter.setCompact(isCompact)

        // 让子类绑定adapter。
        onBindAdapter(this.recyclerView!!, this.adapter)

        // The adapter is attached only after onBindAdapter, so subclass configuration is in place
        // first. The observer is registered afterwards, so its firstCall flag is consumed by the
        // first change notified after registration.
        recyclerView!!.adapter = this.adapter
        this.adapter!!.registerAdapterDataObserver(adapterObserver)

        // Subclasses that override isLoadMoreEnabled to false get no load-more factory at all.
        if (isLoadMoreEnabled) {
            val loadMore: LoadMoreRecyclerItemFactory = LoadMoreItemFactory(this)
            loadMore.attachToRecyclerView(recyclerView)

            this.adapter.setLoadMoreFactory(loadMore)
        }

        // 绑定状态视图
        this.statusView =
                requireView().findViewById<View>(R.id.stateView)!! as CommonStatusView
        // Retry turns load-more off and goes through startRefresh, which routes into
        // loadData(true); finishRefresh turns load-more back on.
        this.statusView!!.setOnRetryClickListener(View.OnClickListener {
            setLoadMoreEnabled(false)
            startRefresh()
        })
        // 状态视图准备结束的初始化函数。
        onStatusViewReady(this.statusView!!)

        // Checked after onBindAdapter, so it only applies when createLayoutManager returned a
        // GridLayoutManager; the adapter then decides each position's span.
        if (recyclerView!!.layoutManager is GridLayoutManager) {
            val gridLayoutManager = recyclerView!!.layoutManager as GridLayoutManager
            gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(i: Int): Int {
                    return adapter!!.getSpanSize(i)
                }
            })
        }

        this.recyclerView!!.addOnScrollListener(scrollListener)
        // A subclass that itself implements ScrollListener is registered as the load listener
        // without an explicit call.
        if (this is ScrollListener) {
            setLoadListener(this as ScrollListener)
        }

        this.shadowView = requireView().findViewById(R.id.shadowView)
    }

    /**
     * loading also covers loads started in loadData's second branch, which call onRefresh
     * directly, so either kind of load counts as refreshing.
     */
    override fun isRefreshing(): Boolean {
        return loading || super.isRefreshing()
    }

    override fun onDestroyView() {
        // The guard avoids touching the lateinit adapter when onViewCreated never assigned it.
        val adapterInitialized = this::adapter.isInitialized
        if (adapterInitialized) {
            if (this.adapter.hasObservers()) {
                this.adapter.unregisterAdapterDataObserver(this.adapterObserver)
            }
        }
        super.onDestroyView()
    }

    /**
     * Returns false if a load is running or the lifecycle is destroyed. With items present and
     * forceRefresh true, it starts the parent's refresh and marks loading only if that started.
     * Otherwise it disables load-more and calls onRefresh directly. For example, with 0 items and
     * forceRefresh true, the second branch runs, shows the loading status and returns true.
     */
    fun loadData(forceRefresh: Boolean): Boolean {
        if (isRefreshing()) {
            return false
        }
        if (isLifecycleDestroyed) {
            return false
        }

        var refreshed: Boolean
        if (countItems > 0 && forceRefresh) {
            // The parent's startRefresh is called here because this class's override calls
            // loadData, which would reach this branch again and recurse.
            refreshed = super.startRefresh()
            if (refreshed) {
                loading = true
            }
        } else {
            setLoadMoreEnabled(false)

            // 无数据时显示加载中状态
            if (countItems == 0) {
                statusView!!.showLoading()
            }

            refreshed = true
            // 标记正在刷新任务中

            loading = true
            // loading is set before onRefresh, so a synchronous finishRefresh inside onRefresh
            // still ends with loading false.
            onRefresh()

        }
        return refreshed
    }

    /**
     * The override routes every refresh through loadData, which calls the parent implementation
     * only in its first branch.
     */
    @SuppressLint("MissingSuperCall")
    override fun startRefresh(): Boolean {
        return loadData(true)
    }

    fun refreshAdapter() {
        this.adapter.refresh()
    }

    fun setLoadListener(listener: ScrollListener?): BaseListFragment {
        this.loadListener = listener
        return this
    }

    /**
     * 设置adapter的加载状态。
     */
    fun setAdapterLoading(isLoading: Boolean) {
        adapter!!.setLoading(isLoading)
    }

    // The adapter's loadMoreFailed and showLoadMoreFailed, as the subclasses call them.
    fun loadMoreFailed() = adapter.loadMoreFailed()
    fun showLoadMoreFailed() = adapter.showLoadMoreFailed()

    /**
     * 根据当前的项目数和刷新结果修改状态视图中的相应状态。
     *
     * @param refreshResult 刷新的结果，`true`代表成功，`false`代表失败。
     */
    protected fun updateStatus(refreshResult: Boolean) {
        // countItems uses the adapter or requested count depending on isPagingEnabled, so the
        // empty/content decision follows that switch.
        statusView!!.updateState(countItems, refreshResult)
    }

    /**
     * loading is cleared last, so isRefreshing stays true while the status view and load-more are
     * updated.
     */
    override fun finishRefresh(delayMillis: Long, refreshResult: Boolean) {
        super.finishRefresh(delayMillis, refreshResult)
        updateStatus(refreshResult)
        setLoadMoreEnabled(true)

        loading = false
    }

    /**
     * 通过ViewUtils2将列表滚动到position位置。
     */
    protected fun scrollToPosition(position: Int) {
        ViewUtils2.scrollToTopIfBeyond(recyclerView, position)
    }

    /**
     * 根据项目数切换状态视图的数据监听器。
     */
    inner class ItemCountObserver : RecyclerView.AdapterDataObserver() {

        /**
         * 代表是否是第一次调用onChanged()方法。
         */
        private var firstCall = true

        /**
         * Only onChanged is overridden; item-range notifications such as inserts or removals do
         * not reach this logic.
         */
        override fun onChanged() {
            super.onChanged()

            // viewStatus为0时表示正在展示内容
            if (countItems == 0) {
                // 非第一次，且当前展示内容时，才切换到空数据状态
                if (!firstCall && statusView!!.viewStatus == 0) {
                    statusView!!.showEmpty()
                }
            } else {
                if (statusView!!.viewStatus != 0) {
                    statusView!!.showContent()
                }
            }
            firstCall = false
        }
    }

    inner class ScrollStateListener : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Skips computing the scroll offset when neither a listener nor a shadow would use it.
            if (loadListener == null && shadowView == null) {
                return
            }

            val offset = ViewUtils2.computeScrollOffset(recyclerView)

            val listener = loadListener
            listener?.onScrolled(recyclerView, dy, offset)

            val shadow = shadowView
            if (shadow != null) {
                if (shadow.isSelected) {
                    // The threshold of 20 works with isSelected to fire each fade once per
                    // transition. For example, offset 35 with dy 8 selects the shadow and fades it
                    // to alpha 0.5. Offset 12 with dy -5 then clears it and fades it to 0. Offsets
                    // above 20 while scrolling up change nothing.
                    if (dy < 0 && offset < 20) {
                        shadow.isSelected = false
                        shadow.animate().alpha(0f).setDuration(250L)
                    }
                } else if (dy > 0 && offset > 20) {
                    shadow.isSelected = true
                    shadow.animate().alpha(0.5f).setDuration(250L)
                }
            }
        }
    }

    /**
     * 构造一个新的BaseListFragment。
     */
    constructor() : super() {
        // Both constructors create the listener and observer, which must exist before
        // onViewCreated registers them; as inner objects they read this fragment's current state.
        this.scrollListener = ScrollStateListener()
        this.adapterObserver = ItemCountObserver()
    }

    /**
     * 使用指定的content view构造一个新的BaseListFragment。
     *
     * @param contentLayoutId content view的layout id。
     */
    constructor(contentLayoutId: Int) : super(contentLayoutId) {
        this.scrollListener = ScrollStateListener()
        this.adapterObserver = ItemCountObserver()
    }

    /**
     * This class does nothing when notified of an adapter change.
     */
    override fun onAdapterChanged(adapter: RecyclerAdapter?) {

    }

    /**
     * 是否开启分页功能，决定项目总数的统计方法。
     */
    open val isPagingEnabled: Boolean
        get() = true

    /**
     * 是否为列表添加加载更多项。
     */
    open val isLoadMoreEnabled: Boolean
        get() = true
}
