package com.quavotia.guigui.business.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.qmuiteam.qmui.qqface.QMUIQQFaceView
import com.quavotia.guigui.R
import com.quavotia.guigui.StandIn
import com.quavotia.guigui.api2.ApiRequests
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.business.admin.AdminManagerActivity
import com.quavotia.guigui.business.admin.AdminUserManagerActivity
import com.quavotia.guigui.business.main.MainActivity
import com.quavotia.guigui.business.main.StartupActivity
import com.quavotia.guigui.business.menber.MemberActivity
import com.quavotia.guigui.cache.OtherStore
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.component.update.UpdateChecker
import com.quavotia.guigui.event.PayEvent
import com.quavotia.guigui.session.AppManager
import com.quavotia.guigui.extensions.isVip
import com.quavotia.guigui.extensions.nickDisplay
import com.quavotia.guigui.utils.RxBus
import com.tencent.mm.opensdk.modelpay.PayResp
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Waiting jobs (18 Me tab, 21 visitors, 23-24 my posts and collections, 26+31 settings and admin) of MineJobsTest: the Me tab, the screens it opens, app update and VIP purchase, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class MinePendingJobsTest {

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get()
                .also { shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    private fun <T> call(single: Single<T>): T? {
        var result: T? = null
        var done = false
        single.subscribe({ result = it; done = true }, { done = true })
        StandIn.waitFor { done }
        return result
    }

    private fun View.texts(): List<String> = if (!isShown) emptyList() else when (this) {
        is TextView -> listOf(text.toString())
        is QMUIQQFaceView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun Activity.shows(text: String) = try { StandIn.waitFor(8000) { window.decorView.texts().any { text in it } } } catch (e: IllegalStateException) { System.err.println("DEBUG " + window.decorView.texts() + " " + dump(window.decorView, "")); throw e }
    private fun dump(v: View, ind: String): String = ind + v.javaClass.simpleName + " " + v.visibility + " " + v.width + "x" + v.height + (if (v is TextView) " '" + v.text + "'" else "") + "\n" + (if (v is ViewGroup) (0 until v.childCount).joinToString("") { dump(v.getChildAt(it), ind + "  ") } else "")

    /** Presses the confirm button of the dialog the screen shows. */
    private fun FragmentActivity.confirm() {
        StandIn.waitFor { supportFragmentManager.fragments.any { it is DialogFragment } }
        supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
                .dialog!!.findViewById<View>(R.id.btn_confirm).performClick()
    }

    /** Robolectric names no process, so App.onCreate skips the main-process setup that tracks the screens. */
    private fun trackScreens() = AppManager.getInstance().register(RuntimeEnvironment.getApplication())

    private fun FragmentActivity.dialogView(): View? =
        supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()?.dialog?.window?.decorView

    /** ButterKnife's click listeners take one click per main-looper turn: let the turn pass. */
    private fun View.click() = performClick().also { shadowOf(getMainLooper()).idle() }

    @Test
    fun meTabShowsProfileCountsAndOpensItsEntries() {
        StandIn.point()
        val me = StandIn.signIn()
        val main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.tabMe).performClick()
        main.shows("龟龟号：${me.guiGuiId}")
        main.findViewById<View>(R.id.btnMeFollow).click()
        assertEquals(MeFollowUserActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.btnCollection).click()
        assertEquals(CollectionListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun visitorsOfANonMemberShowTheAdAndTheUpsellFooter() {
        StandIn.point()
        val host = StandIn.signIn()
        // the footer asks for more, and so shows the end, under 9 rows or more: 8 visitors and their day
        val guest = List(8) { StandIn.signIn().also { call(GuiguiApi.getUserInfo(host.uid)) } }.first()
        StandIn.signIn(host.email)
        val visitors = open(VisitorListActivity::class.java)
        assertEquals(1, visitors.findViewById<ViewGroup>(R.id.layoutAd).childCount)
        visitors.shows("开通会员查看全部访客")
        val order = call(ApiRequests.getWxOrder(call(ApiRequests.vipProducts)!!.first().id))!!.orderNo!!
        StandIn.server.markOrderPaid(order)
        call(ApiRequests.cancelOrder(order))
        UserSession.setUser(call(GuiguiApi.getCurrentUser()))
        val member = open(VisitorListActivity::class.java)
        member.shows(guest.nickDisplay)
        assertEquals(0, member.findViewById<ViewGroup>(R.id.layoutAd).childCount)
        assertFalse(member.window.decorView.texts().any { "开通会员" in it })
    }

    @Test
    fun myPostsAndCollectionsRemoveAnEntryThroughTheSwipeMenu() {
        StandIn.point()
        StandIn.signIn()
        val post = call(ForumRepository.publishPost("my own post", null, null, null, null, 0))!!
        call(GuiguiApi.getMessageBoardPage(0, post.id))
        val collections = open(CollectionListActivity::class.java)
        collections.shows("my own post")
        collections.findViewById<View>(R.id.btn_cancel_follow).click()
        collections.confirm()
        StandIn.waitFor { call(GuiguiApi.getResourceCollections(0, 20, true))!!.isEmpty() }
        val posts = open(SelfPostListActivity::class.java)
        posts.shows("my own post")
        posts.findViewById<View>(R.id.btn_delete).click()
        posts.confirm()
        StandIn.waitFor { call(ForumRepository.getPostList(0, 20, false))!!.isEmpty() }
    }

    @Test
    fun settingsShowAdminEntryOnlyToAdminsAndLogOutToTheStart() {
        StandIn.point()
        trackScreens()
        val account = "admin" + System.nanoTime() + "@test.example"
        StandIn.signIn(account)
        assertEquals(View.GONE, open(SettingActivity::class.java).findViewById<View>(R.id.itemAdmin).visibility)
        StandIn.server.makeAdmin("mail:$account")
        StandIn.signIn(account)
        val settings = open(SettingActivity::class.java)
        settings.findViewById<View>(R.id.itemAdmin).click()
        assertEquals(AdminManagerActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        open(AdminUserManagerActivity::class.java).shows(UserSession.getUser().nickDisplay)
        // The app opens the start from the topmost screen it tracks (here the admin list).
        val top = AppManager.getInstance().topActivity!!
        settings.findViewById<View>(R.id.itemLogout).click()
        StandIn.waitFor { !UserSession.isLoggedIn() }
        assertEquals(StartupActivity::class.java.name, shadowOf(top).nextStartedActivity.component!!.className)
    }
}
