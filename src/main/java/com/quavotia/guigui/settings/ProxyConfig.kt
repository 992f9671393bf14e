/*
 * Serves proxy settings from one multi-process MMKV store wrapped in a SettingsStore. Port getters
 * go through getPort, which may rewrite the stored value, so reading a port can change storage. On
 * first use the object registers itself as a listener on that store, and its handler does nothing.
 */
package com.quavotia.guigui.settings

import android.os.Binder
import com.quavotia.guigui.net.NetCapabilities
import com.quavotia.guigui.utils.parsePort
import com.tencent.mmkv.MMKV
import java.net.InetSocketAddress

object ProxyConfig : StoreListener{

    /**
     * Listens on all interfaces only when shareOverLan is set; otherwise it stays on loopback.
     */
    val bindAddress get() = if (defaultStore.getBoolean("shareOverLan", false)) "0.0.0.0" else "127.0.0.1"

    val localDnsPort get() = getPort("portLocalDns", 5450)
    val proxyPort get() = getPort("portProxy", 1080)

    val transproxyPort get() = getPort("portTransproxy", 8200)

    // Migrates an int-stored port to a string; otherwise parses the stored string, offset by the user index
    private fun getPort(key: String, default: Int): Int {
        // -1 marks that no int is stored. Example: an int 1081 under portProxy is rewritten as the
        // string "1081" and returned; with no int, the stored string and 1080 plus userIndex go to
        // parsePort.
        val portNum = defaultStore.getInt(key, -1)
        if (portNum != -1) {
            defaultStore.putString(key, portNum.toString())
        } else {
            return parsePort(defaultStore.getString(key), default + userIndex)
        }
        return portNum
    }

    val proxySocketAddress: InetSocketAddress get() = InetSocketAddress("127.0.0.1", proxyPort)

    fun getServiceMode(): String {
        return defaultStore.getString("serviceMode") ?: "vpn"
    }
    val isTcpFastOpen: Boolean get() = NetCapabilities.isTcpFastOpenSupported() && defaultStore.getBoolean("tcp_fastopen", false)

    var proxyed: String
        get() = store.getString("Proxyed") ?: ""
        set(value) {
            store.putString("Proxyed", value)
        }
    var isBypassApps: Boolean
        get() = store.getBoolean("isBypassApps", false)
        set(value) = store.putBoolean("isBypassApps", value)

    /**
     * A stored -1 reads back as null, and setting null removes the key.
     */
    var udpFallback: Long?
        get() = store.getLong("udpFallback", -1L).let { if (it == -1L) null else it }
        set(value) = store.putNullableLong("udpFallback", value)


    private val userIndex by lazy { (Binder.getCallingUserHandle()).hashCode() }
    val defaultStore = SettingsStore(MMKV.mmkvWithID("GuiDataStore", MMKV.MULTI_PROCESS_MODE, "PLACEHOLDER_MMKV_CRYPT_KEY"))
    val store: SettingsStore = defaultStore


    init {
        store.addListener(this)
    }
    override fun onChanged(store: SettingsStore, key: String) {
    }
}
