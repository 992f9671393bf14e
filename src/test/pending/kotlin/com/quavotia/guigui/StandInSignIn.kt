// The signIn the job tests call; it belongs inside StandIn.kt's object (with the imports below)
// once api2.GuiguiApi and cache.UserSession compile.
package com.quavotia.guigui

import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.extensions.rsaEncryption
import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.session.UserStore
import io.reactivex.Single

    /**
     * Registers [account] through the app's own GuiguiApi with an e-mail code (or, when it is
     * registered already, logs it in with a code), and keeps the session as the login screens do.
     */
    fun signIn(account: String = "t" + System.nanoTime() + "@test.example"): User {
        fun <T> await(single: Single<T>): T? {
            var result: T? = null
            var done = false
            single.subscribe({ result = it; done = true }, { done = true })
            waitFor { done }
            return result
        }
        val key = GuiguiApi.mailKey(account)
        await(GuiguiApi.sendMailCode(key))
        val response = await(GuiguiApi.loginWithPassword(key, "pass1234".rsaEncryption(), server.lastAuthCode(key)))
                ?: run {
                    await(GuiguiApi.sendMailCode(key))
                    await(GuiguiApi.loginWithAuth(key, 0, server.lastAuthCode(key)))!!
                }
        UserStore.saveToken(response.token)
        UserSession.setUser(response.user)
        return response.user!!
    }
