/*
 * Stand-in for the accelerator's tunnel device, which these machines lack: this VpnService takes
 * the current profile and reports the tunnel's states and traffic through the TunnelService
 * callbacks and the STATE_CHANGE broadcast, like the real tunnel; it opens no interface and moves
 * no packets, so its traffic stays zero.
 */
package com.quavotia.guigui.core

import android.content.Intent
import android.net.VpnService
import android.os.IBinder
import android.os.RemoteCallbackList
import com.quavotia.guigui.AppRuntime
import com.quavotia.guigui.aidl.TrafficStats
import com.quavotia.guigui.aidl.TunnelService
import com.quavotia.guigui.aidl.TunnelServiceCallback
import com.quavotia.guigui.user.AccelerateManager

/**
 * Keeps the tunnel state in shared ServiceData. When there is no current profile, onStartCommand
 * stops at once; otherwise it goes straight from Connecting to Connected, sets itself as
 * AccelerateManager's connection before starting it, and sends one zero traffic update. Each state
 * change updates ServiceData, then notifies every registered callback and sends the STATE_CHANGE
 * broadcast to this package only. A stop with restart only asks AppRuntime to start the service
 * again.
 */
class TunnelVpnService : VpnService(), BackgroundConnection {

    companion object {
        const val ACTION_BIND = "com.quavotia.guigui.SERVICE"
    }

    private val data = BackgroundConnection.ServiceData()
    private val callbacks = RemoteCallbackList<TunnelServiceCallback>()
    private var profileName: String? = null

    private val binder = object : TunnelService.TunnelServiceStub() {
        override fun getState(): Int = data.state.ordinal
        override fun getAddress(): String? = AppRuntime.settings.currentProfile()?.first?.host
        override fun registerCallback(callback: TunnelServiceCallback?) {
            callbacks.register(callback)
        }

        override fun registerCallbackWithDelay(callback: TunnelServiceCallback?, delayBytes: Long) {
            callbacks.register(callback)
        }

        override fun removeCallback(callback: TunnelServiceCallback?) {
            callbacks.unregister(callback)
        }

        override fun unregisterCallback(callback: TunnelServiceCallback?) {
            callbacks.unregister(callback)
        }
    }

    override fun onBind(intent: Intent): IBinder? =
            if (intent.action == ACTION_BIND) binder else super.onBind(intent)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val profile = AppRuntime.settings.currentProfile()?.first
        if (profile == null) {
            stop(false, null)
            return START_NOT_STICKY
        }
        profileName = profile.name
        changeState(ConnectionState.Connecting, null)
        AccelerateManager.connection = this
        changeState(ConnectionState.Connected, null)
        AccelerateManager.start()
        broadcast { it.onTrafficUpdate(profile.id.toLong(), TrafficStats(0, 0, 0, 0)) }
        return START_STICKY
    }

    override fun serviceData(): BackgroundConnection.ServiceData = data

    override fun stop(restart: Boolean, msg: String?) {
        if (restart) {
            AppRuntime.startService()
            return
        }
        changeState(ConnectionState.Stopping, null)
        AccelerateManager.stopAccelerating()
        if (AccelerateManager.connection === this) AccelerateManager.connection = null
        changeState(ConnectionState.Stopped, msg)
        stopSelf()
    }

    override fun onRevoke() = stop(false, null)

    private fun changeState(state: ConnectionState, msg: String?) {
        data.state = state
        broadcast { it.onMessage(state.ordinal, profileName, msg) }
        sendBroadcast(Intent("com.quavotia.guigui.STATE_CHANGE").setPackage(packageName)
                .putExtra("state", state.ordinal).putExtra("msg", msg))
    }

    private fun broadcast(work: (TunnelServiceCallback) -> Unit) {
        val count = callbacks.beginBroadcast()
        for (i in 0 until count) work(callbacks.getBroadcastItem(i))
        callbacks.finishBroadcast()
    }
}
