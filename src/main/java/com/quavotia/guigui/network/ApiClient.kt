/*
 * Builds one shared HTTP client whose SignInterceptor rewrites each outgoing request. For requests
 * to the API hosts it adds common parameters (token, version, versionCode, appKey) and a "sign"
 * value. The parameters go into a form body for form or empty POST requests, and into the query
 * string for GET requests. computeSign sorts the parameters by key and passes them through a
 * DelimitedJoiner to HMACUtils.sign. init must run before the first request is signed because
 * appVersion is lateinit. It must also run before client is first read, because isDebug decides
 * which interceptors the client is built with.
 */
package com.quavotia.guigui.network

import android.content.Context
import com.quavotia.guigui.component.utils.DelimitedJoiner
import com.quavotia.guigui.component.utils.crypto.HmacUtils as HMACUtils
import com.quavotia.guigui.logging.Logger
import com.quavotia.guigui.time.ServerTimeInterceptor
import com.quavotia.guigui.network.interceptor.debug.DebugInterceptor
import com.quavotia.guigui.session.UserStore
import d.a.b.a
import f.a0
import f.c0
import f.d0
import f.e0
import f.g0
import f.i0
import f.o
import f.w
import f.z
import java.util.TreeMap
import java.util.concurrent.TimeUnit

object ApiClient {

    /**
     * Only init changes this value. SignInterceptor reads it on every request to decide whether to
     * log, and applyClientSettings reads it once when the client is built.
     */
    var isDebug = false
        private set
    /**
     * Read by signFormBody and signUrl, so signing a request before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appVersion: String

    fun init(context: Context, isDebug: Boolean, appVersion: String) {
        this.isDebug = isDebug
        this.appVersion = appVersion
        a.a(context, "YOUR_ACCOUNT_ID")
        a.d(true)
        a.c(false)
        a.b(true)
        a.e(isDebug)
        a.c(80)
        a.b(30)
        a.c("http")
        a.e().a(20)
        a.e().a("1", arrayOf("api.app.example"))
    }

    /**
     * Keeps no state. It copies the original request into a builder, applies preRequest and then
     * addSignature, and forwards the rebuilt request. When isDebug is true, the request goes
     * through logCall so the call is timed.
     */
    private object SignInterceptor : a0 {
        override fun intercept(chain: a0.a): i0 {
            val origin = chain.request()
            val builder = origin.f()
            preRequest(origin, builder)
            addSignature(origin, builder)
            builder.a("Tag-Name")
            val request = builder.a()
            return if (isDebug) logCall(chain, request) else chain.a(request)
        }
    }

    private fun preRequest(request: g0, requestBuilder: g0.a) {

    }

    // Only requests to the API hosts get the common params and a signature.
    private fun addSignature(request: g0, builder: g0.a) {

        val t = request.a()
        val url = request.g()
        val host = url.g()

        var formBody: w? = null
        var httpUrl: z? = null
        // Tests whether each literal URL string contains the request host, so the host
        // "api02.app.example" matches the second one. Other hosts pass through unsigned.
        if ("https://api.app.example".contains(host) || "https://api02.app.example".contains(host)) {
            // A w body is rebuilt with the common parameters merged in, and a c0 body is left
            // alone. A missing body falls to else: an empty POST gets a freshly signed body, a GET
            // gets a signed URL, and any other method is unchanged.
            when (t) {
                is w -> formBody = signFormBody(t)
                is c0 -> httpUrl = null
                else -> {
                    httpUrl = if ("POST" == request.e() && (t == null || t.contentLength() == 0L)) {
                        formBody = signFormBody(null)
                        null
                    } else if ("GET" == request.e()) {
                        signUrl(url)
                    } else {
                        null
                    }
                }
            }

            when {
                formBody != null -> builder.b(formBody)
                httpUrl != null -> builder.a(httpUrl)
            }
        }
    }

    /**
     * The existing fields are copied into a TreeMap, so the output is sorted by key. A duplicate
     * field name keeps only its last value, and a common parameter overwrites a field with the
     * same name. "sign" is appended after the signature is computed, so it is not part of the
     * signed data.
     */
    private fun signFormBody(oldBody: w?): w {

        val params = TreeMap<String, String>()

        if (oldBody != null) {
            for (i in 0 until oldBody.a()) {
                params[oldBody.c(i)] = oldBody.d(i)
            }
        }

        // token is added only when UserStore returns a non-null value.
        UserStore.getToken()?.let { params["token"] = it }
        params["version"] = appVersion
        params["versionCode"] = "48"
        params["appKey"] = "YOUR_APP_KEY"

        val builder = w.a()
        for (item in params.entries) {
            builder.a(item.key, item.value)
        }
        builder.a("sign", computeSign(params))
        return builder.a()
    }

    // The signature covers the common params plus the URL's existing query params;
    // only the common params are appended to the URL.
    private fun signUrl(oldUrl: z): z {

        val params = TreeMap<String, String>()
        params["version"] = appVersion
        params["versionCode"] = "48"
        params["appKey"] = "YOUR_APP_KEY"

        UserStore.getToken()?.let { params["token"] = it }
        // The copy is taken before the query parameters are merged in. Those parameters are
        // therefore signed but not appended a second time. A query parameter named like a common
        // one changes only the signed value.
        val signParams = TreeMap<String, String>(params)

        for (i in 0 until oldUrl.m()) {
            signParams[oldUrl.a(i)] = oldUrl.b(i)
        }

        val urlBuilder = oldUrl.i()
        for (item in params.entries) {
            urlBuilder.b(item.key, item.value)
        }
        urlBuilder.b("sign", computeSign(signParams))

        return urlBuilder.a()
    }

    /**
     * TreeMap iterates in ascending key order, so the signature does not depend on insertion
     * order. For {appKey=K, version=1.0} the joiner receives "appKey", "K", "version" and "1.0" in
     * that order.
     */
    fun computeSign(params: TreeMap<String, String>): String {

        val ins = DelimitedJoiner(":")
        for (item in params.entries) {
            val key = item.key
            val value = item.value
            ins.add(key)
            ins.add(value)
        }

        return HMACUtils.sign(ins.toString())
    }

    /**
     * SYNCHRONIZED means only one thread builds the client, on first access. isDebug and the
     * interceptor list are fixed from then on, so a later init does not rebuild it.
     */
    val client: d0 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val builder = d0.b()
            .c(20L, TimeUnit.SECONDS)
            .b(20L, TimeUnit.SECONDS)
        applyClientSettings(builder)
        builder.a()
    }

    /**
     * Interceptors are passed to the builder in order: SignInterceptor first, then
     * DebugInterceptor only in debug, then ServerTimeInterceptor and NetworkInterceptor.
     */
    private fun applyClientSettings(builder: d0.b) {
        builder.a(1L, TimeUnit.SECONDS)
        builder.c(true)
        builder.a(true)
        builder.b(true)
        val protocols = ArrayList<e0>()
        protocols.add(e0.HTTP_1_1)
        protocols.add(e0.HTTP_2)
        builder.a(protocols)
        builder.a(o(5, 30L, TimeUnit.SECONDS))
        addSignInterceptor(builder)
        if (isDebug) {
            builder.a(DebugInterceptor())
        }
        val serverTimeInterceptor = ServerTimeInterceptor()
        serverTimeInterceptor.setDebugLog(isDebug)
        builder.a(serverTimeInterceptor)
        builder.a(NetworkInterceptor())
    }

    private fun addSignInterceptor(builder: d0.b) {
        builder.a(SignInterceptor)
    }

    /**
     * The start nanoTime value doubles as a key that pairs the request and response log lines.
     * Elapsed nanoseconds divided by 1e6 give milliseconds, so 12,345,678 ns prints as 12.3ms. If
     * chain.a throws, no response line is logged.
     */
    private fun logCall(chain: a0.a, request: g0): i0 {
        val key = System.nanoTime()
        val url = request.g().c()
        Logger.tag("http").info("-")
        Logger.tag("http").verbose("================Api请求(%s)(%s)================", key, url)
        val response = chain.a(request)
        val value = System.nanoTime()
        val readTime = (value - key) / 1e6
        Logger.tag("http").verbose("================Api响应(%s)(耗时:%.1fms)(%s)=============", key, readTime, url)
        return response
    }
}
