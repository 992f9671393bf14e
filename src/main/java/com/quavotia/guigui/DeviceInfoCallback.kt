/*
 * Builds an "Android|brand|…|…" descriptor into AppInfo from received device info, then logs it.
 */
package com.quavotia.guigui

import android.os.Build
import com.quavotia.guigui.logging.Logger
import com.quavotia.guigui.utils.AppInfo

class DeviceInfoCallback : d.g.a.a.b.b_2 {

    override fun a(info: d.g.a.a.b.c_2?, error: Exception?) {
        if (info != null) {
            // If d_4 has a space and a() is non-null and space-free, a() goes first; otherwise d_4
            // does.
            if (info.d_4?.contains(" ") == true && info.a() != null && !info.a().contains(" ")) {
                AppInfo.deviceDescriptor = (String.format("Android|%s|%s|%s",
                    Build.BRAND, info.a(), info.d_4))
            } else {
                AppInfo.deviceDescriptor = (String.format("Android|%s|%s|%s",
                    Build.BRAND, info.d_4, info.a()))
            }
        }
        // This also logs when info is null; the descriptor then keeps its earlier value.
        Logger.info("设备信息：${AppInfo.deviceDescriptor} ${d.a.a.a.b(info)}")
    }

}
