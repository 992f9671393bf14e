/*
 * Extends the base response with a post; reading it unassigned throws.
 */
package com.quavotia.guigui.model.reponse

import com.quavotia.guigui.model.entity.form.PostBean
import com.quavotia.guigui.network.model.BaseResponse

class PostResponse : BaseResponse() {
    lateinit var post: PostBean
}
