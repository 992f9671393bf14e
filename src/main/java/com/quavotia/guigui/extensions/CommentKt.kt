/*
 * Builds styled text for a comment and its replies: the comment's own text with an optional @nick
 * prefix, and a preview of at most two child replies ending with a reply count. Both builders
 * finish by passing the text through setLinks, which turns URLs in the content into tappable link
 * tags.
 */
package com.quavotia.guigui.extensions

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import com.quavotia.guigui.model.entity.form.CommentBean
import kotlin.math.max

fun CommentBean.isDeleted() = state == 1
// The name the callers read as a property.
val CommentBean.isDeleted @JvmName("isDeletedProperty") get() = isDeleted()

fun CommentBean.createCommentAttr(targetView: View): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        // The prefix is added only for a reply below the first level, where the top parent differs
        // from the direct parent; with top 5 and parent 9 the text starts with "@nick：".
        if (topParentCommentId!=null && topParentCommentId != parentCommentId && replyUser != null) {
            builder.append("@").append(replyUser.displayNick()).append("：")
        }
        return builder.append(content).setLinks(targetView)
    }

fun CommentBean.createCommentAttrNoUser(targetView: View): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        return builder.append(content).setLinks(targetView)
    }
fun CommentBean.createChildCommentAttr(targetView: View): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        for ((index, commentBean) in child.withIndex()) {

            //只显示前2条
            if(index >= 2){
                // At the third child the count replaces it, using the larger of childCount and the
                // loaded list size; childCount 7 with 3 loaded gives "共7条回复".
                builder.append("共${max(childCount, child.size)}条回复", ForegroundColorSpan(0xFF2BB6FF.toInt()))
                break
            }
            val user = commentBean.user

            builder.append(user.createNickAttr(targetView))
            if (commentBean.replyUser != null && commentBean.topParentCommentId != commentBean.parentCommentId) {
                // 引用样式
                builder.append(" 回复 ")
                builder.append(commentBean.replyUser.createNickAttr(targetView))
            }

            // 内容
            builder.append(": ")
            // A blank reply still gets its ": " separator, so a picture-only reply reads "nick: "
            // followed by the photo tag.
            commentBean.content?.takeIf { it.isNotBlank() }?.let {
                builder.append(it.toSpannableBuild().setLinks(targetView))
            }
            commentBean.picMedia?.let {
                builder.appendPhotoLink(targetView, it)
            }

            // 子级之间换行一下
            if (index < child.size - 1&&child.size>1) {
                // With three or more children, the newline after the second entry puts the count
                // on its own line; the last entry never gets a trailing newline.
                builder.append("\n", RelativeSizeSpan(1.1f))
            }
        }

    return builder
}
