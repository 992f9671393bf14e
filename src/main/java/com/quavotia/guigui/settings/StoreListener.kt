/*
 * Receives the store and key after each SettingsStore write or removal.
 */
package com.quavotia.guigui.settings

interface StoreListener {
    fun onChanged(store: SettingsStore, key: String)
}
