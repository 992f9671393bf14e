package com.quavotia.guigui.component

import android.Manifest
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.drawable.Drawable
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.quavotia.guigui.R
import com.quavotia.guigui.StandIn
import com.quavotia.guigui.api2.exception.ApiException
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.component.activity.WebActivity
import com.quavotia.guigui.component.dialog.LoginInvalidDialog
import com.quavotia.guigui.component.picture.PictureImageGridActivity
import com.quavotia.guigui.component.picture.model.PictureConfig
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.image.request.ImageLoaderConfig
import com.quavotia.guigui.startup2.StartUpConfig
import com.quavotia.guigui.startup2.StartUpPicHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ComponentJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Job 35: the browser loads the page and closes on http://back/. */
    @Test
    fun browserLoadsAndBackCloses() {
        val url = "http://127.0.0.1:" + StandIn.point().port() + "/"
        val intent = Intent(app, WebActivity::class.java).putExtra("extra_url", url)
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val web = activity.findViewById<WebView>(R.id.web_view)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "http://back/")
        assertTrue(activity.isFinishing)
    }

    /** Job 38: 1102 shows the login dialog; 1100 logs out and restarts. */
    @Test
    fun loginErrorsAreHandledGlobally() {
        val user = StandIn.point().let { StandIn.signIn() }
        Robolectric.buildActivity(WebActivity::class.java, Intent().putExtra("extra_url", "about:blank")).setup()
        ErrorObserver<Any>(app).onError(ApiException(1102, "expired"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(LoginInvalidDialog::class.java.isInstance(org.robolectric.shadows.ShadowDialog.getLatestDialog()) ||
            org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true)
        ErrorObserver<Any>(app).onError(ApiException(1100, "gone"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(UserSession.getUser())
        assertNotNull(user)
    }

    /** Job 39: the remote config's launch picture is downloaded for the next start. */
    @Test
    fun launchPictureIsFetched() {
        val server = StandIn.point()
        val pic = "http://127.0.0.1:" + server.port() + "/launch.jpg"
        val now = System.currentTimeMillis()
        server.addLaunchPhoto(pic, pic, now - 60_000, now + 3_600_000)
        StartUpConfig.shared.fetchConfig(true)
        StandIn.waitFor { StartUpPicHelper.shared.getCurrentPhoto() != null }
    }

    /** Issue 6: a local file shows in the image view; a failed download reaches the listener. */
    @Test
    fun imageViewDisplaysFileAndReportsFailure() {
        ImageLoaderConfig().applyDefaultOptions()
        val file = File(app.cacheDir, "p.png").apply {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, outputStream())
        }
        val view = HiGuiGuiImageView(app).apply { measure(100, 100); layout(0, 0, 100, 100) }
        var failed = false
        view.setDisplayListener(object : d.d.a.q.g_2 {
            override fun a() {}
            override fun a(d: Drawable, i: d.d.a.q.v, f: d.d.a.l.a) {}
            override fun a(r: d.d.a.q.d_2) { failed = true }
            override fun a(c: d.d.a.q.q) {}
        })
        view.a(file.absolutePath)
        StandIn.waitFor { view.drawable != null }
        view.a("http://127.0.0.1:" + StandIn.point().port() + "/missing.jpg")
        StandIn.waitFor { failed }
    }

    /** Issue 10 / job 33: the picture grid lists what MediaStore reports. */
    @Test
    fun pictureGridListsMediaStoreImages() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val cursor = MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED))
        cursor.addRow(arrayOf<Any>("/sdcard/DCIM/a.jpg", 1L))
        cursor.addRow(arrayOf<Any>("/sdcard/DCIM/b.jpg", 2L))
        shadowOf(app.contentResolver).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor)
        val intent = Intent(app, PictureImageGridActivity::class.java).putExtra("PictureConfig", PictureConfig.Builder().build())
        val activity = Robolectric.buildActivity(PictureImageGridActivity::class.java, intent).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
        StandIn.waitFor { (grid.adapter?.itemCount ?: 0) >= 2 }
    }

    /** Issue 7: a permission the shadow application denies is reported denied. */
    @Test
    fun deniedPermissionIsReported() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = Intent(app, PictureImageGridActivity::class.java).putExtra("PictureConfig", PictureConfig.Builder().build())
        val activity = Robolectric.buildActivity(PictureImageGridActivity::class.java, intent).setup().get()
        activity.requestPermissions()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing || org.robolectric.shadows.ShadowToast.getLatestToast() != null)
        assertEquals(View.VISIBLE, activity.window.decorView.visibility)
    }
}
