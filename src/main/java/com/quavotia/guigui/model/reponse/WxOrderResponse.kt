/*
 * Extends the base response with payment info and an order number, both nullable.
 */
package com.quavotia.guigui.model.reponse

import com.quavotia.guigui.model.entity.WxPayInfo
import com.quavotia.guigui.network.model.BaseResponse

class WxOrderResponse : BaseResponse() {
    var payInfo: WxPayInfo? = null
    var orderNo:String? = null
}
