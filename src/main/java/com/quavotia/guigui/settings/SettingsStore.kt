/*
 * Wraps an MMKV instance so every write or removal notifies registered listeners with the changed
 * key, while reads go straight to MMKV without notifying. Null string or long values become a
 * removal of the key.
 */
package com.quavotia.guigui.settings

import com.tencent.mmkv.MMKV

open class SettingsStore(private val mmkv: MMKV) {

    private val listeners = HashSet<StoreListener>()
    private fun notifyListeners(key: String) {
        // Listeners run synchronously on the writing thread after the MMKV call, in HashSet order,
        // which is unspecified.
        for (listener in listeners) listener.onChanged(this, key)
    }

    // MMKV
    fun putBoolean(key: String, value: Boolean) {
        mmkv.putBoolean(key, value)
        notifyListeners(key)
    }

    fun getBoolean(key: String, value: Boolean): Boolean {
        return mmkv.getBoolean(key,value)
    }

    fun getInt(key: String, value: Int): Int {
        return mmkv.getInt(key,value)
    }

    fun putLong(key: String, value: Long) {
        mmkv.putLong(key, value)
        notifyListeners(key)
    }
    fun getLong(key: String, value: Long): Long {
        return mmkv.getLong(key,value)
    }
    fun getString(key: String): String? {
        // A missing key yields null here.
        return getString(key,null)
    }
    fun getString(key: String,default:String?): String? {
        return mmkv.getString(key,default)
    }
    fun putString(key: String, value: String?) {
        if (value == null) {
            remove(key)
        } else {
            mmkv.putString(key, value)
            notifyListeners(key)
        }
    }
    fun putNullableLong(key: String, value: Long?) {
       if (value == null) {
            remove(key)
        } else {
            putLong(key, value)
        }
    }
    fun addListener(listener: StoreListener) {
        // Each listener is held at most once, so it is notified once per change.
        listeners.remove(listener)
        listeners.add(listener)
    }
    fun remove(key: String) {
        mmkv.remove(key)
        notifyListeners(key)
    }
    fun removeListener(listener: StoreListener) = listeners.remove(listener)

}
