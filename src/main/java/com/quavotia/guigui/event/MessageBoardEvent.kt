package com.quavotia.guigui.event

import com.quavotia.guigui.model.entity.MessageBoardBean

/**
 * The commentBean property holds a MessageBoardBean, not a CommentBean.
 */
class MessageBoardEvent(var commentBean: MessageBoardBean, var type: MessageBoardAction, var count:Int) {
    companion object {
        /**
         * These are separate from CommentEvent's companion, though firstCode and secondCode match.
         */
        var firstCode = 2
        var secondCode = 3
        var thirdCode = 4

        // The names the screens mark their own events with.
        val BLANK_COUNT get() = firstCode
        fun noneCode() = secondCode
        fun defaultCount() = thirdCode
    }
}
