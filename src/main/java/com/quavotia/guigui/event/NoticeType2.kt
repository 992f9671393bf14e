/*
 * Thirteen notice kinds; ordinals follow declaration order, so ALL is 0.
 */
package com.quavotia.guigui.event

enum class NoticeType2 {
    ALL,postComment,postChildComment,upPost,upPostComment,follow,system,postClap,postCommentsClap,upUser,guestBook,visitRecord,officialNoticeUnread
}
