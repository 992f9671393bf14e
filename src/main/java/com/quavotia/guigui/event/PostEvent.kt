/*
 * Carries a PostBean, its PostAction and a count that defaults to 0, plus four mutable codes in
 * the companion.
 */
package com.quavotia.guigui.event

import com.quavotia.guigui.model.entity.form.PostBean

class PostEvent(var post: PostBean, var type: PostAction, var count:Int = 0) {
    companion object {
        /**
         * The accessors below read their var on every call, so reassigning a code changes what
         * they return.
         */
        var firstCode = 1
        var secondCode = 2
        var thirdCode = 100
        var fourthCode = 101

        // The names the screens mark their own events with.
        val SELF_COUNT get() = firstCode
        fun defaultCount() = secondCode
        fun source() = thirdCode
        fun now() = fourthCode
    }
}
