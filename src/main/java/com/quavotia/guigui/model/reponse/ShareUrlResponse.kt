/*
 * Adds a share card's title, description and link to BaseResponse; each is null when absent.
 */
package com.quavotia.guigui.model.reponse

import com.quavotia.guigui.network.model.BaseResponse

/**
 * A share card: the app's share link, and (as ActivityShareResponse) the campaign's.
 */
class ShareUrlResponse : BaseResponse() {
    var title: String? = null
    var description: String? = null
    var url: String? = null
}
