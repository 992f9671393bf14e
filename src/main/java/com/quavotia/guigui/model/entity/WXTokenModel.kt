/*
 * Serializable holder for an access and refresh token response, including the errcode and errmsg
 * error fields.
 */
package com.quavotia.guigui.model.entity

import java.io.Serializable

data class WXTokenModel(
    var access_token: String = "",
    var errcode: Int = 0,
    var errmsg: String = "",
    var expires_in: Int = 0,
    var openid: String = "",
    var refresh_token: String = "",
    var scope: String = "",
    var unionid: String = ""
) : Serializable
