package com.quavotia.guigui.startup2

import com.quavotia.guigui.App
import com.quavotia.guigui.api2.ApiRequests
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.cache.DiskCache
import com.quavotia.guigui.core.throttle.ClickThrottle
import com.quavotia.guigui.time.TimeManager
import com.quavotia.guigui.component.utils.DateUtils
import com.quavotia.guigui.event.ScopeEvent
import com.quavotia.guigui.event.ScopeType
import com.quavotia.guigui.model.entity.setting.ActivityConfig
import com.quavotia.guigui.model.entity.setting.StartUpPhoto
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.TaskRunner
import d.a.a.e
import e.a.a0.b
import java.util.TimeZone

class StartUpConfig() {
    companion object {
        /**
         * Built on first access, which also runs init and applies the disk-cached config before
         * any network fetch.
         */
        val shared: StartUpConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { StartUpConfig() }

        @JvmStatic
        fun getInstance() = shared
    }

    val launchPhotos = arrayListOf<StartUpPhoto>()

    var activityConfig: ActivityConfig? = null
        private set

    /** 请求状态：是否请求中、是否已成功拉取、上次成功拉取的时间 */
    private var loading: Boolean = false
    private var fetched: Boolean = false
    private var lastFetchTime = 0L

    init {
        loadConfig()
    }

    /**
     * Fetches when nothing has succeeded yet; after a success, refetches only once the Tokyo
     * calendar day differs from the last success.
     */
    fun refreshIfStale() {
        if(!loading && !fetched){
            fetchConfig()
        } else if(!loading) {
            val lastTime = lastFetchTime
            // A zero time means no success recorded, so no day comparison is made.
            if(lastTime != 0L){
                val nowTime = TimeManager.shared().currentTime
                if(!DateUtils.isSameDayInZone(lastTime, nowTime, TimeZone.getTimeZone("Asia/Tokyo"))){
                    fetchConfig()
                }
            }
        }
    }

    /**
     * @param force 跳过频率节流立即请求；仍复用 [loading] 并发保护。
     */
    fun fetchConfig(force: Boolean = false) {
        if (loading) return
        // Non-forced calls share the "RemoteConfig" throttle key with a 20_000 ms window (20 s).
        if (!force && !ClickThrottle.tryAcquire("RemoteConfig", 20_000L)) return
        loading = true
        ApiRequests.settingConfig.a(object : ErrorObserver<e>(App.appContext) {
                override fun onEventDone(disposable: b?) {
                    super.onEventDone(disposable)
                    // This is the only place loading is cleared; if onEventDone never runs, every
                    // later fetchConfig returns early.
                    loading = false
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Clearing the throttle lets the next call retry at once instead of waiting
                    // out the 20 s window.
                    ClickThrottle.reset("RemoteConfig")
                }

                override fun onSuccess(result: e) {
                    super.onSuccess(result)
                    val nowTime = TimeManager.shared().currentTime
                    // Success is recorded before applyConfig, so a parse failure still counts as
                    // fetched for the day.
                    lastFetchTime = nowTime
                    fetched = true
                    try {
                        applyConfig(result)
                        TaskRunner.runOnIo {
                            StartUpPicHelper.shared.cleanAndPrefetch(launchPhotos)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    private fun applyConfig(config: e) {
        // 启动图列表
        val list = config.c("launchPicList")?.a(StartUpPhoto::class.java) ?: listOf()
        launchPhotos.clear()
        launchPhotos.addAll(list)
        // 活动配置：仅在内容变化时广播
        val newActivity = config.d("activity")?.a(ActivityConfig::class.java)
        // Compared with equals, so an identical config posts no Activity event, while ALL is
        // always posted.
        if (this.activityConfig != newActivity) {
            this.activityConfig = newActivity
            RxBus.getInstance().post(ScopeEvent(ScopeType.Activity))
        }
        RxBus.getInstance().post(ScopeEvent(ScopeType.ALL))
    }

    private fun loadConfig() {
        val config = DiskCache.getInstance().getJsonObject("/setting/config") ?: return
        if (fetched == true)
            return
        try {
            applyConfig(config)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
