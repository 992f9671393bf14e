package com.quavotia.guigui

import com.quavotia.guigui.logging.Logger
import com.quavotia.guigui.network.ApiClient
import f.g0

// Sends a GET through the shared HTTP client and logs the server's Date header
internal class PreConnectTask : Runnable {
    override fun run() {
        val request = g0.a().run {
            d()
            b("http://223.5.5.5/")
            a()
        }
        val response = ApiClient.client.a(request).execute()
        if (response.f()) {
            Logger.info("preResponseSuccess time" + response.a("Date"))
        } else {
            Logger.info("preResponseSuccess time" + response.a("Date"))
        }
    }

    companion object {
        /**
         * run() keeps no state, so one shared instance serves every call.
         */
        val instance = PreConnectTask()
    }
}
