/*
 * Test support built around one ApiServerStandIn. The server starts lazily and points the JVM
 * proxies at itself, and point signs the app out and aims its debug host at that server. waitFor
 * polls the main looper, and await and signIn build on it to make blocking calls from the test
 * thread. Call point or signIn before any screen makes an API request.
 */
package com.quavotia.guigui

import android.content.Context
import com.quavotia.guigui.stubserver.ApiServerStandIn
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.extensions.rsaEncryption
import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.session.UserStore
import io.reactivex.Single
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The API server stand-in for tests and the start: one per JVM, on 127.0.0.1. The app is pointed
 * at it by settings only: the "DebugConfig" localDebugHost names the API host the app signs for,
 * and the JVM's HTTP and HTTPS proxies (set to a closed local port by the surefire configuration,
 * so nothing leaves the machine) become the stand-in; that configuration also makes its certificate
 * (src/test/resources/standin.p12) the JVM's only trusted one.
 */
object StandIn {
    /**
     * Started on first access from any test and reused afterwards, so data added by earlier tests
     * stays on it.
     */
    val server: ApiServerStandIn by lazy {
        ApiServerStandIn.start().also {
            // Plain HTTP goes through port(), HTTPS through the separate proxyPort().
            System.setProperty("http.proxyPort", it.port().toString())
            System.setProperty("https.proxyPort", it.proxyPort().toString())
        }
    }

    /** Points the running app at the stand-in; call before the app's first API request. */
    fun point(): ApiServerStandIn {
        // each test starts signed out, as a fresh install does (the app's stores outlive a test)
        UserSession.logout(false)
        // commit writes synchronously, so the host is in place before the method returns; port
        // 8080, for example, gives "api.app.example:8080".
        RuntimeEnvironment.getApplication().getSharedPreferences("DebugConfig", Context.MODE_PRIVATE).edit()
                .putString("localDebugHost", "api.app.example:" + server.port()).commit()
        return server
    }

    /** Runs the main looper until [done] holds (network replies arrive on other threads). */
    fun waitFor(timeoutMs: Long = 30000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // idle runs only the tasks already due; it does not move the looper clock.
            shadowOf(Looper.getMainLooper()).idle()
            // done is checked before the deadline, so a condition met on the last pass still
            // succeeds. Past the deadline, check throws IllegalStateException "timed out".
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            // The real sleep lets network threads deliver. With the default 30000 ms that is at
            // most about 1500 passes.
            Thread.sleep(20)
        }
    }

    /** Waits until [root] holds the control [id] shown and titled [title] (a text in it, or its description). */
    fun control(id: Int, title: String, root: () -> View?): View {
        var found: View? = null
        // root is asked again on every pass because the window may not exist yet; only the found
        // view itself must be shown.
        waitFor { found = root()?.findViewById<View>(id)?.takeIf { it.isShown && it.titled(title) }; found != null }
        return found!!
    }

    /**
     * A substring match against the description, read as text, or against a TextView's text. It
     * searches every descendant, shown or not.
     */
    private fun View.titled(title: String): Boolean = title in "$contentDescription" || this is TextView && title in text ||
            this is ViewGroup && (0 until childCount).any { getChildAt(it).titled(title) }

    /** Subscribes to [single] and waits for its reply: the value, or null when it fails. */
    fun <T> await(single: Single<T>): T? {
        var result: T? = null
        var done = false
        // An error also ends the wait but leaves result null; a Single that never replies ends in
        // waitFor's timeout.
        single.subscribe({ result = it; done = true }, { done = true })
        waitFor { done }
        return result
    }

    /**
     * Registers [account] through the app's own GuiguiApi with an e-mail code (or, when it is
     * registered already, logs it in with a code), and keeps the session as the login screens do.
     */
    fun signIn(account: String = "t" + System.nanoTime() + "@test.example"): User {
        // Calls point first, so every sign-in starts from a signed-out app; nanoTime makes the
        // default account new on each call.
        point()
        val key = GuiguiApi.mailKey(account)
        await(GuiguiApi.sendMailCode(key))
        // The first attempt sends the fixed password with the code just mailed; if it fails, await
        // yields null and the elvis branch runs.
        val response = await(GuiguiApi.loginWithPassword(key, "pass1234".rsaEncryption(), server.lastAuthCode(key)))
                ?: run {
                    // Requests a new code and reads it back for the code login.
                    await(GuiguiApi.sendMailCode(key))
                    await(GuiguiApi.loginWithAuth(key, 0, server.lastAuthCode(key)))!!
                }
        // Keeps the token and user as the login screens keep them; the user must be present or the
        // !! throws.
        UserStore.saveToken(response.token)
        UserSession.setUser(response.user)
        return response.user!!
    }
}
