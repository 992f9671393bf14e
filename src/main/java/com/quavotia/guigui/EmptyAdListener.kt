/*
 * A MobileAds initialization listener that ignores the result; App passes this single shared
 * instance.
 */
package com.quavotia.guigui

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

internal class EmptyAdListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus?) {
        // do nothing
    }

    companion object {
        val instance = EmptyAdListener()
    }
}
