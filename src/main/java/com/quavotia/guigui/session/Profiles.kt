/*
 * Converts a server VpnConfig into a tunnel Profile, deriving its id, cipher name, route and
 * password.
 */
package com.quavotia.guigui.session

import com.quavotia.guigui.model.entity.VpnConfig
import com.quavotia.guigui.profile.Profile
import com.quavotia.guigui.utils.HashUtils

fun VpnConfig.toProfile(): Profile {
    val profile = Profile()
    profile.id = (ip + port).hashCode()
    profile.host = ip
    profile.name = "hi\u9f9f\u9f9f\u52a0\u901f\u5668"
    profile.port = port
    // Only the three AES CFB names are rewritten to lowercase hyphenated form; every other
    // algorithm string passes through unchanged.
    profile.method = when (algorithm) {
        "SALSA20" -> "SALSA20"
        "RC4MD5" -> "RC4MD5"
        "AES128CFB" -> "aes-128-cfb"
        "AES192CFB" -> "aes-192-cfb"
        "AES256CFB" -> "aes-256-cfb"
        "CHACHA20" -> "CHACHA20"
        else -> algorithm
    }
    profile.route = when (type) {
        1 -> "all"
        2 -> "china-list"
        else -> "guigui-rules"
    }
    // The password is the last eight characters of the salted hash string; a hash string shorter
    // than eight characters would make substring throw.
    val sha256 = HashUtils.sha256("wc4tmPeiiBn" + password)
    profile.password = sha256.substring(sha256.length - 8)
    return profile
}
