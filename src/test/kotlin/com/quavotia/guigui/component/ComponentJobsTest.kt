/*
 * Robolectric tests that drive the app's screens and helpers end to end against the server that
 * StandIn points the app at. Screens are chained the way the app starts them: an action records an
 * intent, shadowOf(...).nextStartedActivity returns it, and Robolectric.buildActivity turns it
 * into the next activity. A WebActivity on about:blank serves as the host wherever a test needs
 * only some activity to launch from.
 */
package com.quavotia.guigui.component

import android.Manifest
import android.graphics.Bitmap
import android.os.Looper
import android.provider.MediaStore
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.quavotia.guigui.R
import com.quavotia.guigui.StandIn
import com.quavotia.guigui.api2.exception.ApiException
import com.quavotia.guigui.api2.exception.ForceUpdateException
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.business.main.StartupActivity
import com.quavotia.guigui.component.activity.FragmentContainerActivity
import com.quavotia.guigui.component.activity.WebActivity
import com.quavotia.guigui.component.picture.PictureImageGridActivity
import com.quavotia.guigui.component.preview.image.ImagePreviewActivity
import com.quavotia.guigui.component.preview.image.ImagePreviewFragment
import com.quavotia.guigui.component.preview.model.PreviewInfo
import com.quavotia.guigui.helper.preview.ImagePreview
import com.quavotia.guigui.model.entity.MediaBean
import com.quavotia.guigui.component.picture.PictureLauncher
import com.quavotia.guigui.component.picture.model.PictureConfig
import com.quavotia.guigui.component.update.UpdateChecker
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.startup2.StartUpPicHelper
import com.quavotia.guigui.component.utils.Md5Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ComponentJobsTest {
    /**
     * This is a getter rather than a stored value, so it always returns the application of the
     * test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Points the app at the stand-in and lets its start-up work (run when idle) happen. */
    private fun start() = StandIn.point().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Writes an 8 by 8 ARGB PNG to p.png in the cache dir on each call, replacing the previous
     * file, so tests that need two pictures pass this one path twice.
     */
    private fun imageFile() = File(app.cacheDir, "p.png").apply {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, outputStream())
    }

    /** Job 35: the browser loads its page and closes on http://back/. */
    @Test
    fun browserLoadsPageAndBackCloses() {
        val url = "http://" + start().host() + "/"
        WebActivity.open(app, url, "title")
        val activity = Robolectric.buildActivity(WebActivity::class.java, shadowOf(app).nextStartedActivity).setup().windowFocusChanged(true).get()
        val web = activity.findViewById<WebView>(R.id.web_view)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "http://back/")
        assertTrue(activity.isFinishing)
    }

    /** Job 36: the host shows the fragment class named in its extra. */
    @Test
    fun fragmentHostShowsNamedFragment() {
        start()
        // The preview data is the first MediaBean made from the one file path, wrapped by
        // PreviewInfo.create and put as a Serializable under the key data.
        val data = android.os.Bundle().apply { putSerializable("data", PreviewInfo.create(MediaBean.parseMediasFromUrls(listOf(imageFile().absolutePath))[0], null)) }
        val intent = android.content.Intent(app, FragmentContainerActivity::class.java).putExtra("android.intent.extra.data", data)
            .putExtra("android.intent.extra.class", ImagePreviewFragment::class.java).putExtra("startFromInternal", true)
        val activity = Robolectric.buildActivity(FragmentContainerActivity::class.java, intent).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.layout_fragment_container) is ImagePreviewFragment)
    }

    /** Job 34: the viewer pages through the pictures and a long press offers saving. */
    @Test
    fun imageViewerPagesAndOffersSave() {
        start()
        val host = Robolectric.buildActivity(WebActivity::class.java,
            android.content.Intent().putExtra("extra_url", "about:blank")).setup().get()
        val file = imageFile()
        // Two entries for the same file with start index 1, so the pager is expected to open on
        // its second page; the other arguments are given as 0L and null.
        ImagePreview.show(host, MediaBean.parseMediasFromUrls(listOf(file.absolutePath, file.absolutePath)), null, 1, 0L, null)
        val viewer = Robolectric.buildActivity(ImagePreviewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val pager = viewer.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_main)
        assertEquals(2, pager.adapter?.count)
        assertEquals(1, pager.currentItem)
        // onLongClick is called directly with the pager as the view. Its returning true and a
        // dialog showing is what counts as offering to save.
        assertTrue(viewer.onLongClick(pager))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /** Job 38: 1102 opens the login dialog (also after one that came in the background), 1100 restarts at the start screen, a forced update is flagged. */
    @Test
    fun globalErrorHandling() {
        start()
        val screen = Robolectric.buildActivity(WebActivity::class.java,
            android.content.Intent().putExtra("extra_url", "about:blank")).setup()
        val activity = screen.get()
        // a 1102 while the app is in the background shows nothing; back in front, the next one shows the dialog
        screen.pause().stop()
        // Each error gets a new ErrorObserver on the same activity, so any memory of this
        // background 1102 must live outside the observer.
        ErrorObserver<Any>(activity).onError(ApiException(1102, "expired"))
        screen.start().resume()
        ErrorObserver<Any>(activity).onError(ApiException(1102, "expired"))
        // The dialog is looked up only after the main looper is idled, so it may be added by
        // posted work.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("LoginInvalidDialog"))
        ErrorObserver<Any>(activity).onError(ApiException(1100, "gone"))
        // The restart is read from the application's started activities, not from the screen's.
        assertEquals(StartupActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        ErrorObserver<Any>(activity).onError(ForceUpdateException("old"))
        assertTrue(UpdateChecker.getInstance().isForced)
    }

    /** A local file shows in the image view with the configured options; a failed download reaches the listener. */
    @Test
    fun imageViewShowsFileAndReportsFailure() {
        start()
        // measure(100, 100) passes raw sizes. UNSPECIFIED has mode bits 0, so 100 is a measure
        // spec of size 100 in UNSPECIFIED mode, and layout then fixes the view at 100 by 100.
        val view = HiGuiGuiImageView(app).apply { setOptionsByName(ImageShape.ROUND_RECT); measure(100, 100); layout(0, 0, 100, 100) }
        var failed = false
        view.setDisplayListener(object : d.d.a.q.g_2 {
            override fun a(cause: d.d.a.q.q) { failed = true }
        })
        view.a(imageFile().absolutePath)
        StandIn.waitFor { view.drawable != null }
        // The second path asks the server for /missing.jpg, which the test expects to fail and to
        // set failed through the listener.
        view.a("http://" + StandIn.server.host() + "/missing.jpg")
        StandIn.waitFor { failed }
    }

    /** Job 33: the picture grid lists the images MediaStore reports. */
    @Test
    fun pictureGridListsMediaStoreImages() {
        start()
        shadowOf(app).grantPermissions(*storageAndCamera)
        val grid = openPictureGrid().findViewById<RecyclerView>(R.id.recycler_view)
        StandIn.waitFor { (grid.adapter?.itemCount ?: 0) >= 2 }
    }

    /** With storage denied by the shadow application, the request reports denied and no album loads. */
    @Test
    fun deniedPermissionIsReported() {
        start()
        shadowOf(app).denyPermissions(*storageAndCamera)
        val grid = openPictureGrid().findViewById<RecyclerView>(R.id.recycler_view)
        shadowOf(Looper.getMainLooper()).idle()
        // Any count under the two inserted rows passes, because with permissions denied they must
        // not both be listed.
        assertTrue((grid.adapter?.itemCount ?: 0) < 2)
    }

    /**
     * Initialised when the test instance is built, so it is ready even though it is declared below
     * the tests that use it.
     */
    private val storageAndCamera = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun openPictureGrid(): PictureImageGridActivity {
        // Inserts two rows into Robolectric's content resolver with only a display name and the
        // DCIM/ relative path; no image bytes are written.
        for (name in listOf("a.jpg", "b.jpg")) app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, android.content.ContentValues()
            .apply { put(MediaStore.MediaColumns.DISPLAY_NAME, name); put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/") })
        val host = Robolectric.buildActivity(WebActivity::class.java,
            android.content.Intent().putExtra("extra_url", "about:blank")).setup().get()
        PictureLauncher.launch(host, PictureConfig.Builder().build(), 1)
        return Robolectric.buildActivity(PictureImageGridActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** Job 39: start-up work fetches the remote config's launch pictures; the next start shows the one in its time window. */
    @Test
    fun launchPictureIsFetchedForNextStart() {
        // Windows in ms from now: the first picture runs from +3,600,000 to +7,200,000 and the
        // second from -60,000 to +3,600,000, so only the second covers the present.
        val now = System.currentTimeMillis()
        StandIn.server.addLaunchPhoto(imageFile().readBytes(), now + 3_600_000, now + 7_200_000)
        val current = StandIn.server.addLaunchPhoto(imageFile().readBytes(), now - 60_000, now + 3_600_000)
        StandIn.signIn() // its first idle runs App's start-up work, which fetches /setting/config
        StandIn.waitFor { StartUpPicHelper.shared.getCurrentPhoto() != null }
        // The current photo's path is expected to end in the MD5 of the value addLaunchPhoto
        // returned, plus .jpg, so the cached file of the picture in its window is what gets
        // checked.
        assertTrue(StartUpPicHelper.shared.getCurrentPhoto()!!.first.endsWith(Md5Utils.md5(current) + ".jpg"))
        // A fresh StartupActivity built with ACTION_MAIN is then expected to report bgLoaded right
        // after setup.
        assertTrue(Robolectric.buildActivity(StartupActivity::class.java, android.content.Intent(android.content.Intent.ACTION_MAIN)).setup().get().bgLoaded)
    }
}
