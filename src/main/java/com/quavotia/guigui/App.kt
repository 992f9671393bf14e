/*
 * Sets up the application process. onCreate publishes the instance through static companion fields
 * and runs basic setup in every process, but continues with services only in the main process.
 * Some service setup runs at once, such as session registration, the network monitor and the
 * refresh-layout defaults. The rest is handed to TaskRunner for idle time or background IO, such
 * as crash reporting, remote config, the image loader, ads and a pre-connect request. The memory
 * callbacks are also limited to the main process.
 */
package com.quavotia.guigui

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.gms.ads.MobileAds
import com.qmuiteam.qmui.qqface.c_2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quavotia.guigui.startup2.StartUpConfig as ActivityConfigManager
import com.quavotia.guigui.image.request.ImageLoaderConfig
import com.quavotia.guigui.startup.AppInitializer
import com.quavotia.guigui.time.TimeManager
import com.quavotia.guigui.business.main.MainActivity
import com.quavotia.guigui.component.utils.NetworkMonitor as NetController
import com.quavotia.guigui.component.utils.ProcessUtils
import com.quavotia.guigui.component.widget.emojicon.EmojiconManager
import com.quavotia.guigui.component.utils.crypto.HmacUtils
import com.quavotia.guigui.network.ApiClient
import com.quavotia.guigui.session.AppManager
import com.quavotia.guigui.speed.SpeedFragment
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.TaskRunner
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV

class App : Application() {

    /**
     * Every field here is lateinit, so reading one before onCreate has run throws.
     */
    companion object {
        //全局静态的Context
        lateinit var appContext: Context

        // Other names the callers use for appContext, assigned with it in onCreate.
        @get:JvmName("context") lateinit var context: Context
        @get:JvmName("instance") lateinit var instance: App
        @JvmStatic fun getContext() = appContext
        fun appContext() = appContext
        @JvmStatic fun getInstance() = appContext
        fun get() = appContext
        @JvmStatic fun getResString(@StringRes id: Int) = getStringRes(id)

        @JvmStatic
        fun getStringRes(@StringRes id: Int): String? {
            // Throws if appContext is not yet set or the id names no string resource, so callers
            // never actually get null back.
            return appContext.resources.getString(id)
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppRuntime.onConfigurationChanged()
    }

    override fun onCreate() {
        super.onCreate()
        // These are set before any other setup, so anything run after this point can read them.
        appContext = this
        context = this
        instance = this
        initBasics()
        // Secondary processes stop after basic setup and skip all service setup below.
        if (!ProcessUtils.isMainProcess(this)) {
            return
        }
        initAppServices()
    }

    @SuppressLint("ObsoleteSdkInt")
    @Suppress("DEPRECATION")
    override fun onLowMemory() {
        super.onLowMemory()
        if (!ProcessUtils.isMainProcess(this)) {
            return
        }
        // This runs only below API level 14, so on newer devices the callback does nothing beyond
        // the superclass call.
        if (Build.VERSION.SDK_INT < 14) {
            d.d.a.d_2.a(this).b()
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    @Suppress("DEPRECATION")
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (!ProcessUtils.isMainProcess(this)) {
            return
        }
        if (Build.VERSION.SDK_INT < 14) {
            d.d.a.d_2.a(this).a(level)
        }
    }

    private fun initBasics() {
        MMKV.initialize(this)
        AppRuntime.init(this, false, SpeedFragment::class, MainActivity::class)
        ApiClient.init(this, false, AppInfo.getAppVersionCode(this).toString())

        // The salt becomes the first 8 characters of the first signature hash. For example, a
        // 64-character hash gives its first 8 characters. With no hashes, or a first hash of 8
        // characters or fewer, the salt is left unchanged.
        val certificates = AppInfo.loadSignatureHashes()
        if (certificates.isNotEmpty()) {
            val signatureHash = certificates[0]
            if (signatureHash.length > 8) {
                HmacUtils.secretSalt = signatureHash.substring(0, 8)
            }
        }

        TaskRunner.runWhenIdle { CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false) }
    }

    /**
     * Called only from the idle task in initNetworkAndAds, so the image loader is configured after
     * startup settles.
     */
    private fun initPlugins() {
        ImageLoaderConfig().also {
            it.setupLoader(this)
            it.applyDefaultOptions()
        }
    }

    private fun initAppServices() {
        TaskRunner.runWhenIdle {
            CrashReport.initCrashReport(this@App, "YOUR_BUGLY_APP_ID", false)
            ActivityConfigManager.getInstance().fetchConfig(true)
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        AppManager.getInstance().register(this)
        TimeManager.getInstance().reset()

        com.qmuiteam.qmui.arch.d_2.a(this)

        initNetworkAndAds()

        // Runs on the IO runner because PreConnectTask makes a blocking HTTP call.
        TaskRunner.runOnIo(PreConnectTask.instance)
    }

    private fun initNetworkAndAds() {
        // These run synchronously, so any SmartRefreshLayout created afterwards gets this header
        // and footer.
        NetController.getInstance().setEnabled(true)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(ClassicsHeaderCreator.instance)
        SmartRefreshLayout.setDefaultRefreshFooterCreator(RefreshFooterCreator.instance)
        // The remaining steps wait for idle time and run in this order within one task.
        TaskRunner.runWhenIdle {
            initPlugins()
            AppInitializer.init(this@App)
            // Widget
            c_2.b(EmojiconManager.getInstance())
            // Ad
            MobileAds.initialize(this@App, EmptyAdListener.instance)
            // 获取设备信息
            d.g.a.a.b.a(this@App).a(DeviceInfoCallback())
        }
    }
}
