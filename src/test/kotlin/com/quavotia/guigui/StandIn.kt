package com.quavotia.guigui

import android.content.Context
import com.quavotia.guigui.stubserver.ApiServerStandIn
import org.robolectric.RuntimeEnvironment

/**
 * The API server stand-in for tests and the start: one per JVM, on 127.0.0.1. The app is pointed
 * at it by settings only: the "DebugConfig" localDebugHost names the API host the app signs for,
 * and the JVM's HTTP proxy (set to a closed local port by the surefire configuration, so nothing
 * leaves the machine) becomes the stand-in.
 */
object StandIn {
    val server: ApiServerStandIn by lazy {
        ApiServerStandIn.start().also {
            System.setProperty("http.proxyPort", it.port().toString())
        }
    }

    /** Points the running app at the stand-in; call before the app's first API request. */
    fun point(): ApiServerStandIn {
        RuntimeEnvironment.getApplication().getSharedPreferences("DebugConfig", Context.MODE_PRIVATE).edit()
                .putString("localDebugHost", "api.app.example:" + server.port()).commit()
        return server
    }
}
