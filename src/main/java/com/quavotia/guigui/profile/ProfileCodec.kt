/*
 * Builds the string from the profile alone; Uri.encode escapes the name, so "My node" ends the URI
 * as "#My%20node".
 */
package com.quavotia.guigui.profile

import android.net.Uri
import android.util.Base64

/**
 * Writes a profile as the node URI that the user-info request reports:
 * ss://BASE64(method:password)@host:port#name.
 */
object ProfileCodec {

    @JvmStatic
    fun encode(profile: Profile): String {
        // URL_SAFE swaps "+" and "/" for "-" and "_", NO_PADDING drops "=", and NO_WRAP adds no
        // line breaks.
        val userInfo = Base64.encodeToString("${profile.method}:${profile.password}".toByteArray(),
                Base64.NO_WRAP or Base64.URL_SAFE or Base64.NO_PADDING)
        return "ss://$userInfo@${profile.host}:${profile.port}#${Uri.encode(profile.name)}"
    }
}
