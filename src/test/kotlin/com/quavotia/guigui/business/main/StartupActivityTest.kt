/*
 * Launches StartupActivity with the launcher's MAIN intent under Robolectric and follows it to
 * whatever screen it settles on. start() builds the splash with focus, polls until it has either
 * started another activity or shown its login button, then builds that next activity from the
 * recorded intent. snapshot() renders the final window into a PNG. Each test first sets up StandIn
 * state (point, and for the second test a signed-in account with a filled profile) and then checks
 * which screen start() returned.
 */
package com.quavotia.guigui.business.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.quavotia.guigui.R
import com.quavotia.guigui.StandIn
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.session.UserStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, as the launcher does it (the README's start command runs this class): App and
 * StartupActivity with the MAIN intent, against the API stand-in; the splash is followed to the
 * screen it leads to, and a PNG of that screen is written under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartupActivityTest {

    private fun start(): Activity {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // setup() runs create, start and resume, and windowFocusChanged(true) also delivers window
        // focus, so work the splash does on gaining focus runs too.
        val splash = Robolectric.buildActivity(StartupActivity::class.java, launch).setup().windowFocusChanged(true).get()
        // the splash waits on a timer, then opens the next screen or shows the login buttons
        StandIn.waitFor { shadowOf(splash).peekNextStartedActivity() != null ||
                splash.findViewById<View>(R.id.btnLogin).visibility == View.VISIBLE }
        // The wait above only peeks, so the started intent is still here; this read consumes it.
        // When nothing was started, the splash itself is the screen to photograph and return.
        val next = shadowOf(splash).nextStartedActivity ?: return splash.also { snapshot(it) }
        // The intent names its target only by class name, so the class is loaded by name and built
        // with that same intent so that its extras reach it.
        val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, next).setup().get().also { snapshot(it) }
    }

    private fun snapshot(activity: Activity) {
        val view = activity.window.decorView
        // Bitmap.createBitmap rejects a zero width or height, so a window not yet laid out (0×0)
        // still gets a 1×1 bitmap.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and there is one file per activity class,
        // so a later run overwrites the earlier picture.
        val file = File("target/start-${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: ${activity.javaClass.simpleName} shown, picture at ${file.absolutePath}")
    }

    @Test
    fun freshInstallShowsTheLoginButtons() {
        StandIn.point()
        val screen = start()
        assertTrue(screen is StartupActivity)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btnLogin).visibility)
    }

    @Test
    fun signedInAccountReachesTheMainTabs() {
        StandIn.point()
        StandIn.signIn()
        var filled = false
        // The wait below blocks until the success callback sets filled; an error is rethrown from
        // the error callback instead of being swallowed.
        GuiguiApi.updateProfile(UserStore.getToken()!!, "龟龟", 1, "", null).subscribe({ filled = true }, { throw it })
        StandIn.waitFor { filled }
        val screen = start()
        assertTrue(screen is MainActivity)
        // The main screen's ViewPager adapter must hold exactly four pages.
        assertEquals(4, (screen as MainActivity).findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).adapter!!.count)
    }
}
