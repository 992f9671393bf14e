/*
 * Builds styled text for message board entries the same way as for comments: own text with an
 * @nick prefix for nested replies, then at most two child previews and a count. Unlike comments,
 * child entries carry no photo tag, so only text content is shown.
 */
package com.quavotia.guigui.extensions

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import com.quavotia.guigui.model.entity.MessageBoardBean
import kotlin.math.max

fun MessageBoardBean.isDeleted() = state == 1
// The name the callers read as a property.
val MessageBoardBean.isDeleted @JvmName("isDeletedProperty") get() = isDeleted()

fun MessageBoardBean.createCommentAttr(targetView: View): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        // The prefix appears only when the top parent id is set and differs from the direct parent
        // id, which marks a reply to a reply.
        if (topParentGuestBookId!=null && topParentGuestBookId != parentGuestBookId && replyUser != null) {
            builder.append("@").append(replyUser.displayNick()).append("：")
        }
        return builder.append(content).setLinks(targetView)
    }

fun MessageBoardBean.createCommentAttrNoUser(targetView: View): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        return builder.append(content).setLinks(targetView)
    }
fun MessageBoardBean.createChildCommentAttr(targetView: View): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        for ((index, commentBean) in child.withIndex()) {

            //只显示前2条
            if(index >= 2){
                // For the third child the loop stops and shows max(childCount, child.size); 2
                // loaded children never show a count.
                builder.append("共${max(childCount, child.size)}条回复", ForegroundColorSpan(0xFF2BB6FF.toInt()))
                break
            }
            val user = commentBean.user

            builder.append(user.createNickAttr(targetView))
            if (commentBean.replyUser != null && commentBean.topParentGuestBookId != commentBean.parentGuestBookId) {
                // 引用样式
                builder.append(" 回复 ")
                builder.append(commentBean.replyUser.createNickAttr(targetView))
            }

            // 内容
            builder.append(": ")
            // Blank content is skipped but the ": " separator already appended stays.
            commentBean.content?.takeIf { it.isNotBlank() }?.let {
                builder.append(it.toSpannableBuild().setLinks(targetView))
            }

            // 子级之间换行一下
            if (index < child.size - 1&&child.size>1) {
                // The slightly larger newline separates entries and leaves no line break after the
                // final one.
                builder.append("\n", RelativeSizeSpan(1.1f))
            }
        }

    return builder
}
