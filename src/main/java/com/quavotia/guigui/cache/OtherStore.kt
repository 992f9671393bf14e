/*
 * Keeps the VIP order string in an MMKV store: reads give null when nothing is stored, and null or
 * blank writes call kv.b instead of saving.
 */
package com.quavotia.guigui.cache

import com.tencent.mmkv.MMKV

object OtherStore {
    private val kv: MMKV = MMKV.a("GuiOtherStore", 1)

    @JvmStatic
    var vipOrder: String?
        get() {
            return kv.getString("vipOrder", null)
        }
        @JvmStatic
        set(vipOrder) {
            if (vipOrder == null || vipOrder.isBlank()) {
                kv.b("vipOrder")
            } else {
                kv.putString("vipOrder", vipOrder)
            }
        }
}
