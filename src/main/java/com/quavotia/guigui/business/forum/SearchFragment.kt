/*
 * Drives a forum search screen whose single list switches between hot content (a header of hot
 * labels above hot posts) and paged keyword search results. The keyboard's search action, clearing
 * the box and tapping a label all go through refreshSearch, which compares the trimmed text with
 * searchKeyword to choose hot content, a new search or a retry. Hot labels and posts are first
 * filled from DiskCache and then replaced by network loads, and every network callback checks
 * hasKeyword so a late reply for the other mode cannot overwrite the visible list. Each search
 * request keeps its Disposable so the next request disposes it, and the page counter is rolled
 * back when a page fails.
 */
package com.quavotia.guigui.business.forum

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.util.j
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.quavotia.guigui.R
import com.quavotia.guigui.ViewIds
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseListFragment
import com.quavotia.guigui.base.PageSelectListener
import com.quavotia.guigui.business.forum.item.HotLabelItem
import com.quavotia.guigui.business.forum.item.HotPostItem
import com.quavotia.guigui.business.forum.item.SearchPostItem
import com.quavotia.guigui.business.forum.item.UnsupportedPostItem
import com.quavotia.guigui.component.adapter.HotLabelHeader
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.utils.KeyboardUtils
import com.quavotia.guigui.component.utils.ListUtils
import com.quavotia.guigui.component.utils.text.TextSanitizeFilter
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.component.widget.EditText
import com.quavotia.guigui.component.widget.KeyboardWatcher
import com.quavotia.guigui.cache.DiskCache
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.startup.AppInitializer
import com.quavotia.guigui.core.throttle.ClickThrottle
import com.quavotia.guigui.extensions.addClearDrawableRightWatcher
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.isSupportType
import com.quavotia.guigui.model.entity.form.HotPostBean
import com.quavotia.guigui.model.entity.form.LabelBean
import com.quavotia.guigui.model.entity.form.PostBean
import com.quavotia.guigui.model.entity.form.SearchPostBean
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.TaskRunner

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 * Uses the activity_search layout; the label header created in onBindAdapter decides the mode, and
 * isLabelHeaderShown is read by back handling, resume reloads and the sticky bar.
 */
class SearchFragment : BaseListFragment(R.layout.activity_search), PageSelectListener {

    companion object {
        /**
         * Used only as the adapter position that onPageSelected scrolls to.
         */
        private const val ESTIMATE_REFRESH_ITEMS = 10
    }

    /**
     * Assigned in onBindAdapter; reading it earlier, for example from a DiskCache callback or the
     * scroll listener, throws UninitializedPropertyAccessException.
     */
    private lateinit var labelHeaderInfo: HotLabelHeader
    /**
     * Filled by the Consumer given to the search chain, and read only by cancelSearchRequest.
     */
    private var searchDisposable: Disposable? = null
    /**
     * Created lazily by view() and cleared in onDestroyView, so views from a destroyed layout are
     * not returned for a new one.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Set by the keyboard listener and cleared by scrolling and refreshSearch; the delayed tasks
     * recheck it so only the latest show or hide takes effect.
     */
    private var keyboardVisible = false
    /**
     * Guards showCancelButton and hideCancelButton, so repeated calls do not restart the
     * transition or reset the margin.
     */
    private var cancelButtonShown = false
    /**
     * Null before any search and "" after the box is cleared; hasKeyword treats both as hot mode.
     * Only refreshSearch assigns it.
     */
    private var searchKeyword: String? = null
    /**
     * Page index of the last requested search page; loadSearchResults sets it before the request
     * and restores it on failure.
     */
    private var page = 0
    /**
     * hotPosts and searchPosts are passed straight to adapter.setItems, and paging merges new
     * results into searchPosts before notifying the adapter.
     */
    private val hotPosts = ArrayList<HotPostBean>()
    private val searchPosts = ArrayList<SearchPostBean>()
    private val hotLabels = ArrayList<LabelBean>()

    /**
     * Logged-in users get null; others get the session category id, or null when the session has
     * no category. The result is the category argument of hot post and search requests.
     */
    private fun getCategoryId(): Int? {
        if (UserSession.isLoggedIn()) {
            return null
        }
        return UserSession.getCategory()?.id
    }

    override fun onResume() {
        super.onResume()
        j.b(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view<TextView>(ViewIds.btnCancel).enableTouchScaleAnim()
        view<TextView>(ViewIds.btnCancel).a { cancelSearch() }
        view<ImageView>(ViewIds.btnBack).a { onBackPressed() }
        view<ImageView>(ViewIds.btnBack).enableTouchScaleAnim()
        view<EditText>(ViewIds.etSearch).clearFocus()
        view<EditText>(ViewIds.etSearch).addFilter(TextSanitizeFilter())
        view<EditText>(ViewIds.etSearch).addClearDrawableRightWatcher()
        // The keyboard's search action runs refreshSearch with the current text.
        KeyboardUtils.setSearchActionListener(activity, view<EditText>(ViewIds.etSearch), ::refreshSearch)
        KeyboardWatcher.watch(activity, object : KeyboardWatcher.KeyboardListener {
            override fun onKeyboardShown(height: Int) {
                keyboardVisible = true
                // The delayed task rechecks keyboardVisible, so a show followed quickly by a hide
                // does not bring up the cancel button.
                TaskRunner.runDelayedWhenIdle(10) {
                    if (keyboardVisible) {
                        showCancelButton()
                    }
                }
            }

            override fun onKeyboardHidden() {
                keyboardVisible = false
                TaskRunner.runDelayedWhenIdle(10) {
                    if (!keyboardVisible) {
                        val keyword = view<EditText>(ViewIds.etSearch).text.toString()
                        // The cancel button stays while the box holds non-blank text, so the user
                        // can still cancel a typed search after the keyboard closes.
                        if (keyword.trim().isEmpty()) {
                            hideCancelButton()
                        }
                    }
                }
            }
        })
        view<EditText>(ViewIds.etSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Any text, even spaces, hides the search icon and shows the cancel button.
                val hasText = s != null && s.isNotEmpty()
                view<ImageView>(ViewIds.icSearch).visibility = if (hasText) View.INVISIBLE else View.VISIBLE
                // Clearing the box runs refreshSearch with an empty keyword, which resets
                // searchKeyword to "" and switches back to hot content.
                if (s.isNullOrEmpty()) {
                    refreshSearch()
                    hideCancelButton()
                } else {
                    showCancelButton()
                }
            }
        })
        // Uses the stored hint when present, with the search_hint string as the fallback; setHint
        // runs only for a non-null value.
        val hint = UserSession.getStore().getString("search_hint_v2", getString(R.string.search_hint))
        if (hint != null) {
            view<EditText>(ViewIds.etSearch).setHint(hint)
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
                super.onScrollStateChanged(recyclerView, state)
                // Any change of scroll state closes the keyboard while it is open.
                if (keyboardVisible) {
                    KeyboardUtils.hideKeyboard(view<EditText>(ViewIds.etSearch))
                    keyboardVisible = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // In hot mode the sticky bar appears once position 0, the label header, has
                // scrolled away or its bottom is above the bar's height: with a 120 px bar, a
                // bottom at 40 px shows it and one at 200 px hides it. In search mode it stays
                // hidden.
                if (isLabelHeaderShown) {
                    val firstItemView = recyclerView.findViewHolderForAdapterPosition(0)
                    if (firstItemView == null) {
                        showStickHotPost()
                    } else {
                        val firstItemBottom = firstItemView.itemView.bottom
                        if (firstItemBottom < view<RelativeLayout>(ViewIds.stickHotPost).height) {
                            showStickHotPost()
                        } else {
                            hideStickHotPost()
                        }
                    }
                } else {
                    hideStickHotPost()
                }
            }
        })
        loadHotData()
    }

    /**
     * Resets the search box and scrolls to the top. Because setText("") passes empty text to the
     * watcher, afterTextChanged runs refreshSearch and hideCancelButton, which returns the list to
     * hot content.
     */
    fun countItems() {
        KeyboardUtils.hideKeyboard(view<EditText>(ViewIds.etSearch))
        view<EditText>(ViewIds.etSearch).clearFocus()
        view<EditText>(ViewIds.etSearch).setText("")
        scrollToPosition(0)
    }

    private fun showCancelButton() {
        if (cancelButtonShown) {
            return
        }
        cancelButtonShown = true
        // The transition must begin before the margin and visibility change so both animate
        // together.
        TransitionManager.beginDelayedTransition(view<TextView>(ViewIds.btnCancel).parent as ViewGroup)
        val params = view<QMUIRoundFrameLayout>(ViewIds.layoutSearch).layoutParams as ViewGroup.MarginLayoutParams
        // A zero end margin makes room for the cancel button; hideCancelButton restores the 15 dp
        // margin.
        params.marginEnd = 0
        view<QMUIRoundFrameLayout>(ViewIds.layoutSearch).layoutParams = params
        view<TextView>(ViewIds.btnCancel).visibility = View.VISIBLE
    }

    /**
     * With animated false the margin and visibility change at once, with no transition.
     */
    private fun hideCancelButton(animated: Boolean = true) {
        if (!cancelButtonShown) {
            return
        }
        cancelButtonShown = false
        if (animated) {
            TransitionManager.beginDelayedTransition(view<TextView>(ViewIds.btnCancel).parent as ViewGroup)
        }
        val params = view<QMUIRoundFrameLayout>(ViewIds.layoutSearch).layoutParams as ViewGroup.MarginLayoutParams
        params.marginEnd = AppInfo.dpToPx(15f)
        view<QMUIRoundFrameLayout>(ViewIds.layoutSearch).layoutParams = params
        view<TextView>(ViewIds.btnCancel).visibility = View.GONE
    }

    /**
     * After countItems clears the box, this also hides a cancel button the text watcher left
     * showing, such as when the box was already empty.
     */
    fun cancelSearch(animated: Boolean = true) {
        countItems()
        hideCancelButton(animated)
    }

    /**
     * Marks "checkHotPost" so that onResumeAgain measures its 20 second interval from the first
     * resume.
     */
    override fun onFirstResume() {
        super.onFirstResume()
        loadData(false)
        ClickThrottle.markClick("checkHotPost")
    }

    /**
     * Reloads only in hot mode, and only when ClickThrottle reports 20 seconds (20000 ms) since
     * the "checkHotPost" mark.
     */
    override fun onResumeAgain() {
        if (isLabelHeaderShown) {
            if (ClickThrottle.isIntervalElapsed("checkHotPost", TimeUnit.SECONDS.toMillis(20))) {
                loadData(false)
            }
        }
    }

    /**
     * With a keyword this reloads search page 0 (hasKeyword makes searchKeyword non-null);
     * otherwise labels and hot posts load in parallel.
     */
    override fun onRefresh() {
        if (hasKeyword()) {
            loadSearchResults(searchKeyword!!, 0)
        } else {
            loadLabels()
            loadHotPosts()
        }
    }

    override fun onPageSelected(position: Int) {
        scrollToPosition(ESTIMATE_REFRESH_ITEMS)
    }

    override fun onStatusViewReady(commonStatusView: CommonStatusView) {
        super.onStatusViewReady(commonStatusView)
        // The empty view gets this text and the ic_empty_content drawable.
        commonStatusView.setEmptyContent("\u6682\u65e0\u6570\u636e", null, R.drawable.ic_empty_content)
    }

    override fun onBindAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter) {
        // SearchPostItem and SearchPostFilter both take SearchPostBean items; the filter takes
        // those whose type is not supported.
        adapter.registerItemFactory(SearchPostItem())
        adapter.registerItemFactory(SearchPostFilter())
        adapter.registerItemFactory(HotPostItem())
        val headerItemFactory = HotLabelItem()
        // A label tap fills the box with the label name and a trailing space and puts the cursor
        // at the end; refreshSearch trims it, so label "abc" searches "abc".
        headerItemFactory.setOnItemClickListener { item, view, position ->
            val labelBean = (item as HotLabelItem.HotLabelBean).hotLabels[position] as LabelBean
            view<EditText>(ViewIds.etSearch).setText("${labelBean.name} ", TextView.BufferType.EDITABLE)
            view<EditText>(ViewIds.etSearch).setSelection(view<EditText>(ViewIds.etSearch).text!!.length)
            refreshSearch()
            showCancelButton()
            AppInitializer.setChannel("ClickSearchTag")
        }
        // The header is added once; later label changes go through labelHeaderInfo.setData and
        // setShown.
        labelHeaderInfo = adapter.addHeaderItem(
            headerItemFactory, HotLabelItem.HotLabelBean(hotLabels)
        )
    }

    /**
     * Takes search results whose post type is not supported, so they render through
     * UnsupportedPostItem.
     */
    class SearchPostFilter : UnsupportedPostItem() {
        override fun accepts(item: Any): Boolean {
            return item is SearchPostBean && !(item as PostBean).isSupportType
        }
    }

    /**
     * In search mode back clears the search, returns to hot content and consumes the event; in hot
     * mode the base class handles it.
     */
    override fun onBackPressed(): Boolean {
        if (!isLabelHeaderShown) {
            countItems()
            return true
        }
        return super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    /**
     * Trace: blank text sets "" and shows hot content; new text stores the keyword, empties old
     * results, shows the empty search list and loads; the same keyword reloads only if it has no
     * results, otherwise the keyboard just closes.
     */
    private fun refreshSearch() {
        keyboardVisible = false
        val keyword = view<EditText>(ViewIds.etSearch).text.toString().trim()
        if (keyword.isEmpty()) {
            searchKeyword = ""
            showHotContent()
        } else {
            KeyboardUtils.hideKeyboard(view<EditText>(ViewIds.etSearch))
            if (keyword != searchKeyword) {
                searchKeyword = keyword
                searchPosts.clear()
                showSearchResults()
                loadData(false)
            } else if (searchPosts.isEmpty()) {
                loadData(false)
            }
        }
    }

    /**
     * Hot content has no paging, so only search mode requests page + 1.
     */
    override fun onLoadMore(adapter: RecyclerAdapter?) {
        super.onLoadMore(adapter)
        if (hasKeyword()) {
            loadSearchResults(searchKeyword!!, page + 1)
        } else {
            setAdapterLoading(true)
        }
    }

    // Shows stored hot labels and hot posts while none have been loaded yet
    private fun loadHotData() {
        setAdapterLoading(true)
        // Cache keys end with the user's uid2, so each user reads their own entries.
        DiskCache.getInstance()
            .getListAsync("/label/getHotLabel" + UserSession.getUid2(), LabelBean::class.java,
                object : DiskCache.Callback<List<LabelBean>> {
                    override fun accept(list: List<LabelBean>?) {
                        if (list == null || list.isEmpty()) {
                            return
                        }
                        // Skips the cached copy if network data already filled the list, so stale
                        // cache never replaces fresh results.
                        if (hotLabels.isNotEmpty()) {
                            return
                        }
                        hotLabels.addAll(list)
                        labelHeaderInfo.setData(HotLabelItem.HotLabelBean(hotLabels))
                    }
                })
        DiskCache.getInstance()
            .getListAsync("/forum/post/getHotPostListByCategoryId" + UserSession.getUid2(), HotPostBean::class.java,
                object : DiskCache.Callback<List<HotPostBean>> {
                    override fun accept(list: List<HotPostBean>?) {
                        if (list == null || list.isEmpty()) {
                            return
                        }
                        if (hotPosts.isNotEmpty()) {
                            return
                        }
                        hotPosts.addAll(list)
                        adapter.setItems(hotPosts)
                    }
                })
    }

    private fun loadLabels() {
        // Requests 6 labels, replaces hotLabels and redraws hot content only when no keyword is
        // active, so a visible search list stays.
        ForumRepository.getHotLabels(6)
            .a(bindUntilDestroy())
            .a(object : ErrorObserver<List<LabelBean>>(activity) {
                override fun onResult(result: List<LabelBean>) {
                    super.onResult(result)
                    hotLabels.clear()
                    hotLabels.addAll(result)
                    if (hasKeyword()) {
                        return
                    }
                    showHotContent()
                }
            })
    }

    private fun loadHotPosts() {
        // Shows hot content at once and disposes any running search, so its reply cannot replace
        // the hot list.
        showHotContent()
        cancelSearchRequest()
        // First page (index 0) with 20 posts.
        ForumRepository.getHotPosts(getCategoryId(), 0, 20)
            .a(bindUntilDestroy())
            .a(object : ErrorObserver<List<HotPostBean>>(activity) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A reply that arrives after a keyword was entered updates nothing on screen;
                    // onResult still keeps the posts for later.
                    if (hasKeyword()) {
                        return
                    }
                    setAdapterLoading(true)
                    // The second argument is true on error and false in onResult.
                    finishRefresh(-1, true)
                }

                override fun onResult(result: List<HotPostBean>) {
                    super.onResult(result)
                    hotPosts.clear()
                    hotPosts.addAll(result)
                    if (hasKeyword()) {
                        return
                    }
                    showHotContent()
                    setAdapterLoading(true)
                    finishRefresh(-1, false)
                }
            })
    }

    private fun showHotContent() {
        // The header is rebuilt around the current hotLabels, so labels loaded while searching
        // show on return.
        adapter.setItems(hotPosts)
        labelHeaderInfo.setData(HotLabelItem.HotLabelBean(hotLabels))
        labelHeaderInfo.setShown(true)
        setAdapterLoading(true)
    }

    private fun showSearchResults() {
        adapter.setItems(searchPosts)
        // Hiding the header marks search mode for isLabelHeaderShown.
        labelHeaderInfo.setShown(false)
        setAdapterLoading(false)
    }

    private val isLabelHeaderShown: Boolean
        get() = labelHeaderInfo.shown

    private fun hasKeyword() = !searchKeyword.isNullOrEmpty()

    private fun showStickHotPost() {
        view<RelativeLayout>(ViewIds.stickHotPost).visibility = View.VISIBLE
    }

    private fun hideStickHotPost() {
        view<RelativeLayout>(ViewIds.stickHotPost).visibility = View.INVISIBLE
    }

    private fun loadSearchResults(keyword: String, page: Int) {
        // A blank keyword falls back to hot content without a request.
        if (keyword.trim().isEmpty()) {
            showHotContent()
            return
        }
        cancelSearchRequest()
        // The page is set before the request so the callbacks see the page asked for. If page 3
        // fails after page 2 loaded, the load-more failure shows, page returns to 2 and the next
        // load more asks for 3 again.
        val oldPage = this.page
        this.page = page
        // Sends the trimmed keyword with a page size of 20.
        ForumRepository.searchPosts(getCategoryId(), keyword.trim(), page, 20)
            .a(bindUntilDestroy())
            .b(object : Consumer<Disposable> {
                override fun accept(disposable: Disposable) {
                    searchDisposable = disposable
                }
            })
            .a(object : ErrorObserver<List<SearchPostBean>>(activity) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Both callbacks return if the keyword was cleared meanwhile, so hot content
                    // is not replaced.
                    if (!hasKeyword()) {
                        return
                    }
                    if (this@SearchFragment.page > 0) {
                        showLoadMoreFailed()
                    } else {
                        finishRefresh(0, true)
                    }
                    this@SearchFragment.page = oldPage
                }

                override fun onResult(resultList: List<SearchPostBean>) {
                    super.onResult(resultList)
                    if (!hasKeyword()) {
                        return
                    }
                    if (this@SearchFragment.page > 0) {
                        // An empty later page changes no items; only setAdapterLoading(true) runs.
                        if (resultList.isEmpty()) {
                            setAdapterLoading(true)
                        } else {
                            // Merges new results into searchPosts and notifies only changed items
                            // and inserted ranges, keeping the scroll position instead of
                            // resetting the list.
                            ListUtils.merge(
                                searchPosts,
                                resultList,
                                false,
                                object : ListUtils.MergeListener {
                                    override fun onItemChanged(index: Int) {
                                        adapter.notifyItemChanged(index)
                                    }

                                    override fun onRangeInserted(
                                        positionStart: Int,
                                        itemCount: Int
                                    ) {
                                        adapter.notifyRangeInserted(positionStart, itemCount)
                                    }
                                })
                            setAdapterLoading(false)
                        }
                    } else {
                        // Page 0 replaces the whole list and ends the refresh.
                        searchPosts.clear()
                        searchPosts.addAll(resultList)
                        showSearchResults()
                        finishRefresh(-1, false)
                        setAdapterLoading(false)
                    }
                }
            })
    }

    /**
     * Null before the first search; an already disposed request is left alone.
     */
    private fun cancelSearchRequest() {
        val disposable = searchDisposable
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    // Finds a view of the fragment's layout and remembers it by id
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> view(id: Int): T {
        // The map is created on first use after onDestroyView cleared it.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var found = cache[id]
        // A null entry, never looked up or not found, is looked up again on the next call; without
        // a fragment view nothing is cached.
        if (found == null) {
            val root = getView() ?: return found as T
            found = root.findViewById(id)
            cache[id] = found
        }
        return found as T
    }
}
