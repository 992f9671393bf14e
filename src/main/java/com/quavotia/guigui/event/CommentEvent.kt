package com.quavotia.guigui.event

import com.quavotia.guigui.model.entity.form.CommentBean

/**
 * commentBean, type and count are all var, so any subscriber can reassign them.
 */
class CommentEvent(var commentBean: CommentBean, var type: CommentAction, var count:Int) {
    companion object {
        /**
         * These codes are shared and mutable, so a change is seen by every reader.
         */
        var firstCode = 2
        var secondCode = 3

        // The names the screens mark their own events with; DeleteCommentConfirm acts for
        // PostDetailActivity, and the notice items' codes are filtered by no screen.
        val SELF_COUNT get() = firstCode
        fun defaultSource() = firstCode
        fun now() = secondCode
        fun defaultCount() = 0
        fun generateId() = 0
    }
}
