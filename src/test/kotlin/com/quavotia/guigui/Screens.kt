/*
 * Helpers that drive screens as a user would under Robolectric's paused main looper. Taps move the
 * looper clock past the click throttles, and text lookups walk only shown views. child relays a
 * screen started for a result back to its parent, and addToGallery seeds pictures through the
 * media content provider. All the waiting goes through StandIn.waitFor's polling.
 */
package com.quavotia.guigui

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper.getMainLooper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** How the job tests use the screens as a user does: tap what is shown, and come back from the screens they open. */
object Screens {

    /** Taps a shown control once the throttled buttons' wait (up to 2 s) has passed. */
    fun tap(view: View) {
        assertTrue(view.isShown)
        // Moves the looper clock 2 s on and runs whatever falls due, so a throttled click is not
        // dropped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        view.performClick()
        // Runs the work the click posted within the next 300 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    /** Taps the control titled [text] that [root] shows. */
    fun tap(root: View, text: String) {
        StandIn.waitFor { root.titled(text) != null }
        var view: View = root.titled(text)!!
        // A label inside a clickable row yields the row. A view with no clickable ancestor ends
        // the climb in a ClassCastException.
        while (!view.isClickable) view = view.parent as View
        tap(view)
    }

    /**
     * Searches depth-first and the first match wins. The text must equal the title in full, and
     * hidden views are skipped along with their subtrees.
     */
    private fun View.titled(text: String): View? = if (!isShown) null else when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).titled(text) }
        else -> null
    }

    /**
     * Opens, with [open], the [type] screen [parent] started for a result, lets [use] work it until
     * it closes, and hands its result back to [parent].
     */
    fun <T : Activity> child(parent: Activity, type: Class<T>, open: (Class<T>, Intent) -> T, use: (T) -> Unit) {
        var request: Intent? = null
        // one list keeps what all screens started, plain starts too
        StandIn.waitFor {
            // nextStartedActivityForResult takes each entry off the list. Starts of other classes
            // are dropped while this polls until the wanted one appears.
            shadowOf(parent).nextStartedActivityForResult?.intent?.let { if (it.component?.className == type.name) request = it }
            request != null
        }
        val screen = open(type, request!!)
        use(screen)
        // Ends in waitFor's 30 s timeout if use never finishes the screen.
        StandIn.waitFor { screen.isFinishing }
        // Hands the finished screen's result code and data to the parent as the system would, then
        // idles so the parent's handling runs.
        shadowOf(parent).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        shadowOf(getMainLooper()).idle()
    }

    /** Puts a [width] x [height] picture of one [color] in the gallery, as Robolectric's media provider keeps it. */
    fun addToGallery(color: Int, width: Int, height: Int) {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // Only the display name is given; insert returns the new row's uri, whose output stream
        // then receives the file.
        val picture = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "picture.png") })!!
        resolver.openOutputStream(picture)!!.use {
            // PNG is lossless, so the 100 quality is ignored. For example, 80 x 60 with Color.BLUE
            // gives a solid blue 80 x 60 image; use closes the stream afterwards.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
