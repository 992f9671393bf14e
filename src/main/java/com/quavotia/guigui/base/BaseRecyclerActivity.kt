/*
 * Sets up a list screen around a RecyclerView, a CommonStatusView and a RecyclerAdapter, and keeps
 * the status view in step with the adapter. onInitialize builds them in order: the layout manager
 * and decoration, then the status view with a retry action, then the adapter, which the subclass
 * fills in setupAdapter before it is attached, with an optional load-more factory added
 * afterwards. loadData sets the loaded flag and calls the subclass's fetchData. The subclass must
 * then call onLoadFinished, which updates the status view and clears the flag so the next load can
 * run. An adapter observer switches between the empty and content states, and a scroll listener
 * forwards offsets and fades an optional shadow view.
 */
package com.quavotia.guigui.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavotia.guigui.App
import com.quavotia.guigui.R
import com.quavotia.guigui.component.adapter.AdapterChangeListener
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.adapter.layout.LinearLayoutManager as FixLinearLayoutManager
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.config.FeatureFlags
import com.quavotia.guigui.loadmore.LoadMoreItemFactory
import com.quavotia.guigui.utils.ViewUtils2

abstract class BaseRecyclerActivity : BaseActivity(), AdapterChangeListener {

    protected lateinit var recyclerView: RecyclerView

    protected lateinit var statusView: CommonStatusView

    protected lateinit var adapter: RecyclerAdapter

    // The form the subclasses call: getAdapter().
    @JvmName("adapterOf")
    protected fun getAdapter() = adapter

    /**
     * Set while a fetch is pending; loadData refuses to start another fetch until onLoadFinished
     * clears it.
     */
    private var loaded: Boolean = false

    /**
     * Set through setScrollListener or, in onInitialize, to the activity itself when it implements
     * ScrollListener.
     */
    private var scrollListener: ScrollListener? = null
    private var shadowView: View? = null

    open fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    protected fun isNetworkAvailable(): Boolean {
        return FeatureFlags.getDefaultEnabled()
    }

    /**
     * @return default is {@link FixLinearLayoutManager}
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager {
        // Keeps a layout manager already set on the RecyclerView and otherwise builds a vertical,
        // non-reversed FixLinearLayoutManager on the application context.
        return recyclerView.layoutManager ?: FixLinearLayoutManager(App.getContext(), RecyclerView.VERTICAL, false)
    }

    protected abstract fun setupAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter)

    protected abstract fun fetchData()

    override fun onAdapterChanged(adapter: RecyclerAdapter?) {

    }

    open fun shouldCountLoadMore(): Boolean {
        return true
    }

    /**
     * shouldCountLoadMore picks which adapter call supplies the count; loadData, updateStatus and
     * the observer all decide from this value.
     */
    private fun computeItemCount(): Int {
        return if (shouldCountLoadMore()) {
            adapter.a()
        } else {
            adapter.e()
        }
    }

    fun loadData(): Boolean {
        // 做一次页面销毁状态
        if (loaded || isDestroyed) {
            return false
        }
        // The loading state is shown only on an empty list, so a reload leaves existing items
        // visible.
        if (computeItemCount() <= 0) {
            statusView.showLoading()
        }
        // The flag is set before fetchData so that an onLoadFinished called synchronously inside
        // fetchData clears it rather than having it set again afterwards.
        loaded = true
        fetchData()
        return true
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        adapter.b(enabled)
    }

    fun onLoadFinished(hasMore: Boolean) {
        // 更新
        updateStatus(hasMore)
        // Without this, every later loadData, including the one from the retry button, returns
        // false.
        loaded = false
    }

    /**
     * 更新缺省页状态机
     * @param hasMore 是否还有更多数据
     */
    private fun updateStatus(hasMore: Boolean) {
        statusView.updateState(computeItemCount(), hasMore)
    }

    fun scrollToPosition(position: Int) {
        ViewUtils2.actions.scrollToTopIfBeyond(recyclerView, position)
    }

    fun setScrollListener(listener: ScrollListener?) {
        this.scrollListener = listener
    }

    private val recyclerScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Skips computing the offset when neither consumer is present.
            if (scrollListener == null && shadowView == null) {
                return
            }
            val scrollOffset = ViewUtils2.actions.computeScrollOffset(recyclerView)
            scrollListener?.onScrolled(recyclerView, dy, scrollOffset)
            // Fade the shadow in or out once the offset crosses the threshold
            shadowView?.let { shadow ->
                if (shadow.isSelected) {
                    // isSelected records whether the shadow is shown, so each fade starts once per
                    // crossing and not on every scroll event. Example: with the shadow shown, dy =
                    // -8 at offset 12 hides it, while offset 25 leaves it shown.
                    if (dy < 0 && scrollOffset < 20) {
                        shadow.isSelected = false
                        shadow.animate().alpha(0.0f).setDuration(250)
                    }
                } else {
                    // Showing the shadow needs a downward scroll past offset 20; it then fades to
                    // half opacity over 250 ms.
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

        // Only the no-argument onChanged is overridden, so range notifications such as item
        // inserts do not run this logic.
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

    open fun hasLoadMore(): Boolean {
        return true
    }

    override fun onDestroy() {
        // isInitialized covers an activity destroyed before onInitialize created the adapter.
        if (::adapter.isInitialized && adapter.hasObservers()) {
            adapter.unregisterAdapterDataObserver(adapterObserver)
        }
        super.onDestroy()
    }

    override fun onInitialize(bundle: Bundle?) {
        super.onInitialize(bundle)
        // The !! makes a layout without these ids fail here.
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.setHasFixedSize(true)
        // createLayoutManager reads recyclerView.layoutManager, so recyclerView must be assigned
        // before this call.
        recyclerView.layoutManager = createLayoutManager()
        createItemDecoration()?.let { decoration ->
            recyclerView.addItemDecoration(decoration)
        }
        statusView = findViewById<CommonStatusView>(R.id.stateView)!!
        // Retry goes through loadData, so it is ignored while a fetch is pending.
        statusView.setOnRetryClickListener(View.OnClickListener {
            loadData()
        })
        onStatusViewCreated(statusView)
        adapter = RecyclerAdapter(recyclerView, null)
            .also { adapter ->
                adapter.a(isNetworkAvailable())
                setupAdapter(recyclerView, adapter)
                recyclerView.adapter = adapter
                if (hasLoadMore()) {
                    adapter.a(LoadMoreItemFactory(this)
                        .fullSpan(recyclerView))
                }
            }
        // Registered after setupAdapter has run.
        adapter.registerAdapterDataObserver(adapterObserver)
        recyclerView.addOnScrollListener(recyclerScrollListener)
        if (this is ScrollListener) {
            scrollListener = this as ScrollListener
        }
        // Null when the layout has no shadowView; the scroll listener allows for that.
        shadowView = findViewById(R.id.shadowView)
    }

    /**
     * Subclasses may override this to replace the default empty, error and no-network texts taken
     * from string resources.
     */
    protected open fun onStatusViewCreated(commonStatusView: CommonStatusView) {
        commonStatusView.setEmptyContent(getString(R.string.status_empty), "", -1)
        commonStatusView.setErrorContent(getString(R.string.status_error), getString(R.string.status_error_subtitle), -1)
        commonStatusView.setNetworkContent(getString(R.string.status_no_network), getString(R.string.status_no_network_subtitle), -1)
    }
}
