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
import org.robolectric.fakes.RoboCursor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LaunchPendingTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Points the app at the stand-in and lets its start-up work (run when idle) happen. */
    private fun start() = StandIn.point().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun imageFile() = File(app.cacheDir, "p.png").apply {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, outputStream())
    }

    /** Job 39: start-up work fetches the remote config's launch pictures; the next start shows the one in its time window. */
    @Test
    fun launchPictureIsFetchedForNextStart() {
        val now = System.currentTimeMillis()
        StandIn.server.addLaunchPhoto(imageFile().readBytes(), now + 3_600_000, now + 7_200_000)
        val current = StandIn.server.addLaunchPhoto(imageFile().readBytes(), now - 60_000, now + 3_600_000)
        StandIn.signIn() // its first idle runs App's start-up work, which fetches /setting/config
        StandIn.waitFor { StartUpPicHelper.shared.getCurrentPhoto() != null }
        assertTrue(StartUpPicHelper.shared.getCurrentPhoto()!!.first.endsWith(Md5Utils.md5(current) + ".jpg"))
        assertTrue(Robolectric.buildActivity(StartupActivity::class.java, android.content.Intent(android.content.Intent.ACTION_MAIN)).setup().get().bgLoaded)
    }
}
