/*
 * Maps integer notice codes to NoticeType constants; any code not listed resolves to unknow.
 */
package com.quavotia.guigui.model.entity

enum class NoticeType(var rawValue: Int) {
    postComment(0),     //评论
    replyPostComment(1), //回复
    upPost(2),   //点赞帖子
    upComment(3),  //点赞评论
    followMe(4),   //关注我
    system(5),    //系统消息
    clapPostUp(6),
    clapCommentUp(7), //评论被拍一拍
    userUp(8),
    guestBook(9),
    guestBookComment(10),
    post(11),
    unknow(-1);
    companion object {
        private val values = NoticeType.values()

        @JvmStatic
        fun valueFromInt(value: Int): NoticeType {
            // Searches the cached values array in order, so 9 gives guestBook while 42 gives
            // unknow.
            return values.find { it.rawValue == value } ?: unknow
        }
    }
}
