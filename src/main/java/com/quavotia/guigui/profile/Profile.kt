/*
 * Plain mutable holder whose strings default to empty and numbers to 0; ProfileCodec reads its
 * method, password, host, port and name.
 */
package com.quavotia.guigui.profile

/**
 * One proxy server the tunnel connects to (built from a VpnConfig by toProfile()).
 */
class Profile {
    var id: Int = 0
    var name: String = ""
    var host: String = ""
    var port: Int = 0
    var password: String = ""
    var method: String = ""
    var route: String = ""
}
