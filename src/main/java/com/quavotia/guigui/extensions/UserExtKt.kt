/*
 * Derives display rules for a User: role flags come from type, membership from expiry times
 * compared with TimeManager's current time, and medals from substrings of userMedal. The span
 * builders combine these flags. createColorNickAttr colours the nickname by role, and
 * createUserTitleIconAttr builds a row of badge icons sized from a TextPaint. createNickTitleAttr
 * joins the two, while createNickAttr makes a prefixed nickname clickable so that it launches
 * OtherCenterActivity.
 */
package com.quavotia.guigui.extensions

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan
import com.quavotia.guigui.App
import com.quavotia.guigui.R
import com.quavotia.guigui.business.mine.OtherCenterActivity
import com.quavotia.guigui.time.TimeManager
import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.session.AppManager

/**
 * Types 1 and 2 count as administrators; isAdminAccount tests the same pair, and type 3 is
 * isOfficialAccount.
 */
val User.administrator: Boolean
    get() = type == 1 || type == 2

/**
 * Falls back to a fixed literal when nick is null or empty, so the span builders never start from
 * an empty nickname.
 */
val User.nickDisplay: String
    get() = if (TextUtils.isEmpty(nick)) "龟友" else nick

// Other names the callers use for nickDisplay and administrator.
val User.displayNick: String get() = nickDisplay
fun User.displayNick() = nickDisplay
fun User.nickDisplay() = nickDisplay
fun User.isAdministrator() = administrator

/**
 * Official status is checked before VIP, so an official member gets only the primary colour; any
 * other user gets the plain nickname with no span.
 */
fun User.createColorNickAttr(): SpannableStringBuilder {
    val sb = SpannableStringBuilder(nickDisplay)
    when {
        this.isOfficialAccount -> {
            //官方账号
            val range = 0..sb.length
            val primaryColor =
                    App.appContext.getResources().getColor(R.color.colorPrimary)
            // range.last equals sb.length, so the span covers the whole text: for a
            // three-character nick, 0..3 spans offsets 0 to 3.
            sb.setSpan(ForegroundColorSpan(primaryColor), range.first, range.last,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        this.isVip() -> {
            //会员账号
            val range = 0..sb.length
            val memberNickColor = 0xfffd3b31.toInt()
            sb.setSpan(ForegroundColorSpan(memberNickColor), range.first, range.last,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    return sb
}

/**
 * The prefix is joined before the nickname and becomes part of the clickable text. A click opens
 * OtherCenterActivity from AppManager's topMarkedActivity and does nothing when that is null.
 */
fun User.createNickAttr(targetView: View, prefix: String = ""): SpannableStringBuilder {
    val nick = prefix + this.nickDisplay
    val sb = SpannableStringBuilder()
    sb.appendClickText(targetView, nick, 0, object : View.OnClickListener {
        override fun onClick(v: View) {
            AppManager.getInstance().topMarkedActivity?.apply {
                OtherCenterActivity.launch(this@apply, this@createNickAttr, targetView)
            }
        }
    })
    return sb
}

val User.isAdminAccount: Boolean
    get() = this.type == 2 || this.type == 1

val User.isOfficialAccount: Boolean
    get() = this.type == 3

val User.isDefriend: Boolean
    get() = this.defriend == 1

// The name the callers call as a function.
@JvmName("isDefriendFunction")
fun User.isDefriend() = isDefriend

/**
 * memberState is an expiry time on TimeManager's clock, and zero or less means no membership. With
 * memberState 1000, a current time of 900 gives true and 1100 gives false.
 */
fun User.isVip(): Boolean {
    return this.memberState > 0 && TimeManager.shared().currentTime < this.memberState
}

// The name the callers read as a property.
val User.isVip @JvmName("isVipProperty") get() = isVip()

/**
 * Same rule as isVip, applied to freeMemberState.
 */
fun User.isFreeVip(): Boolean {
    return this.freeMemberState > 0
            && TimeManager.shared().currentTime < this.freeMemberState
}

val User.isHot: Boolean
    get() = this.hotState > 0L

/**
 * Always starts with one space, so with no badges the result is just that space. Badges follow in
 * the order goddess, queen, VIP, hot. The prefix flag records that a badge was added, so the next
 * one is preceded by a separating space.
 */
fun User.createUserTitleIconAttr(textPaint: TextPaint): SpannableStringBuilder {
    val sb = SpannableStringBuilder()
    sb.append(" ")
    var prefix = false
    //女神勋章
    if (this.isGoddess) {
        prefix = true
        // The image span covers the whole placeholder word, which is displayed as the icon.
        val spannableString = SpannableString("GODDESS")
        val drawable = App.appContext.getResources().getDrawable(R.drawable.ic_goddess)
        // Icons are 5/6 of the font height with integer division: ascent -30 and descent 8 give
        // 38, and 38*5/6 gives 31.
        drawable.setBounds(0, 0, textPaint.getRealHeight() * 5 / 6, textPaint.getRealHeight() * 5 / 6)
        spannableString.setSpan(
                QMUIAlignMiddleImageSpan(drawable, -100),
                0,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        sb.append(spannableString)
    }
    //女王勋章
    if (this.isQueen) {
        if (prefix) {
            sb.append(" ")
        }
        prefix = true
        val spannableString = SpannableString("QUEEN")
        val drawable = App.appContext.getResources().getDrawable(R.drawable.ic_queen)
        drawable.setBounds(0, 0, textPaint.getRealHeight() * 5 / 6, textPaint.getRealHeight() * 5 / 6)
        spannableString.setSpan(
                QMUIAlignMiddleImageSpan(drawable, -100),
                0,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        sb.append(spannableString)
    }


    //VIP
    if (this.isVip()) {
        if (prefix) {
            sb.append(" ")
        }
        prefix = true
        val spannableString = SpannableString("VIP")
        val drawable = App.appContext.getResources().getDrawable(R.drawable.vip_27)
        drawable.setBounds(0, 0, textPaint.getRealHeight() * 5 / 6, textPaint.getRealHeight() * 5 / 6)
        spannableString.setSpan(
                QMUIAlignMiddleImageSpan(drawable, -100),
                0,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        sb.append(spannableString)
    }

    //热门
    if (this.isHot) {
        if (prefix) {
            sb.append(" ")
        }
        // Hot comes last, so it doesn't set prefix.
        val spannableString = SpannableString("HOT")
        val drawable = App.appContext.getResources().getDrawable(R.drawable.ic_hot_28)
        drawable.setBounds(0, 0, textPaint.getRealHeight() * 5 / 6, textPaint.getRealHeight() * 5 / 6)
        spannableString.setSpan(
                QMUIAlignMiddleImageSpan(drawable, -100),
                0,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        sb.append(spannableString)
    }


    return sb
}

/**
 * append adds the badges to the new builder from createColorNickAttr and returns it, and the badge
 * string's leading space separates them from the nickname.
 */
fun User.createNickTitleAttr(textPaint: TextPaint): SpannableStringBuilder {
    return createColorNickAttr()
            .append(createUserTitleIconAttr(textPaint))
}

/**
 * Substring match on userMedal: any value containing queen counts, and null gives false; isGoddess
 * works the same way.
 */
val User.isQueen: Boolean
    get() = this.userMedal != null && this.userMedal.contains("queen")

val User.isGoddess: Boolean
    get() = this.userMedal != null && this.userMedal.contains("goddess")
