/*
 * Six kinds of post change, from DELETE through COMMENT_CHANGE.
 */
package com.quavotia.guigui.event

enum class PostAction {
    DELETE,CREATE,UP_CHANGE,COLLECTION_CHANGE,INFO,COMMENT_CHANGE
}
