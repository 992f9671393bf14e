package com.quavotia.guigui.business.auth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavotia.guigui.R
import com.quavotia.guigui.StandIn
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.business.main.GuideActivity
import com.quavotia.guigui.business.main.MainActivity
import com.quavotia.guigui.business.main.StartupActivity
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.toast.Toaster
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference
import java.time.Duration

/** Jobs 1-8 of jobs.md: start, guide, password and code login, register, forgot password, profile, category; WeChat missing. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {

    /** Opens a screen; the clock is moved on first, since the throttled clicks drop any click before uptime passes their wait. */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent()): T =
            Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get().also { later() }

    /**
     * Takes the oldest started intent off the application's list, or gives null when nothing was
     * started.
     */
    private fun next(): String? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    /**
     * Reads Toaster's private static currentToast field; an empty WeakReference gives null.
     */
    private fun lastToast(): String? = (Toaster::class.java.getDeclaredField("currentToast")
            .apply { isAccessible = true }.get(null) as WeakReference<*>).get()
            ?.let { it.javaClass.getMethod("getText").apply { isAccessible = true }.invoke(it) as String? }

    /** Lets the click throttles (500-1000 ms) pass again. */
    private fun later() {
        // Moves both clocks 1.1 s, past the longest 1000 ms throttle: real time by sleeping, the
        // looper's clock by idleFor.
        Thread.sleep(1100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * performClick with no wait, so a click inside a throttle window may be dropped.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** Asks the screen for an e-mail code and types the code the stand-in sent. */
    private fun Activity.typeCode(account: String) {
        // a code asked for in an earlier test holds the button for 60 s (the session's countdown outlives a test)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        type(R.id.etAccount, account)
        click(R.id.btnAuthCode)
        StandIn.waitFor { StandIn.server.lastAuthCode("mail:$account") != null }
        type(R.id.etAuthCode, StandIn.server.lastAuthCode("mail:$account"))
    }

    /** The splash waits on an Rx timer (real time) before it shows the buttons or moves on. */
    private fun splash() {
        // ACTION_MAIN starts the splash as the launcher does, and the window is given focus as a
        // device would give it.
        Robolectric.buildActivity(StartupActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().windowFocusChanged(true)
        // peek leaves the intent on the list, so the caller's next() can still read it.
        StandIn.waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
    }

    @Test
    fun startShowsLoginButtonsOrOpensTheSignedInAccount() {
        StandIn.point()
        // Clears the stored token so this start is a signed-out one.
        UserSession.setToken("")
        val fresh = Robolectric.buildActivity(StartupActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().windowFocusChanged(true).get()
        // The splash's timer counts real time, so a real 1.5 s passes before the looper runs 2 s
        // of posted work.
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.VISIBLE, fresh.findViewById<View>(R.id.btnLogin).visibility)
        fresh.click(R.id.btnLogin)
        assertEquals(LoginActivity::class.java.name, next())

        StandIn.signIn()
        splash()
        // A fresh account has no profile yet, so the splash sends it to fill one in.
        assertEquals(FillInfoViewActivity::class.java.name, next())

        var saved = false
        // Once a nick is saved, the same start goes to the main tabs.
        GuiguiApi.updateProfile(UserSession.getToken(), "nick", 1, "", null).subscribe({ saved = true }, {})
        StandIn.waitFor { saved }
        splash()
        assertEquals(MainActivity::class.java.name, next())
    }

    @Test
    fun guideClosesAfterItsLastPageAndSetsTheFlags() {
        UserSession.setShowGuide(true)
        val controller = Robolectric.buildActivity(GuideActivity::class.java).setup()
        later()
        // Clicks entries 0 and 1 of imageList, after which the guide finishes.
        repeat(2) { controller.get().imageList[it].performClick() }
        StandIn.waitFor { controller.get().isFinishing }
        // Destroying runs the guide's close-down before the flags are read.
        controller.destroy()
        assertFalse(UserSession.getShowGuide())
        assertTrue(UserSession.getShowGreet())
    }

    /** An account on the stand-in whose profile is filled, then signed out again: the screens sign it in. */
    private fun filledAccount(nick: String): String {
        // nanoTime makes the account new on each call, so it never exists before this test.
        val account = "a" + System.nanoTime() + "@test.example"
        StandIn.signIn(account)
        // A filled profile makes the login land on the main tabs rather than the profile screen.
        StandIn.await(GuiguiApi.updateProfile(UserSession.getToken()!!, nick, 1, "", null))
        // point signs out again and leaves the account on the server for the screens to log into.
        StandIn.point()
        return account
    }

    /** Clicks the control [id] once it is shown with its title [title], and the click throttles let it pass. */
    private fun Activity.clickShown(id: Int, title: String) {
        val control = findViewById<TextView>(id)
        // Waits up to 30 s for the control to show, such as the splash's buttons after its timer.
        StandIn.waitFor { control.isShown }
        // The title must match in full.
        assertEquals(title, control.text.toString())
        later()
        control.performClick()
    }

    /** Opens the screen the last click started, as the system does. */
    private fun <T : Activity> follow(type: Class<T>): T {
        // Consumes the intent, so each started screen is followed only once.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { later() }
    }

    /** The launcher's start, then the splash's 账号登录 once the splash shows it. */
    private fun loginFromTheStart(): LoginActivity {
        val splash = Robolectric.buildActivity(StartupActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().windowFocusChanged(true).get()
        // clickShown waits until the splash shows its login button.
        splash.clickShown(R.id.btnLogin, "账号登录")
        return follow(LoginActivity::class.java)
    }

    /** The login led to the main tabs, signed in: the Me tab shows the account's nick. */
    private fun landsOnMainSignedIn(nick: String) {
        // Polls until the login has started a screen, without taking it off the list.
        StandIn.waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val main = Robolectric.buildActivity(MainActivity::class.java,
                shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also {
                    assertEquals(MainActivity::class.java.name, it.component?.className)
                }).setup()
        assertTrue(UserSession.isLoggedIn())
        // Opens the Me tab, found by its own string resource title.
        main.get().clickShown(R.id.tabMe, main.get().getString(R.string.tab_me))
        val nickView = main.get().findViewById<TextView>(R.id.tvNick)
        StandIn.waitFor { nickView.isShown && nick in nickView.text.toString() }
        // Destroys the main screen right away so it cannot sign out the next test's account.
        main.pause().stop().destroy()
    }

    @Test
    fun passwordLoginFromTheStartRefusesEmptyFieldsShowsTheServersMessageAndLogsIn() {
        StandIn.point()
        val account = filledAccount("pw")
        val login = loginFromTheStart()
        // With both fields empty, no screen is started and nobody is signed in.
        login.clickShown(R.id.btnLogin, "登录")
        assertNull(next())
        assertFalse(UserSession.isLoggedIn())

        login.type(R.id.etAccount, "nobody@test.example")
        login.type(R.id.etPassword, "secret123")
        login.clickShown(R.id.btnLogin, "登录")
        // The server's refusal reaches the user as a toast.
        StandIn.waitFor { lastToast() == "账号不存在" }

        // Only the account changes; the password field keeps the text typed before.
        login.type(R.id.etAccount, account)
        login.clickShown(R.id.btnLogin, "登录")
        landsOnMainSignedIn("pw")
    }

    @Test
    fun weChatLoginReportsTheAppNotInstalled() {
        val login = open(LoginActivity::class.java)
        // The button is hidden, yet performClick still calls its listener.
        assertEquals(View.GONE, login.findViewById<View>(R.id.btnLoginWithWx).visibility)
        login.click(R.id.btnLoginWithWx)
        // lastToast is read right after the click, without any wait.
        assertEquals("您还未安装微信客户端！", lastToast())
    }

    @Test
    fun codeLoginFromTheStartSendsACodeCountsDownAndLogsIn() {
        StandIn.point()
        val account = filledAccount("code")
        loginFromTheStart().clickShown(R.id.btnLoginType, "验证码登录")
        val login = follow(LoginWithAuthCode::class.java)
        login.typeCode(account)
        // After the code is sent the button is disabled and shows the countdown, whose label ends
        // in "s".
        StandIn.waitFor { !login.findViewById<View>(R.id.btnAuthCode).isEnabled }
        assertTrue(login.findViewById<TextView>(R.id.btnAuthCode).text.endsWith("s"))
        login.clickShown(R.id.btnLogin, "登录")
        landsOnMainSignedIn("code")
    }

    @Test
    fun registerRefusesAPasswordMismatchThenOpensTheProfile() {
        StandIn.point()
        val reg = open(RegActivity::class.java)
        // A new address, so the code goes to an account not yet registered.
        reg.typeCode("r" + System.nanoTime() + "@test.example")
        reg.type(R.id.etPassword, "secret123")
        reg.type(R.id.etRePassword, "secret124")
        reg.click(R.id.btnRegister)
        // The mismatch is caught before any request: the toast is there right after the click, and
        // nothing has started.
        assertEquals("两次输入的密码不一致", lastToast())
        assertNull(next())

        reg.type(R.id.etRePassword, "secret123")
        // The first click started the throttle, so it is waited out before clicking again.
        later()
        reg.click(R.id.btnRegister)
        StandIn.waitFor { next() == FillInfoViewActivity::class.java.name }
    }

    @Test
    fun forgotPasswordSetsANewPassword() {
        val account = "f" + System.nanoTime() + "@test.example"
        // signIn registers the account, so the reset has an existing account to work on.
        StandIn.signIn(account)
        val forgot = open(ForgotPwdActivity::class.java)
        forgot.typeCode(account)
        forgot.type(R.id.etPassword, "newpass123")
        forgot.type(R.id.etRePassword, "newpass123")
        forgot.click(R.id.btnSure)
        StandIn.waitFor { forgot.isFinishing }
        assertNull(StandIn.server.lastAuthCode("mail:$account"))
    }

    @Test
    fun profileCapsNickAndSignAndIsSaved() {
        // setSex returns the user, so the sex is set on the object passed in the extras.
        val user = StandIn.signIn().setSex(1)
        val fill = open(FillInfoViewActivity::class.java, Intent()
                .putExtra("android.intent.extra.userInfo", user).putExtra("android.intent.extra.token", UserSession.getToken()))
        // 16 characters are typed and the field keeps 11, "0123456789A".
        fill.type(R.id.etNick, "0123456789ABCDEF")
        // 60 characters are typed and 50 are kept.
        fill.type(R.id.etSign, "x".repeat(60))
        assertEquals("0123456789A", fill.findViewById<EditText>(R.id.etNick).text.toString())
        assertEquals(50, fill.findViewById<EditText>(R.id.etSign).text.length)
        fill.click(R.id.right_button_save)
        // Saving starts the next screen; any start counts.
        StandIn.waitFor { next() != null }
        // The session holds the shortened nick as saved.
        assertEquals("0123456789A", UserSession.getUser().nick)
    }

    @Test
    fun previewCategoryChoiceIsStoredLocally() {
        StandIn.point()
        // Signed out, so the choice is kept only in the session.
        val choose = open(CategorySettingActivity::class.java)
        val list = choose.findViewById<RecyclerView>(R.id.recyclerView)
        StandIn.waitFor { list.childCount > 0 }
        list.getChildAt(0).performClick()
        choose.click(R.id.btnNext)
        // There is no wait: signed out, the choice goes straight to the main tabs.
        assertEquals(MainActivity::class.java.name, next())
        assertTrue(UserSession.getCategory() != null)
        // a signed-in account's choice is saved to it
        StandIn.signIn()
        // With the Type extra set to 1, the next button reads "保存" and the choice is sent for the
        // signed-in account.
        val save = open(CategorySettingActivity::class.java, Intent().putExtra("android.intent.extra.Type", 1))
        val rows = save.findViewById<RecyclerView>(R.id.recyclerView)
        // More than one row must be shown so that the second can be chosen.
        StandIn.waitFor { rows.childCount > 1 }
        rows.getChildAt(1).performClick()
        StandIn.control(R.id.btnNext, "保存") { save.window.decorView }.performClick()
        StandIn.waitFor { next() == MainActivity::class.java.name }
        // Row 1's category, read back from the server, must be the account's only post category.
        val chosen = StandIn.await(GuiguiApi.fetchCategoryList())!![1]
        assertEquals(listOf(chosen), StandIn.await(GuiguiApi.fetchPostCategories()))
    }
}
