/*
 * Binding is asynchronous: connect only requests it, and onServiceConnected later links for death,
 * registers serviceCallback and calls Callback.onServiceConnected directly. Service reports may
 * arrive on binder threads and are all posted to handler, so those Callback methods run on its
 * thread. disconnect unregisters, unbinds, unlinks and clears every field, after which connect may
 * bind again.
 */
package com.quavotia.guigui.aidl

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.RemoteException
import com.quavotia.guigui.core.ConnectionState
import com.quavotia.guigui.core.TunnelVpnService

/**
 * Client side of the tunnel service: binds to it, registers a callback and hands what the service
 * reports to [Callback] on [handler]'s thread. With listenForDeath, a dead service binder asks the
 * callback to connect again.
 */
class TunnelConnection(private val handler: Handler, private val listenForDeath: Boolean) :
        ServiceConnection, IBinder.DeathRecipient {

    interface Callback {
        fun onServiceConnected(service: TunnelService)
        fun onStateChanged(state: ConnectionState, msg: String?, profileName: String?)
        fun onTrafficUpdate(profileId: Long, stats: TrafficStats)
        fun onTrafficPersisted(profileId: Long)
        fun onConnectService()
    }

    /**
     * Set by connect and cleared only by disconnect, so a lost connection does not let connect
     * bind a second time.
     */
    private var connectionActive = false
    private var callback: Callback? = null
    private var binder: IBinder? = null
    private var service: TunnelService? = null

    private val serviceCallback = object : TunnelServiceCallback.TunnelServiceCallbackStub() {
        override fun onMessage(state: Int, address: String?, message: String?) {
            // The state int indexes ConnectionState.values(), so both sides must declare the
            // constants in the same order. The address reaches the callback as profileName.
            handler.post { callback?.onStateChanged(ConnectionState.values()[state], message, address) }
        }

        override fun onTrafficUpdate(profileId: Long, trafficStats: TrafficStats?) {
            // A null stats object is dropped, not forwarded.
            if (trafficStats != null) handler.post { callback?.onTrafficUpdate(profileId, trafficStats) }
        }

        override fun onTimeChanged(profileId: Long) {
            handler.post { callback?.onTrafficPersisted(profileId) }
        }
    }

    fun connect(context: Context, callback: Callback) {
        // A second connect before disconnect keeps the first callback and binding.
        if (connectionActive) return
        connectionActive = true
        this.callback = callback
        val intent = Intent(context, TunnelVpnService::class.java).setAction(TunnelVpnService.ACTION_BIND)
        context.bindService(intent, this, Context.BIND_AUTO_CREATE)
    }

    fun disconnect(context: Context) {
        try {
            // The callback is unregistered before unbinding. A RemoteException is ignored, so the
            // rest of the teardown still runs.
            service?.unregisterCallback(serviceCallback)
        } catch (_: RemoteException) {
        }
        if (connectionActive) try {
            context.unbindService(this)
        } catch (_: IllegalArgumentException) {
        }
        connectionActive = false
        if (listenForDeath) binder?.unlinkToDeath(this, 0)
        binder = null
        service = null
        callback = null
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        if (binder == null) return
        this.binder = binder
        // Linking happens before registration, so a death between the two still reaches
        // binderDied.
        if (listenForDeath) binder.linkToDeath(this, 0)
        val service = TunnelService.TunnelServiceStub.asInterface(binder)
        this.service = service
        service.registerCallback(serviceCallback)
        callback?.onServiceConnected(service)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        service = null
        binder = null
    }

    override fun binderDied() {
        service = null
        binder = null
        // The callback is captured now, so the posted call still reaches it even if disconnect
        // clears the field before the post runs.
        val callback = callback ?: return
        handler.post { callback.onConnectService() }
    }
}
