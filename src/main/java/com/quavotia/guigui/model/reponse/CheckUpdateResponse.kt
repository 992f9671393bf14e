/*
 * Extends the base response with an optional app version, null until filled.
 */
package com.quavotia.guigui.model.reponse

import com.quavotia.guigui.model.entity.VersionInfoBean
import com.quavotia.guigui.network.model.BaseResponse

class CheckUpdateResponse : BaseResponse() {
    var appversion: VersionInfoBean? = null
}
