/*
 * TAB_IDS ties each tab view to a page index. initView makes a click on the view at position i
 * call onTabClicked(i), onTabChanged marks only that view as selected, and createFragment builds
 * the page for the same index. Each onResume may open the guide or the greeting, and for a
 * logged-in user it reloads the unread counts.
 */
package com.quavotia.guigui.business.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.NoticeRepository
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.base.BaseFragment
import com.quavotia.guigui.base.TabbedActivity
import com.quavotia.guigui.business.forum.PostPublishActivity
import com.quavotia.guigui.business.forum.SearchFragment
import com.quavotia.guigui.business.mine.MeFragment
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.category.HomeFragment
import com.quavotia.guigui.component.dialog.GreetDialog
import com.quavotia.guigui.event.NoticeEvent
import com.quavotia.guigui.event.NoticeType2
import com.quavotia.guigui.notice.NoticeListFragment
import com.quavotia.guigui.session.UnreadCounter
import com.quavotia.guigui.utils.RxBus

/**
 * The main screen: the Home, Search, Notices and Me tabs, and the publish button. Opens the
 * first-run guide, then the greeting, when their flags ask for them.
 */
class MainActivity : TabbedActivity() {

    override fun getLayoutId(): Int = R.layout.activity_main

    /**
     * Returns the tab count, which is four.
     */
    override fun checkLoginOrRedirect(): Int = TAB_IDS.size

    /**
     * The indexes follow the TAB_IDS order, and any index above 2 yields MeFragment.
     */
    override fun createFragment(index: Int): BaseFragment = when (index) {
        0 -> HomeFragment()
        1 -> SearchFragment()
        2 -> NoticeListFragment()
        else -> MeFragment()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        TAB_IDS.forEachIndexed { index, id -> findViewById<View>(id).setOnClickListener { onTabClicked(index) } }
    }

    override fun onTabChanged(index: Int, smoothScroll: Boolean) {
        TAB_IDS.forEachIndexed { i, id -> findViewById<View>(id).isSelected = i == index }
    }

    override fun onResume() {
        super.onResume()
        // The guide takes precedence over the greeting. While the guide flag stays set, every
        // resume opens the guide again and the greeting waits.
        if (UserSession.getShowGuide()) {
            startActivity(Intent(this, GuideActivity::class.java))
        } else if (UserSession.getShowGreet()) {
            // The flag is cleared before showing, so the greeting is tried at most once, even if
            // tryShow does not show it.
            UserSession.setShowGreet(false)
            GreetDialog.tryShow(this)
        }
        // A failed unread request is ignored by the empty error handler, so the counts stay as
        // they were.
        if (UserSession.isLoggedIn()) {
            // MeFragment redraws all its dots and the visitor number on any of their kinds
            NoticeRepository.getUnreadCount().compose(bindUntilDestroy()).subscribe({
                // The counter is updated before the event is posted, so listeners read the new
                // counts.
                UnreadCounter.getInstance().update(it)
                RxBus.getInstance().post(NoticeEvent(NoticeType2.visitRecord))
            }, {})
        }
    }

    fun onPublishClick(view: View) {
        startActivity(Intent(this, PostPublishActivity::class.java))
    }

    companion object {
        private val TAB_IDS = intArrayOf(R.id.tabHome, R.id.tabSearch, R.id.tabNotice, R.id.tabMe)

        /**
         * Returns the companion itself, so LAUNCHER.start(activity) is the same call as
         * start(activity).
         */
        val LAUNCHER: Companion get() = this

        fun start(activity: BaseActivity) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
        }
    }
}
