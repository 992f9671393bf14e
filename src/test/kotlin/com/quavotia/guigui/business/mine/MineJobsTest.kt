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
import com.quavotia.guigui.api2.GuiguiApi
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Jobs 18-28 and 31: the Me tab, the screens it opens, app update and VIP purchase, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {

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

    private fun Activity.shows(text: String) = StandIn.waitFor { window.decorView.texts().any { text in it } }

    @Test
    fun anotherUsersPageFollowsAndFollowListsShowIt() {
        StandIn.point()
        val other = StandIn.signIn()
        StandIn.signIn()
        val page = open(OtherCenterActivity::class.java,
                Intent().putExtra("android.intent.extra.userInfo", other))
        page.shows("${other.nickDisplay}的主页")
        page.findViewById<View>(R.id.btnFollow).performClick()
        StandIn.waitFor { page.findViewById<View>(R.id.btnFollow).isSelected }
        open(MeFollowUserActivity::class.java).shows(other.nickDisplay)
    }

    @Test
    fun guestBookListsAMessageAndDeletesIt() {
        StandIn.point()
        val host = StandIn.signIn()
        StandIn.signIn()
        call(GuiguiApi.postGuestBook(host.uid, "hello from a visitor"))
        StandIn.signIn(host.email)
        val board = open(MessageBoardActivity::class.java)
        board.shows("hello from a visitor")
        val id = call(GuiguiApi.getGuestBookList(host.uid, 0, 20, true))!!.first().id
        call(GuiguiApi.deleteGuestBook(id))
        assertTrue(call(GuiguiApi.getGuestBookList(host.uid, 0, 20, true))!!.isEmpty())
    }

    @Test
    fun contactsListTheCustomerServices() {
        StandIn.point()
        open(FeedbackActivity::class.java).shows("support@app.example")
        open(ContactUsActivity::class.java).shows("如有问题，请通过意见反馈联系我们")
    }

    /** Robolectric names no process, so App.onCreate skips the main-process setup that tracks the screens. */
    private fun trackScreens() = AppManager.getInstance().register(RuntimeEnvironment.getApplication())

    private fun FragmentActivity.dialogView(): View? =
        supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()?.dialog?.window?.decorView

    @Test
    fun updateIsOfferedForcedAndIgnored() {
        StandIn.point()
        trackScreens()
        StandIn.server.setUpdateTip("99.0.0", 40, 0, "new things", "http://app.example/download")
        val settings = open(SettingActivity::class.java)
        settings.findViewById<View>(R.id.itemCheckUpdate).performClick()
        StandIn.waitFor { settings.dialogView()?.texts()?.contains("new things") == true }
        settings.dialogView()!!.findViewById<View>(R.id.btn_cancel).performClick()
        UpdateChecker.getInstance().ignoreVersion(9900, 40)
        UpdateChecker.getInstance().checkUpdate(settings, false)
        runCatching { StandIn.waitFor(1500) { settings.dialogView() != null } }
        assertTrue(settings.dialogView() == null)
        UpdateChecker.getInstance().setForced(true).checkUpdate(settings, false)
        StandIn.waitFor { settings.dialogView()?.findViewById<View>(R.id.layout_bottom_force)?.isShown == true }
        settings.dialogView()!!.findViewById<View>(R.id.btn_cancel).performClick()
        assertTrue(settings.dialogView() != null)
    }

    @Test
    fun vipPurchaseStaysUnpaidUntilTheTestPaysTheOrder() {
        StandIn.point()
        StandIn.signIn()
        val member = open(MemberActivity::class.java)
        member.findViewById<View>(R.id.btnBuy).performClick()
        val order = call(ApiRequests.getWxOrder(call(ApiRequests.vipProducts)!!.first().id))!!
        OtherStore.vipOrder = order.orderNo
        RxBus.getInstance().post(PayEvent(PayResp().apply { errCode = 0 }))
        runCatching { StandIn.waitFor(1500) { member.isFinishing } }
        assertFalse(member.isFinishing)
        assertFalse(call(GuiguiApi.getCurrentUser())!!.isVip())
        StandIn.server.markOrderPaid(order.orderNo)
        RxBus.getInstance().post(PayEvent(PayResp().apply { errCode = 0 }))
        StandIn.waitFor { member.isFinishing }
        assertTrue(UserSession.getUser().isVip())
    }
}
