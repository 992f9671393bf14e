/*
 * Keeps the login token and the VPN start time in a multi-process, encrypted MMKV instance, so the
 * values are shared between the app's processes.
 */
package com.quavotia.guigui.session

import com.quavotia.guigui.time.TimeManager
import com.tencent.mmkv.MMKV

/**
 * 用户数据存储（登录令牌、VPN 启动时间）。
 */
object UserStore {

    private val store: MMKV = MMKV.mmkvWithID("GuiUserStore", MMKV.MULTI_PROCESS_MODE, "CRYPT_KEY_PLACEHOLDER")

    @JvmStatic
    fun getToken(): String? = store.getString("token", null)

    @JvmStatic
    fun saveVpnStartTime() {
        // Records the current time as given by TimeManager.
        store.putLong("vpnStartTime", TimeManager.shared().getCurrentTime())
    }
    @JvmStatic
    fun getVpnStartTime(): Long = store.getLong("vpnStartTime", 0)

    @JvmStatic
    fun saveToken(token: String?) {
        // Null, empty or whitespace-only tokens are never written as strings.
        if (token.isNullOrBlank()) {
            store.b("token")
        } else {
            store.putString("token", token)
        }
    }
}
