// Pending: the signIn helper of WAVE3.md for object StandIn in src/test/kotlin/com/quavotia/guigui/StandIn.kt.
// It compiles once GuiguiApi and extensions/StringExtKt are in the build; then move these members into
// object StandIn, with the imports below.
//
// import com.quavotia.guigui.api2.GuiguiApi
// import com.quavotia.guigui.extensions.rsaEncryption
// import com.quavotia.guigui.model.entity.User
// import io.reactivex.Single

    /** Registers [account] through the app's GuiguiApi and logs in as LoginActivity does, saving the session. */
    fun signIn(account: String = "t" + System.nanoTime() + "@test.example"): User {
        point()
        val key = GuiguiApi.mailKey(account)
        GuiguiApi.sendMailCode(key).subscribe({}, {})
        waitFor { server.lastAuthCode(key) != null }
        await(GuiguiApi.loginWithPassword(key, "secret123".rsaEncryption(), server.lastAuthCode(key)))
        return await(GuiguiApi.loginWithAuth(key, 1, "secret123".rsaEncryption())).user
    }

    private fun <T : Any> await(single: Single<T>): T {
        var result: Any? = null
        single.subscribe({ result = it }, { result = it })
        waitFor { result != null }
        (result as? Throwable)?.let { throw it }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }
