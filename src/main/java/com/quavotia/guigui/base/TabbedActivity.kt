/*
 * Hosts a fixed array of fragments in a ViewPager and keeps the selected index, page visibility
 * and saved state in step. onInitialize finds the pager, then initFragments sizes the array from
 * checkLoginOrRedirect. It fills each slot with the fragment saved under its tag, or a new one
 * from createFragment, restores or reads the start index, and wires the adapter. Tab taps, swipes,
 * onResume and new intents all end in selectFragment or onPageSelected, which update
 * currentPosition. Touch dispatch and bounds are first offered to the current fragment when it
 * implements TouchInterceptor or HasBounds.
 */
package com.quavotia.guigui.base

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.NonNull
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.ViewPager
import com.quavotia.guigui.component.widget.viewpager.LoggingFragmentPagerAdapter
import com.quavotia.guigui.core.throttle.ClickThrottle

abstract class TabbedActivity : BaseActivity(), PageSelectListener, HasBounds {
    private lateinit var viewPager: ViewPager
    /**
     * Slot i backs pager page i; the adapter reads this array directly, so its length is the page
     * count.
     */
    private lateinit var mainFragments: Array<BaseFragment?>
    /**
     * Index to show. It is set from saved state, the intent extra, swipes and selectFragment, and
     * is reapplied on every onResume.
     */
    private var currentPosition: Int = 0

    private fun setupViewPager() {
        val fragmentPagerAdapter = object : LoggingFragmentPagerAdapter(
                supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return mainFragments[position]!!
            }

            override fun getCount(): Int {
                return mainFragments.size
            }
        }
        // isScanScrollEnabled is false unless a subclass overrides it.
        viewPager.setScanScroll(isScanScrollEnabled)
        viewPager.adapter = fragmentPagerAdapter
        viewPager.addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Forwards swipes to the activity's onPageSelected, so visibility and
                // currentPosition follow swipes as well as taps.
                this@TabbedActivity.onPageSelected(position)
            }
        })
        selectFragment(currentPosition, false)
    }

    private val fragmentIndexKey = "FragmentIndex"
    private val pageLimitKey = "PageLimitKey"
    private fun initFragments(savedInstanceState: Bundle?) {
        // The returned count sizes the array; zero leaves the pager with no pages.
        val fragmentCount = checkLoginOrRedirect()
        mainFragments =  Array<BaseFragment?>(fragmentCount) {
            var f: BaseFragment? = null
            if (savedInstanceState != null) {
                try {
                    // Looks up the fragment that onSaveInstanceState stored under the same tag; a
                    // failing lookup or cast is printed and the slot falls back to createFragment.
                    f = supportFragmentManager.getFragment(savedInstanceState, getFragmentTag(it)) as BaseFragment?
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return@Array f?: createFragment(it)
        }

        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(fragmentIndexKey, 0)
            // If the key is missing, the limit defaults to 3.
            viewPager.offscreenPageLimit = savedInstanceState.getInt(pageLimitKey, 3)
        } else {
            // On a fresh start only the intent extra can move the start index off 0.
            readIndexFromIntent(intent)
        }
        setupViewPager()
    }

    /**
     * For example, index 2 in an activity class named MainActivity gives
     * "MainActivity_fragment_2".
     */
    private fun getFragmentTag(index: Int) = this::class.java.simpleName + "_fragment_" + index
    @NonNull
    protected abstract fun createFragment(index: Int): BaseFragment?

    open fun getCurrentFragment(): BaseFragment? {
        val position = viewPager.currentItem
        return mainFragments[position]
    }

    override fun onTabClicked(index: Int) {
        // Rejects indexes outside the array and, below, outside the adapter's count.
        if (index < 0 || index >= mainFragments.size) {
            return
        }
        val adapter = viewPager.adapter?: return
        if (index > adapter.count - 1) {
            return
        }
        val isSamePage = index == viewPager.currentItem
        if (isSamePage) {
            // onPageChanged is sent only when ClickThrottle does not report the "tabDoubleClick"
            // key as throttled within 500 ms; onTabClicked below is sent on every tap of the
            // current tab.
            if (!ClickThrottle.isThrottled("tabDoubleClick", 500, true)) {
                val item = mainFragments[index]
                when (item) {
                    is PageChangeListener -> {
                        item.onPageChanged(index)
                    }
                }
            }
            val item = mainFragments[index]
            if (item is PageSelectListener) {
                item.onTabClicked(index)
            }
        } else {
            selectFragment(index, false)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The current page gets the event first; returning true consumes it before normal activity
        // dispatch.
        val current = mainFragments[viewPager.currentItem]
        if (current is TouchInterceptor) {
            if (current.dispatchTouchEvent(ev)) {
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun getBounds(): RectF? {
        val rect = super.getBounds()
        val current = getCurrentFragment()
        if (current is HasBounds) {
            val bounds = current.getBounds()
            if (bounds != null) {
                // RectF.intersect shrinks rect in place, for example (0,0,100,200) with
                // (0,50,100,150) gives (0,50,100,150); if the two do not overlap, rect is left
                // unchanged.
                rect!!.intersect(bounds)
            }
        }
        return rect
    }

    @CallSuper
    override fun onPageSelected(position: Int) {
        // only the selected page is visible
        for (index in mainFragments.indices) {
            val fragment = mainFragments[index]
            // Pages whose view is not created yet are skipped.
            val view = fragment?.view ?: continue
            if (index == position) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.INVISIBLE
            }
        }
        currentPosition = position
        if (position >= 1) {
            // On the first move past page 0 with a limit of 1, all pages are kept alive; with 4
            // pages the limit becomes 4. A limit of 3 from saved state is left as is.
            if (viewPager.offscreenPageLimit == 1) {
                val count = mainFragments.size
                viewPager.offscreenPageLimit = count
            }
        }
    }

    override fun onExit() {
        val fragment = getCurrentFragment()
        if (fragment != null) {
            // When the current fragment has lazy load enabled, super.onExit is not called.
            if (fragment.isLazyLoadEnabled()) {
                return
            }
        }
        super.onExit()
    }

    open val isScanScrollEnabled: Boolean
        get() = false

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only currentPosition changes here; the following onResume selects that page.
        readIndexFromIntent(intent)
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        selectFragment(currentPosition, false)
    }

    @SuppressLint("WrongConstant")
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val fragmentManager = supportFragmentManager
        for (index in mainFragments.indices) {
            val fragment = mainFragments[index]
            // Fragments not yet added are skipped and are rebuilt by createFragment on restore.
            if (fragment == null || !fragment.isAdded) continue
            fragmentManager.putFragment(outState, getFragmentTag(index), fragment)
        }
        outState.putInt(fragmentIndexKey, currentPosition)
        outState.putInt(pageLimitKey, viewPager.offscreenPageLimit)
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        // This must come before initFragments, which sets the pager's page limit and adapter.
        viewPager = findViewById(R.id.view_pager)
        initFragments(savedInstanceState)
    }

    @CallSuper
    protected fun selectFragment(index: Int, smoothScroll: Boolean) {
        if (index < 0 || index >= mainFragments.size) {
            return
        }
        // Calls after the activity is destroyed are ignored.
        if (isDestroyed) {
            return
        }
        currentPosition = index
        // onTabChanged runs even when the pager is already on index, so the subclass's tab UI is
        // updated on every selection.
        onTabChanged(index, smoothScroll)
        if (viewPager.currentItem == index) {
            return
        }
        viewPager.setCurrentItem(index, smoothScroll)
    }

    protected abstract fun onTabChanged(index: Int, smoothScroll: Boolean)

    /**
     * 返回页面数量
     */
    protected abstract fun checkLoginOrRedirect(): Int

    private val initFragmentIndexExtra = "initFragmentIndex"
    private fun readIndexFromIntent(intent: Intent?) {
        if (intent != null) {
            val index = intent.getIntExtra(initFragmentIndexExtra, -1)
            // A missing extra reads as -1 and leaves currentPosition alone; out-of-range values
            // are rejected later by selectFragment.
            if (index != -1) {
                currentPosition = index
            }
        }
    }
}
