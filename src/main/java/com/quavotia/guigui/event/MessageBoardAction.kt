/*
 * Two message-board changes, deletion and creation, with ordinals 0 and 1.
 */
package com.quavotia.guigui.event

enum class MessageBoardAction {
    DELETE,CREATE
}
