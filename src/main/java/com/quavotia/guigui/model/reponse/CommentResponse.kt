/*
 * Extends the base response with comment data; reading it unassigned throws.
 */
package com.quavotia.guigui.model.reponse

import com.quavotia.guigui.model.entity.form.CommentBean
import com.quavotia.guigui.network.model.BaseResponse

class CommentResponse : BaseResponse() {
    lateinit var comments: CommentBean
}
