/*
 * Holds the fields of one WeChat pay request as nullable strings, including the timestamp, all
 * null until filled.
 */
package com.quavotia.guigui.model.entity

/**
 * The WeChat pay request fields of an order.
 */
class WxPayInfo {
    var appId: String? = null
    var partnerId: String? = null
    var prepayId: String? = null
    var packageValue: String? = null
    var nonceStr: String? = null
    var timeStamp: String? = null
    var sign: String? = null
}
