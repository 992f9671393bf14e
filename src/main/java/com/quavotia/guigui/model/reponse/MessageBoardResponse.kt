/*
 * Extends the base response with guest book data; reading it unassigned throws.
 */
package com.quavotia.guigui.model.reponse

import com.quavotia.guigui.model.entity.MessageBoardBean
import com.quavotia.guigui.network.model.BaseResponse

class MessageBoardResponse : BaseResponse() {
    lateinit var guestBook : MessageBoardBean
}
