/*
 * Holds one user's profile fields as a serializable record, each defaulting to empty text or zero
 * so no field is ever null.
 */
package com.quavotia.guigui.model.entity

import java.io.Serializable

data class WXUserInfoModel(
    var openid: String = "",
    var nickname: String = "",   //用户昵称
    var sex: Int = 0,    //用户的性别
    var language: String = "",     //用户的语言
    var city: String = "",     //用户所在城市
    var province: String = "",     //用户所在省份
    var country: String = "",    //用户所在国家
    var headimgurl: String = "",    //用户头像
    var unionid: String = ""

) : Serializable
