/*
 * Registers with a RecyclerAdapter one ItemFactory per group of notice types, so each entry in the
 * notice list gets the matching item class. Each factory pairs a matches predicate, which checks
 * that the data is a NoticeBean and reads its noticeType, with createItem, which builds the item
 * for a parent ViewGroup. A final factory takes data that is not a NoticeBean, or a bean whose
 * type is unknow.
 */
package com.quavotia.guigui.business.msg.item

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavotia.guigui.business.forum.item.UnsupportedPostItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.model.entity.NoticeBean
import com.quavotia.guigui.model.entity.NoticeType

/**
 * No two predicates here accept the same type. For example, a bean with noticeType clapCommentUp
 * fails every check except the NoticeCommentUpItem one.
 */
fun registerItemTypes(recyclerView: RecyclerView, adapter: RecyclerAdapter) {
    // Only NoticeType.post reaches this factory; postComment goes to NoticePostItem below.
    adapter.addFactory(object : ItemFactory<NoticeOfficialPostItem>() {
        override fun matches(data: Any): Boolean =
            data is NoticeBean && data.noticeType == NoticeType.post

        override fun createItem(parent: ViewGroup): NoticeOfficialPostItem =
            NoticeOfficialPostItem(parent)
    })
    adapter.addFactory(object : ItemFactory<NoticePostItem>() {
        override fun matches(data: Any): Boolean =
            data is NoticeBean && data.noticeType == NoticeType.postComment

        override fun createItem(parent: ViewGroup): NoticePostItem =
            NoticePostItem(parent)
    })
    // Two types share one item class here, and the same pairing recurs for
    // upComment/clapCommentUp, followMe/userUp and guestBook/guestBookComment.
    adapter.addFactory(object : ItemFactory<NoticePostUpItem>() {
        override fun matches(data: Any): Boolean =
            data is NoticeBean && (data.noticeType == NoticeType.upPost || data.noticeType == NoticeType.clapPostUp)

        override fun createItem(parent: ViewGroup): NoticePostUpItem =
            NoticePostUpItem(parent)
    })
    adapter.addFactory(object : ItemFactory<NoticeCommentItem>() {
        override fun matches(data: Any): Boolean =
            data is NoticeBean && data.noticeType == NoticeType.replyPostComment

        override fun createItem(parent: ViewGroup): NoticeCommentItem =
            NoticeCommentItem(parent)
    })
    adapter.addFactory(object : ItemFactory<NoticeCommentUpItem>() {
        override fun matches(data: Any): Boolean =
            data is NoticeBean && (data.noticeType == NoticeType.upComment || data.noticeType == NoticeType.clapCommentUp)

        override fun createItem(parent: ViewGroup): NoticeCommentUpItem =
            NoticeCommentUpItem(parent)

    })
    adapter.addFactory(object : ItemFactory<NoticeSystemItem>() {
        override fun matches(data: Any): Boolean =
            data is NoticeBean && data.noticeType == NoticeType.system

        override fun createItem(parent: ViewGroup): NoticeSystemItem =
            NoticeSystemItem(parent)
    })
    adapter.addFactory(object : ItemFactory<NoticeOtherItem>() {
        override fun matches(data: Any): Boolean =
            data is NoticeBean && (data.noticeType == NoticeType.followMe || data.noticeType == NoticeType.userUp)

        override fun createItem(parent: ViewGroup): NoticeOtherItem =
            NoticeOtherItem(parent)
    })
    adapter.addFactory(object : ItemFactory<NoticeMessageBoardItem>() {
        override fun matches(data: Any): Boolean =
            data is NoticeBean && (data.noticeType == NoticeType.guestBook || data.noticeType == NoticeType.guestBookComment)

        override fun createItem(parent: ViewGroup): NoticeMessageBoardItem =
            NoticeMessageBoardItem(parent)
    })
    // Fallback for anything that is not a known notice
    adapter.addFactory(object : UnsupportedPostItem() {
        // Because only matches is overridden, item creation comes from UnsupportedPostItem itself.
        // A NoticeBean whose type is unknow or none of those checked above matches no factory in
        // this function.
        override fun matches(data: Any): Boolean =
            data !is NoticeBean || data.noticeType == NoticeType.unknow
    })
}
