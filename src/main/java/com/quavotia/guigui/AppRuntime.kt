/*
 * Keeps the Application and launch activity given to init, and stores the chosen profile as
 * fastjson text under "profile" and the rule under "speedRule" in ProxyConfig.store, where
 * Settings.currentProfile reads both back. startProfile and updateProfile both save the profile
 * first. startProfile always starts the tunnel service, while updateProfile starts it only when
 * VpnController reports a connection. init must run before any other call, because app and
 * mainActivity are lateinit and throw until they are set.
 */
package com.quavotia.guigui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.quavotia.guigui.core.TunnelVpnService
import com.quavotia.guigui.profile.Profile
import com.quavotia.guigui.session.UserStore
import com.quavotia.guigui.session.VpnController
import com.quavotia.guigui.settings.ProxyConfig
import kotlin.reflect.KClass

/**
 * Process-wide runtime of the accelerator: the current profile and speed rule, and starting the
 * tunnel service with them.
 */
object AppRuntime {

    lateinit var app: Application
        private set
    private lateinit var mainActivity: KClass<out Activity>

    val settings = Settings()

    /** The speed screen's fragment and the debug flag are not needed by this runtime. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun init(app: Application, debug: Boolean, configureFragment: KClass<out Any>, mainActivity: KClass<out Activity>) {
        this.app = app
        this.mainActivity = mainActivity
    }

    /** The service reads its texts per start, so a configuration change needs no work here. */
    @JvmStatic
    fun onConfigurationChanged() {
    }

    @JvmStatic
    fun startService() {
        // Each call sends a start Intent. For a service that already runs, Android delivers
        // another start command to the same instance rather than creating a second one.
        app.startService(Intent(app, TunnelVpnService::class.java))
    }

    @JvmStatic
    fun saveSpeedRule(rule: String?) {
        ProxyConfig.store.putString("speedRule", rule)
    }

    /** Starts the current profile again, if the tunnel runs. */
    @JvmStatic
    fun reconnect() {
        if (VpnController.vpnState.connected) startService()
    }

    @JvmStatic
    fun startProfile(profile: Profile) {
        settings.saveProfile(profile)
        // The profile is written before the start, so anything that reads currentProfile once the
        // service starts finds the new profile, not the previous one.
        UserStore.saveVpnStartTime()
        startService()
    }

    @JvmStatic
    fun updateProfile(profile: Profile) {
        settings.saveProfile(profile)
        // While disconnected, the new profile is only stored, and the next startProfile or
        // startService uses it.
        reconnect()
    }

    class Settings {
        fun launchIntentFactory(): (Context) -> Intent = { context ->
            Intent(context, mainActivity.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        /** The profile to connect with, and the rule text its route uses. */
        fun currentProfile(): Pair<Profile, String?>? =
                ProxyConfig.store.getString("profile")?.let {
                    Pair(JSON.parseObject(it, Profile::class.java), ProxyConfig.store.getString("speedRule"))
                }

        fun useAlternateApi(): Boolean = ProxyConfig.store.getBoolean("useAlternateApi", false)

        fun saveProfile(profile: Profile) = ProxyConfig.store.putString("profile", JSON.toJSONString(profile))
    }
}
