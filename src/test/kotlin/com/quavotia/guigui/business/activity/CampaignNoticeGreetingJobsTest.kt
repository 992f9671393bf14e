/*
 * Robolectric tests that drive the notice list, the New-Year campaign screens and the greeting
 * dialog through their real views. Data comes from StandIn.server or repository calls, the account
 * comes from StandIn.signIn, and the tests wait with StandIn.waitFor until the UI or a repository
 * query shows the effect. Each started screen is read back with shadowOf(...).nextStartedActivity
 * and then built with Robolectric, so a flow can move on from screen to screen. Main screens must
 * be opened through openMain, because the @After hook only closes the controllers recorded in
 * mains.
 */
package com.quavotia.guigui.business.activity

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.quavotia.guigui.R
import com.quavotia.guigui.StandIn
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.NoticeRepository
import com.quavotia.guigui.business.auth.LoginActivity
import com.quavotia.guigui.business.forum.PostDetailActivity
import com.quavotia.guigui.business.forum.view.SendContentDialog
import com.quavotia.guigui.business.main.MainActivity
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.component.activity.WebActivity
import com.quavotia.guigui.component.dialog.GreetDialog
import com.quavotia.guigui.component.dialog.GreetSendingDialog
import com.quavotia.guigui.model.entity.NoticeBean
import com.quavotia.guigui.model.entity.NoticeType
import com.quavotia.guigui.notice.NoticeListFragment
import com.quavotia.guigui.startup2.StartUpConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Jobs 17 (notices), 30 (New-Year campaign) and 32 (greeting) of jobs.md. */
@RunWith(RobolectricTestRunner::class)
class CampaignNoticeGreetingJobsTest {

    private fun View.shows(text: String): Boolean = (this is TextView && this.text.toString().contains(text)) ||
            (this is ViewGroup && (0 until childCount).any { getChildAt(it).shows(text) })

    /**
     * Holds the controller of every main screen opened through openMain. JUnit 4 makes a new
     * instance for each test, so the list only ever holds the current test's screens.
     */
    private val mains = ArrayList<ActivityController<MainActivity>>()

    /**
     * setup() carries the activity through create, start, resume and visible before it is recorded
     * and returned.
     */
    private fun openMain() = Robolectric.buildActivity(MainActivity::class.java).setup().also { mains += it }.get()

    /**
     * A main screen left alive hears the next test's sign-out (ActiveEvent) and, 200 ms later, signs
     * out whoever is signed in by then (HomeFragment.RefreshAction): close it with its test.
     */
    @After
    fun closeMainScreens() = mains.forEach { it.pause().stop().destroy() }

    /**
     * A system notice made for the signed-in account must appear in the notice tab, and tapping it
     * must start WebActivity with the notice's URL as extra_url.
     */
    @Test
    fun noticesListTheSystemNoticeThatOpensItsLink() {
        // The notice is addressed to the uid returned by signIn, so it belongs to the account that
        // then opens the main screen.
        StandIn.server.addSystemNotice(StandIn.signIn().uid, "系统通知 test http://app.example/notice")
        val main = openMain()
        main.findViewById<View>(R.id.tabNotice).performClick()
        StandIn.waitFor { main.window.decorView.shows("系统通知 test") }
        // single() fails unless exactly one NoticeListFragment is attached. findViewById then
        // takes the first layout_content in the list, which is the seeded notice.
        main.supportFragmentManager.fragments.filterIsInstance<NoticeListFragment>().single().requireView()
                .findViewById<View>(R.id.layout_content).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, opened.component!!.className)
        assertEquals("http://app.example/notice", opened.getStringExtra("extra_url"))
        // a notice sent without a type takes the list's fallback row
        assertEquals(NoticeType.unknow, NoticeBean().noticeType)
    }

    /**
     * The first account posts, a second account comments and likes, and then the first account
     * signs back in by email to get both notices.
     */
    @Test
    fun commentAndLikeNoticesTakeAReplyAndAClapBackAndOpenThePost() {
        val me = StandIn.signIn()
        val post = StandIn.await(ForumRepository.publishPost("my post", null, null, null, null, 0))!!
        // Signing in again switches accounts, so the comment and like come from someone other than
        // the post's author.
        StandIn.signIn()
        val comment = StandIn.await(ForumRepository.sendComment("nice post", null, post.id, null))!!
        StandIn.await(ForumRepository.upPost(post.id))!!
        StandIn.signIn(me.email)
        val main = openMain()
        main.findViewById<View>(R.id.tabNotice).performClick()
        StandIn.waitFor { main.window.decorView.shows("nice post") && main.window.decorView.shows("赞了我的动态") }
        val list = main.supportFragmentManager.fragments.filterIsInstance<NoticeListFragment>().single().requireView()
        list.findViewById<View>(R.id.layout_clap).performClick()
        // await sits inside the polling lambda, so the notices are fetched again on every poll
        // until one reports clap == 1.
        StandIn.waitFor { StandIn.await(NoticeRepository.getNotices(0, 20, false, false))!!.any { it.resourceUp?.clap == 1 } }
        list.findViewById<View>(R.id.btn_reply).performClick()
        StandIn.waitFor { main.supportFragmentManager.fragments.any { it is SendContentDialog } }
        val reply = main.supportFragmentManager.fragments.filterIsInstance<SendContentDialog>().single().dialog!!
        reply.findViewById<EditText>(R.id.et_content).setText("thanks")
        reply.findViewById<View>(R.id.btn_publish).performClick()
        // The reply is looked up as a child of the notified comment, which shows the reply went to
        // that comment.
        StandIn.waitFor { StandIn.await(ForumRepository.getComments(comment.id, false, 0, 20))!!.any { it.content == "thanks" } }
        list.findViewById<View>(R.id.layout_post).performClick()
        assertEquals(PostDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun campaignOpensInsideItsWindowWithTheProgressAndAReceiversPoster() {
        StandIn.server.addCampaignVisitor(StandIn.signIn().uid, "wx1", "微信好友")
        StandIn.server.setCampaign(0, Long.MAX_VALUE / 2, Long.MAX_VALUE / 2)
        // Forces a config fetch and waits for activityConfig, so the campaign set on the server is
        // known before NewYearActivity.launch runs.
        StartUpConfig.getInstance().fetchConfig(true)
        StandIn.waitFor { StartUpConfig.getInstance().activityConfig != null }
        val host = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        NewYearActivity.launch(host)
        var opened: Intent? = null
        // The launch is read from the application's shadow and kept in opened, then used as the
        // campaign screen's intent.
        StandIn.waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { opened = it } != null }
        val campaign = Robolectric.buildActivity(NewYearActivity::class.java, opened).setup().get()
        assertTrue(campaign.window.decorView.shows("最后9人就集齐了"))
        StandIn.control(R.id.layoutReceiverCount, "1 人送上祝福") { campaign.window.decorView }.performClick()
        // windowFocusChanged(true) is needed here because the receiver list only starts loading
        // once the screen has the focus.
        val receivers = Robolectric.buildActivity(ActivityReceiverListActivity::class.java, shadowOf(campaign).nextStartedActivity)
                .setup().windowFocusChanged(true).get()
        // the list loads 200 ms after the screen first has the focus
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        StandIn.control(R.id.btnThings, "晒一晒") { receivers.window.decorView }.performClick()
        // The poster must name the visitor seeded at the start ("微信好友"), prefixed with @.
        val poster = Robolectric.buildActivity(ShareThingsActivity::class.java, shadowOf(receivers).nextStartedActivity).setup().get()
        assertTrue(poster.window.decorView.shows("@微信好友"))
    }

    /**
     * Setting the greet flag before openMain makes the main screen attach exactly one GreetDialog
     * during setup, which single() then requires.
     */
    @Test
    fun greetingIsSentWithTheSendingAnimation() {
        StandIn.signIn()
        UserSession.setShowGreet(true)
        val main = openMain()
        val greet = main.supportFragmentManager.fragments.filterIsInstance<GreetDialog>().single()
        greet.dialog!!.findViewById<View>(R.id.btnSend).performClick()
        StandIn.waitFor { main.supportFragmentManager.fragments.any { it is GreetSendingDialog } }
    }
}
