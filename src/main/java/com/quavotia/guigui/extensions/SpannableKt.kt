/*
 * Turns plain text into clickable spans: setLinks finds URLs and hands each to setLink, which
 * swaps the URL for a rounded tag that opens WebActivity. appendClickText and appendPhotoLink add
 * tags at the end, and the vararg append applies spans to only the newly added text. A TextView
 * needs enableLinkClick before these tags react to taps.
 */
package com.quavotia.guigui.extensions

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import android.view.View
import com.quavotia.guigui.R
import com.quavotia.guigui.component.activity.WebActivity
import com.quavotia.guigui.component.utils.StringUtils
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.helper.preview.ImagePreview
import com.quavotia.guigui.model.entity.MediaBean
import com.quavotia.guigui.utils.AppInfo

/**
 * 设置文字，自动添加上连接跳转
 */
fun EmojiconTextView.setSourceText(sourceText: String, maxLines: Int = -1, linkLabel: String? = "点开链接") {
    val builder = SpannableStringBuilder(sourceText)
    builder.setLinks(this, linkLabel)

    // A non-positive maxLines, including the default -1, shows the whole text without ellipsizing.
    if (maxLines > 0) {
        setEllipsizedText(builder, maxLines)
    } else {
        text = builder
    }
}

/**
 * 转换为可设置Span的Build
 */
fun CharSequence.toSpannableBuild(): SpannableStringBuilder {
    // An existing builder is returned as the same instance, so later appends change the caller's
    // object.
    return if (this is SpannableStringBuilder) {
        this
    } else {
        SpannableStringBuilder(this)
    }
}

/**
 * 自动设置网址链接
 */
fun SpannableStringBuilder.setLinks(targetView: View, linkLabel: String? = "点开链接"): SpannableStringBuilder {
    // Each URL is both the text to find and the display text, and linkLabel replaces it, so "see
    // <url>" becomes "see 点开链接".
    StringUtils.extractUrls(this)?.forEach {
        setLink(targetView, it, it,linkLabel, R.drawable.ic_link)
    }
    return this
}

/**
 * 设置link
 */
fun SpannableStringBuilder.setLink(targetView: View, link: String, displayText: String? = null, replacementText: String? = null, icon: Int = 0): SpannableStringBuilder {
    val localTextName = displayText ?: link
    // The first occurrence is used, so the text must already contain it; indexOf gives -1
    // otherwise.
    val startSpan = indexOf(localTextName)

    val rtSpan = object : RoundedTagSpan(targetView, R.attr.app_skin_span_normal_text_color, R.attr.app_skin_span_pressed_text_color,
            R.attr.app_skin_span_normal_bg_color, R.attr.app_skin_span_pressed_bg_color, icon) {

        override fun onTagClick(widget: View) {
            if (widget.isMultipleClicks()) return
            // Display text starting with "http" opens the page with a null title; other display
            // text is passed as the title.
            if (displayText!=null&&displayText.startsWith("http")) {
                WebActivity.open(widget.context, link, null)
            } else {
                WebActivity.open(widget.context, link, displayText)
            }
        }
    }
    // Padding and corner radius both equal 2dp.
    val padding = AppInfo.dpToPx(2f)
    rtSpan.setScale(0.98f)
    rtSpan.setPaddingLeft(padding)
    rtSpan.setPaddingRight(padding)
    rtSpan.setRadius(padding)

    // With no replacement, the span covers the original text in place; otherwise a new
    // span-carrying string swaps out that range.
    if (replacementText.isNullOrEmpty()) {
        setSpan(rtSpan, startSpan, startSpan + localTextName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    } else {
        val spannableString = SpannableString.valueOf(replacementText)
        spannableString.setSpan(rtSpan, 0, replacementText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        replace(startSpan, startSpan + localTextName.length, spannableString)
    }
    return this
}

/**
 * 添加一个图片预览标签
 */
fun SpannableStringBuilder.appendPhotoLink(targetView: View, photo: MediaBean, sourceText: String = "点开图片"): SpannableStringBuilder {
    appendClickText(targetView, sourceText, R.drawable.ic_link) {
        if (it.isMultipleClicks()) return@appendClickText
        // Without a resolvable activity the tap does nothing.
        targetView.context.getActivity()?.let { it1 ->
            ImagePreview.launch(it1, photo, null)
        }
    }
    return this
}

/**
 * 添加一个可点击文字
 */
fun SpannableStringBuilder.appendClickText(targetView: View, sourceText: String, icon: Int, onClickListener: View.OnClickListener): SpannableStringBuilder {

    val rtSpan = object : RoundedTagSpan(targetView, R.attr.app_skin_span_normal_text_color, R.attr.app_skin_span_pressed_text_color,
            R.attr.app_skin_span_normal_bg_color, R.attr.app_skin_span_pressed_bg_color, icon) {

        override fun onTagClick(widget: View) {
            onClickListener.onClick(widget)
        }
    }
    val padding = AppInfo.dpToPx(2f)
    // Scale and side padding apply only to tags with an icon; the radius applies to all.
    if (icon != 0) {
        rtSpan.setScale(0.95f)
        rtSpan.setPaddingLeft(padding)
        rtSpan.setPaddingRight(padding)
    }
    rtSpan.setRadius(padding)
    append(sourceText, rtSpan)
    return this
}

/**
 * 添加Span,在最后一次增加text，并设置上span
 */
fun SpannableStringBuilder.append(spanned: CharSequence, vararg spans: CharacterStyle?): SpannableStringBuilder{
    // Start is taken before appending, so with length 5 and "abc" the spans cover 5 to 8 only;
    // null spans are skipped.
    val start = length
    val end = length + spanned.length
    append(spanned)
    spans.forEach {
        if (it != null) {
            setSpan(it, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
    return this
}

/**
 * Lets the text's link spans (setLink) take taps.
 */
fun android.widget.TextView.enableLinkClick() {
    movementMethod = com.qmuiteam.qmui.link.QMUILinkTouchMovementMethod.getInstance()
}
