/*
 * Sets a token, a server time and ApiClient.init, then sends a form POST through a copy of
 * ApiClient's OkHttp client that records the request it would send. It checks the common params
 * and the sign found in that form.
 */
package com.quavotia.guigui.network

import android.app.Application
import com.quavotia.guigui.session.UserStore
import com.quavotia.guigui.time.TimeManager
import com.tencent.mmkv.MMKV
import okhttp3.FormBody
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.TreeMap

/** A form POST to the API host leaves ApiClient's client with the common params and their sign. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiClientTest {

    @Test
    fun signsTheCommonParamsAndTheFormFields() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        UserStore.saveToken("token-1")
        TimeManager.getInstance().setServerTime(1_700_000_000_000L)
        ApiClient.init(app, false, "2.3.0")
        var sent: Request? = null
        // newBuilder keeps ApiClient's interceptors and addInterceptor appends this one, so it
        // sees the request after they have rewritten it. It answers 200 with an empty body without
        // calling proceed, so nothing reaches the network.
        val client = ApiClient.client.client.newBuilder().addInterceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(null, "")).build()
        }.build()
        val form = FormBody.Builder().add("account", "a@b.c").build()
        client.newCall(Request.Builder().url("https://api.app.example/user/login").post(form).build()).execute()

        val body = sent!!.body() as FormBody
        val params = TreeMap<String, String>()
        for (i in 0 until body.size()) params[body.name(i)] = body.value(i)
        // sign is removed first, so the map that is compared and then passed to computeSign holds
        // only the other five fields.
        val sign = params.remove("sign")
        assertEquals(mapOf("account" to "a@b.c", "appKey" to "YOUR_APP_KEY", "token" to "token-1",
            "version" to "2.3.0", "versionCode" to "48"), params)
        assertEquals(ApiClient.computeSign(params), sign)
    }
}
