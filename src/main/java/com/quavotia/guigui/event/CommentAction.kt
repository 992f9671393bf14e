/*
 * Kinds of comment change: deletion, creation and UP_CHANGE, in declaration order.
 */
package com.quavotia.guigui.event

enum class CommentAction {
    DELETE,CREATE,UP_CHANGE
}
