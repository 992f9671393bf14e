/*
 * Extends the base response with a user that stays null until filled.
 */
package com.quavotia.guigui.model.reponse

import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.network.model.BaseResponse

class UserResponse : BaseResponse() {
    var user: User? = null
}
