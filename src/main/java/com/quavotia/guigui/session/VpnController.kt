/*
 * Singleton bridge between the UI and the tunnel service: it binds through TunnelConnection,
 * listens for state broadcasts and settings-store changes, and mirrors the service state in the
 * companion vpnState that other code reads. Callers pair acquire, which registers the store
 * listener and binds, with release, which undoes both and clears pending handler work. Starting a
 * connection converts a VpnConfig to a Profile and asks the user for VPN permission first when the
 * system requires it. Every incoming state, whether broadcast, callback or read from the bound
 * service, funnels through applyState, which drops repeats.
 */
package com.quavotia.guigui.session

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.text.format.Formatter
import com.quavotia.guigui.App
import com.quavotia.guigui.AppRuntime
import com.quavotia.guigui.R
import com.quavotia.guigui.aidl.TrafficStats
import com.quavotia.guigui.aidl.TunnelConnection
import com.quavotia.guigui.aidl.TunnelService
import com.quavotia.guigui.api2.ApiRequests
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.component.activity.ActivityResultHelper
import com.quavotia.guigui.core.ConnectionState
import com.quavotia.guigui.event.StateEvent
import com.quavotia.guigui.logging.Logger
import com.quavotia.guigui.model.entity.SpeedRule
import com.quavotia.guigui.model.entity.VpnConfig
import com.quavotia.guigui.settings.ProxyConfig
import com.quavotia.guigui.settings.SettingsStore
import com.quavotia.guigui.settings.StoreListener
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.createBroadcastReceiver
import io.reactivex.disposables.Disposable
import kotlin.properties.Delegates

class VpnController : TunnelConnection.Callback, StoreListener {

    private var rulesRequested: Boolean = false
    /**
     * Handler() binds to the looper of whichever thread first touches shared, and store-change
     * rebinds are posted onto it.
     */
    private val handler = Handler()
    private val connection = TunnelConnection(handler, true)

    private val stateReceiver = createBroadcastReceiver { _, intent ->
        when (intent.action) {
            "com.quavotia.guigui.STATE_CHANGE" -> {
                // A missing extra defaults to ordinal 4; an ordinal outside the enum range throws.
                val stateOrdinal = intent.getIntExtra("state", 4)
                applyState(ConnectionState.values()[stateOrdinal], intent.getStringExtra("msg"))
            }
        }
    }

    init {
        // Only senders holding the SERVICE permission can deliver this broadcast, and it is
        // handled on the main thread.
        App.instance.registerReceiver(stateReceiver, IntentFilter().apply {
            addAction("com.quavotia.guigui.STATE_CHANGE")
        }, "com.quavotia.guigui.SERVICE", Handler(Looper.getMainLooper()))
    }

    override fun onConnectService() {
        // Disconnects first so an existing binding is replaced rather than stacked.
        connection.disconnect(App.instance)
        connection.connect(App.instance, this)
    }

    fun release() {
        ProxyConfig.defaultStore.removeListener(this)
        connection.disconnect(App.instance)
        handler.removeCallbacksAndMessages(null)
    }

    fun reconnect() {
        AppRuntime.reconnect()
    }

    fun acquire() {
        ProxyConfig.defaultStore.addListener(this)
        connection.connect(App.instance, this)
    }

    fun loadRules() {
        // The flag is reset in onSubscribe, so it only blocks calls made before the subscription
        // begins.
        if (rulesRequested) return
        rulesRequested = true
        ApiRequests.speedRule
                .subscribe(object : ErrorObserver<SpeedRule?>(App.instance) {
                    override fun onSubscribe(subscriber: Disposable) {
                        super.onSubscribe(subscriber)
                        rulesRequested = false
                    }
                })
    }

    fun connect(activity: Activity, vpnConfig: VpnConfig, errorCallback: () -> Unit) {
        val profile = vpnConfig.toProfile()
        // When already connected, the new profile replaces the running one with no permission
        // check.
        if (vpnState.connected) {
            AppRuntime.updateProfile(profile)
        } else {
            // prepare returns null when consent is already granted, so the profile starts at once;
            // otherwise the consent screen is shown and only RESULT_OK starts it, any other result
            // shows an error and calls errorCallback.
            val intent = VpnService.prepare(activity)
            if (intent != null) {
                ActivityResultHelper.with(activity).startForResult(intent, object : ActivityResultHelper.ActivityResultListener {
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        if (resultCode == Activity.RESULT_OK) {
                            AppRuntime.startProfile(profile)
                        } else {
                            Toaster.showErrorRes(R.string.vpn_permission_denied)
                            errorCallback()
                        }
                    }
                })
            } else {
                AppRuntime.startProfile(profile)
            }
        }
    }

    override fun onStateChanged(state: ConnectionState, msg: String?, profileName: String?) =
            applyState(state, msg, true)

    override fun onServiceConnected(service: TunnelService) {
        // A failed remote call falls back to Idle instead of propagating.
        val state: ConnectionState = try {
            ConnectionState.values()[service.state]
        } catch (_: RemoteException) {
            ConnectionState.Idle
        }
        applyState(state)
    }

    override fun onChanged(store: SettingsStore, key: String) {
        when (key) {
            "serviceMode" -> handler.post {
                connection.disconnect(App.instance)
                connection.connect(App.instance, this)
            }
        }
    }

    /**
     * Returns early on an unchanged state, so an error message is toasted only on a transition
     * into Stopped.
     */
    private fun applyState(s: ConnectionState, msg: String? = null, animate: Boolean = false) {
        if (vpnState == s) {
            return
        }
        Logger.info("changeState $s")
        vpnState = s
        if (msg != null && s == ConnectionState.Stopped) Toaster.showError(msg)
    }

    override fun onTrafficUpdate(profileId: Long, stats: TrafficStats) {
        logTraffic(stats.txTotal, stats.rxTotal, stats.txRate, stats.rxRate)
        Logger.info("trafficUpdated $profileId")
    }


    override fun onTrafficPersisted(profileId: Long) {
        Logger.info("trafficPersisted $profileId")
    }

    /**
     * Logs the current rates beside arrows and the totals through the traffic string resource,
     * each sized by Formatter.formatFileSize.
     */
    private fun logTraffic(totalTx: Long, totalRx: Long, rateTx: Long, rateRx: Long) {
        Logger.info("▲ ${Formatter.formatFileSize(App.instance, rateTx)} " +
                "▼ ${Formatter.formatFileSize(App.instance, rateRx)} %s",
                App.instance.getString(R.string.traffic,
                        Formatter.formatFileSize(App.instance, totalTx),
                        Formatter.formatFileSize(App.instance, totalRx)))
    }

    companion object {
        // Posts a StateEvent whenever the state actually changes
        var vpnState: ConnectionState by Delegates.observable(ConnectionState.Stopped) { _, oldState, newState ->
            if (oldState != newState) RxBus.get().post(StateEvent(newState))
        }
            /**
             * Only this class may set vpnState; other code reads it or listens for the StateEvent.
             */
            private set

        /**
         * Built once under a lock; the first access creates the controller and so registers its
         * broadcast receiver.
         */
        @JvmStatic
        val shared: VpnController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VpnController() }
    }
}
