/*
 * Watches a running accelerator connection and stops it, with a notification, when the session is
 * too old, membership has lapsed or repeated user-info checks fail. start() arms a daemon timer
 * that ticks every two minutes. Each tick while the connection reports Connected is counted and
 * posted to the main thread, where checkState either checks cached expiry times locally or asks
 * the server. The server callback refreshes memberEnd and freeMemberEnd. Both paths share
 * failCount and end in stopAccelerator.
 */
package com.quavotia.guigui.user

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.quavotia.guigui.AppRuntime
import com.quavotia.guigui.logging.Logger
import com.quavotia.guigui.notification.NotificationHelper
import com.quavotia.guigui.notification.NotificationMessage
import com.quavotia.guigui.time.TimeManager
import com.quavotia.guigui.component.utils.http.HttpCallback
import com.quavotia.guigui.component.utils.http.HttpUtils
import com.quavotia.guigui.core.BackgroundConnection
import com.quavotia.guigui.core.ConnectionState
import com.quavotia.guigui.network.model.Response
import com.quavotia.guigui.profile.ProfileCodec
import com.quavotia.guigui.session.UserStore
import com.quavotia.guigui.settings.ProxyConfig
import d.a.a.a
import d.a.a.e_2
import f.j
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * 加速器管理
 */
object AccelerateManager {
    var connection: BackgroundConnection? = null

    fun start() {
        startVpnCheck()
    }

    /**
     * Only cancels the timer and clears the stored proxy keys; the connection itself is not
     * stopped here.
     */
    fun stopAccelerating() {
        stopVpnCheck()
        //清除代理配置
        ProxyConfig.store.putString("proxy", null)
        ProxyConfig.store.putString("sitekey", null)
    }

    fun release() {
    }

    /**
     * End times from the last parsed server response; 0 means none seen yet, which keeps the local
     * expiry checks and the downgrade stops off.
     */
    private var memberEnd: Long = 0
    private var freeMemberEnd: Long = 0
    /**
     * Shared by every failure kind and reset only once a response parses into a SampleUser, so
     * mixed failures add up: two request errors and then one null-data response reach the limit of
     * 3 and stop.
     */
    private var failCount = 0;
    private var vpnCheckTimer: Timer? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun startVpnCheck() {
        // Cancelling first means repeated start() calls leave only one timer ticking.
        stopVpnCheck()
        vpnCheckTimer = Timer("VpnCheck", true).apply {
            val period = TimeUnit.MINUTES.toMillis(2)
            // First tick after 2 minutes, then every 2 minutes; with the odd/even split in
            // checkState, the server is asked every 4 minutes of connected time.
            val delay = TimeUnit.MINUTES.toMillis(2)
            schedule(VpnCheckTask(), delay, period)
        }

    }

    private fun stopVpnCheck() {
        vpnCheckTimer?.cancel()
        vpnCheckTimer = null
    }

    private fun notifyUser(message: String) {
        val service = connection as? Service
        if (service != null) {
            val messageObj = NotificationMessage()
            messageObj.setContent(message)
            messageObj.setIntent(AppRuntime.settings.launchIntentFactory().invoke(service) as Intent)
            messageObj.setTicker("hi龟龟-加速器")
            NotificationHelper(service, messageObj).send()
            Logger.info("notifyMessage：%s", message)
        }
    }

    private class VpnCheckTask : TimerTask() {
        private var count: Int = 0

        override fun run() {
            connection?.serviceData()?.state()?.takeIf {
                it == ConnectionState.Connected
            }?.let {
                // Moves the work from the timer thread to the main thread; count grows only on
                // connected ticks, so the first one gives 1, which is odd, and runs the local
                // check.
                mainHandler.post {
                    checkState(++count)
                }
            }
        }
    }

    private fun requestUserInfo() {
        if (UserStore.getToken() == null) {
            // After logout the connection is stopped only if membership had been seen; a user who
            // never had it keeps running.
            if (memberEnd > 0L || freeMemberEnd > 0L) {
                stopAccelerator("你已经退出登录，加速停止")
            }
            return
        }

        val url = buildApiUrl("user/getUserInfoAndReportNode")
        val map = HashMap<String, String>()
        // Sends the encoded first element of the current profile, or an empty string when there is
        // no profile.
        map["node"] = AppRuntime.settings.currentProfile()?.first?.let { ProfileCodec.encode(it) } ?: ""
        HttpUtils.post(url, map, UserInfoCallback())
    }

    private fun stopAccelerator(message: String?) {
        if (message != null) {
            notifyUser(message)
        }
        val state = connection?.serviceData()?.state()
        // The message is shown even when the current state does not allow stopping.
        if (state?.canStop() == true) {
            connection?.stop(false, null)
        }
    }

    private fun checkState(i: Int) {
        val timeMillis: Long = TimeManager.shared().currentTime - UserStore.getVpnStartTime()
        Logger.info("加速器持续时间${timeMillis}")
        // Example: a session started 12 h 1 min ago is stopped whatever the membership.
        if (timeMillis > TimeUnit.HOURS.toMillis(12)) {
            stopAccelerator("加速器已过期，请启动hi龟龟重新进行加速")
        } else {
            if (i % 2 == 0) {
                requestUserInfo()
            } else {
                // Uses only the cached end times, so odd ticks need no network.
                if (memberEnd > 0L && memberEnd < TimeManager.shared().currentTime) {
                    stopAccelerator("会员到期，加速停止")
                    return
                }

                if (freeMemberEnd > 0L && freeMemberEnd < TimeManager.shared().currentTime) {
                    stopAccelerator("免费高速线路试用结束，加速停止")
                    return
                }
            }
        }
    }

    private fun recordFailure(max: Int, message: String) {
        failCount++
        if (failCount >= max) {
            stopAccelerator(message)
        }
    }

    private fun buildApiUrl(path: String): String {
        // Chooses one of two hosts by setting; the path is appended after a slash.
        val base =
            if (AppRuntime.settings.useAlternateApi()) "https://api02.app.example" else "https://api.app.example"
        return "$base/$path"
    }

    private class UserInfoCallback : HttpCallback.ResponseCallback() {
        override fun onSuccess(response: Response<e_2>) {
            Logger.info("response:" + a.b(response))
            // These two codes stop at once without touching failCount.
            if (response.code == 1100 || response.code == 1102) {
                stopAccelerator("您的登陆已失效，加速停止")
            } else {
                if (!response.isOk) {
                    recordFailure(5, "网络异常，加速停止 (responseCode:" + response.code + ")")
                } else {
                    val data: a? = response.getData()
                    if (data == null) {
                        recordFailure(3, "加速停止，请启动hi龟龟重新进行加速(-3)")
                        return
                    }
                    val sampleUser = a.b(data.a(), SampleUser::class.java)
                    if (sampleUser == null) {
                        recordFailure(3, "加速停止，请启动hi龟龟重新进行加速(-4)")
                        return
                    }
                    failCount = 0
                    Logger.info("用户信息请求成功:$sampleUser")
                    // A downgrade stops the connection only if that membership had been seen
                    // earlier, so users who never had it are not stopped.
                    if (memberEnd > 0L && !sampleUser.isVip()) {
                        stopAccelerator("会员到期，加速停止")
                        return
                    }
                    if (freeMemberEnd > 0L && !sampleUser.isFreeVip()) {
                        stopAccelerator("免费高速线路试用结束，加速停止")
                        return
                    }
                    // Stored only after both downgrade checks pass; these become the cached times
                    // for the odd ticks.
                    memberEnd = sampleUser.memberState
                    freeMemberEnd = sampleUser.freeMemberState
                }
            }
        }

        override fun onError(call: j?, e: Exception?) {
            // Transport errors get the highest limit of 10, but they still count toward the lower
            // limits of the other failure kinds.
            recordFailure(10, "网络异常，加速停止 (-1)")
            Logger.debug("checkUserInfo 请求错误", e)
        }
    }
}
