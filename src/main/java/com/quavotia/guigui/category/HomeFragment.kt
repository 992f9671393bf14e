/*
 * Shows one post-list page per entry in categories, a list that all the page callbacks read by
 * index. The first fill comes from a disk cache keyed by the user id, and only while the list is
 * still empty. A network fetch from GuiguiApi then replaces it. When logged in, a synthetic "关注"
 * category with id -1 is put at index 0 and the pager opens on index 1. When logged out, the
 * single stored category is used, or the session is reset after 200 ms. isLoading keeps loads from
 * overlapping. RxBus ActiveEvents reload the list, and Activity-type ScopeEvents refresh the rank
 * button.
 */
package com.quavotia.guigui.category

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.PagerAdapter.POSITION_NONE
import com.quavotia.guigui.R
import com.quavotia.guigui.ViewIds
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.base.BaseFragment
import com.quavotia.guigui.base.PagerFragment
import com.quavotia.guigui.base.PageSelectListener
import com.quavotia.guigui.business.activity.ActivityRankListActivity
import com.quavotia.guigui.business.auth.CategorySettingActivity
import com.quavotia.guigui.cache.DiskCache
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.component.widget.viewpager.PagerSlidingTab
import com.quavotia.guigui.event.ActiveEvent
import com.quavotia.guigui.event.ScopeEvent
import com.quavotia.guigui.event.ScopeType
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.inVisible
import com.quavotia.guigui.extensions.isShowRank
import com.quavotia.guigui.extensions.visible
import com.quavotia.guigui.model.entity.PostCategory
import com.quavotia.guigui.startup.AppInitializer
import com.quavotia.guigui.startup2.StartUpConfig
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.TaskRunner
import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import e.a.a0.b
import e.a.c0.f_2
import e.a.c0.o

/**
 * 分类tab
 */
class HomeFragment : PagerFragment(R.layout.fragment_home) {
    /**
     * Index i here is pager page i for createPage, getTitle, getPageItemId and getPageCount.
     */
    private val categories: MutableList<PostCategory> = ArrayList()
    /**
     * Set when a load starts. It is cleared in onEventDone or after a stored category is applied,
     * and stays set on the delayed logout path.
     */
    private var isLoading = false;

    @SuppressLint("CheckResult")
    override fun onFirstResume() {
        super.onFirstResume();
        // Each ActiveEvent from RxBus calls loadCategories, which returns at once while a load is
        // running.
        d.i.a.f.a.a.a.a(RxBus.get().toObservable(ActiveEvent::class.java), this, Lifecycle.Event.ON_DESTROY)
                .a(object : f_2<ActiveEvent> {
                    override fun a(event: ActiveEvent) {
                        loadCategories()
                    }
                });
        // ActivityFilter is passed here; its a() returns true only for events whose type is
        // ScopeType.Activity.
        d.i.a.f.a.a.a.a(RxBus.get().toObservable(ScopeEvent::class.java), this, Lifecycle.Event.ON_DESTROY)
                .a(ActivityFilter)
                .a(object: f_2<ScopeEvent> {
                    override fun a(c: ScopeEvent) {
                        refreshActivityEntry()
                    }
                })
    }

    private object ActivityFilter: o<ScopeEvent> {
        override fun a(t: ScopeEvent): Boolean {
            return t.type == ScopeType.Activity
        }
    }

    private fun refreshActivityEntry() {
        val config = StartUpConfig.getInstance().activityConfig
        val btnActivityRank = requireView().findViewById<ImageView>(ViewIds.btnActivityRank)
        // A missing config, or one where isShowRank is false, leaves the button hidden with no
        // action set.
        if (config == null || !config.isShowRank()) {
            btnActivityRank.inVisible()
            return
        }
        btnActivityRank.visible()
        btnActivityRank.enableTouchScaleAnim()
        // The block starts ActivityRankListActivity and sets the AppInitializer channel to
        // "ClickActivityRank".
        btnActivityRank.a {
            val intent = Intent(activity, ActivityRankListActivity::class.java)
            startActivity(intent)
            AppInitializer.setChannel("ClickActivityRank")
        }
    }

    private fun setupTabs() {
        val topBarLayout = requireView().findViewById<QMUITopBarLayout>(ViewIds.titleBar)
        topBarLayout.setBackgroundAlpha(0)
        val pager = requireView().findViewById<PagerSlidingTab>(ViewIds.tabSliding)
        // Tab animation stays off until onPagerReady turns it on after 100 ms.
        pager.setAnimateTabChanges(false)
        pager.setOnVisiableTabClick(object: PageSelectListener {
            // the tab strip reports a tap on the shown tab as onPageSelected
            override fun onPageSelected(page: Int) = onTabClicked(page)

            override fun onTabClicked(index: Int) {
                // A tap on the tab already shown is passed to the current page when it is a
                // PageSelectListener.
                val fragment = getCurrentFragment()
                (fragment as? PageSelectListener)?.onTabClicked(index)
            }
        })
        // Keeps three pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 3
    }


    override fun createPage(index: Int): BaseFragment? {
        return CategoryPostListFragment.newInstance(index, categories[index])
    }

    override fun getPageItemId(index: Int): Long {
        // The synthetic first page therefore has item id -1.
        return categories[index].id.toLong()
    }

    override fun getTitle(index: Int): CharSequence? {
        return categories[index].content
    }

    override fun getPageCount(): Int {
        return categories.size
    }

    override fun getItemPosition2(fragment: BaseFragment): Int {
        val arguments = fragment.requireArguments()
        // Finds the page's category, stored under "android.intent.extra.data", by PostCategory
        // equality; a category gone after a reload gives POSITION_NONE, the PagerAdapter value for
        // an item no longer present.
        val data = arguments.getSerializable("android.intent.extra.data")
        val index = categories.indexOf(data)
        return if (index == -1) POSITION_NONE else index
    }

    override fun onResume() {
        super.onResume()
        com.qmuiteam.qmui.util.j.b(activity)
        // Retries only when no load is running, the list is empty and a user is logged in.
        if (!isLoading && categories.size == 0 && UserSession.isLoggedIn()) {
            loadCategories()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
        // Cache first, then network; the cache callback only applies if categories is still empty,
        // so a faster network result is not overwritten.
        fetchUserCategories()
        loadCategories()
        refreshActivityEntry()
    }

    private fun fetchUserCategories() {
        // The cache key is this path followed by the user id.
        DiskCache.getInstance().getListAsync("/forum/category/getCategoryListByUser"+UserSession.getUid2(), PostCategory::class.java) { post: List<PostCategory?>? ->
            if (post == null || post.isEmpty()) {
                return@getListAsync
            }
            if (categories.isNotEmpty()) {
                return@getListAsync
            }
            applyCategories(post as List<PostCategory?>)
        }
    }

    private fun loadCategories() {
        if (isLoading) return
        isLoading = true;
        if (UserSession.isLoggedIn()) {
            // A successful result replaces the list; onEventDone clears isLoading.
            d.i.a.f.a.a.a.a(GuiguiApi.fetchPostCategories(), this, Lifecycle.Event.ON_DESTROY)
                .a(object : ErrorObserver<List<PostCategory>>(activity) {
                    override fun a(post: List<PostCategory>) {
                        super.a(post)
                        applyCategories(post)
                    }

                    override fun onEventDone(d: b?) {
                        super.onEventDone(d)
                        isLoading = false;
                    }
                });
        } else {
            // Logged out, the stored category becomes the only page; without one, RefreshAction
            // logs out and restarts after 200 ms.
            val catergory = UserSession.getCategory()
            if (catergory != null) {
                applyCategories(listOf(catergory))
                isLoading = false;
            } else {
                TaskRunner.runDelayedOnMain(200, RefreshAction)
            }
        }
    }

    private object RefreshAction: Runnable {
        override fun run() {
            UserSession.logoutAndRestart()
        }
    }

    override fun notifyPagerDataChanged() {
        super.notifyPagerDataChanged()
        // The tab strip is rebuilt after the pager data, so its titles come from the new
        // categories.
        requireView().findViewById<PagerSlidingTab>(ViewIds.tabSliding).refreshTabs()
    }

    override fun onPagerReady() {
        super.onPagerReady()
        requireView().findViewById<PagerSlidingTab>(ViewIds.tabSliding).setViewPager(viewPager)
        // Tab animation stays off for the first 100 ms after the strip is attached to the pager.
        TaskRunner.runDelayedOnMain(100, Runnable {
            requireView().findViewById<PagerSlidingTab>(ViewIds.tabSliding).setAnimateTabChanges(true)
        })
    }

    private fun applyCategories(list: List<PostCategory?>) {
        // An empty list opens CategorySettingActivity and leaves the current pages unchanged.
        if (list.isEmpty()) {
            CategorySettingActivity.start(activity as BaseActivity, null)
            return
        }
        categories.clear()
        if (UserSession.isLoggedIn()) {
            // This "关注" entry exists only when logged in and always sits at index 0.
            val category = PostCategory()
            category.id = -1
            category.title = "关注"
            category.content = "关注"
            categories.add(category)
        }
        categories.addAll(list as List<PostCategory>)
        notifyPagerDataChanged()
        if (UserSession.isLoggedIn()) {
            // Opens the first fetched category; with 3 fetched categories the pages are 0 to 3 and
            // page 1 is shown.
            viewPager.setCurrentItem(1, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
