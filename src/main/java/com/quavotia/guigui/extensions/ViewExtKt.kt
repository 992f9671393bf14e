package com.quavotia.guigui.extensions

import android.graphics.Bitmap
import android.text.TextPaint
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import com.quavotia.guigui.component.utils.ViewUtils
import com.quavotia.guigui.component.utils.bitmap.BitmapUtils
import com.quavotia.guigui.component.widget.EditText
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.ViewUtils2

fun View.snapshot(height: Int = -1): Bitmap? {
    // Capture width is fixed at 1080; height -1 is passed to captureView unchanged. May return
    // null.
    return BitmapUtils.captureView(this, 1080, height)
}

fun TextPaint.getRealHeight(): Int {
    // Ascent is negative, so this spans both extents without leading: ascent -30 and descent 8
    // give 38.
    return fontMetricsInt.descent - fontMetricsInt.ascent
}

/**
 * A state list keeps pressed, disabled and other state colours.
 */
fun TextView.setTextColorResource(@ColorRes resId: Int) = setTextColor(resources.getColorStateList(resId))

fun View.gone() {
    visibility = View.GONE
}

// The form the callers use: gone(view).
@JvmName("goneView")
fun gone(view: View) = view.gone()

fun View.shakeAnim(deltaX: Float = AppInfo.dpToPx(4F).toFloat()) {
    ViewUtils2.actions.shake(this, deltaX)
}

fun View.isMultipleClicks(): Boolean {
    return ViewUtils2.actions.isDoubleClick(this)
}

// The name the callers read as a property.
val View.isMultipleClicks @JvmName("isMultipleClicksProperty") get() = isMultipleClicks()

fun View.isMultipleClicks(interval: Long): Boolean {
    return ViewUtils2.actions.isClickTooFast(this, interval)
}

// The name the callers use for isMultipleClicks(interval).
fun View.isRepeatClick(timeout: Long) = isMultipleClicks(timeout)

fun View.inVisible() {
    visibility = View.INVISIBLE
}

// The form the callers use: inVisible(view).
@JvmName("inVisibleView")
fun inVisible(view: View) = view.inVisible()

fun View.visible() {
    visibility = View.VISIBLE
}

// The form the callers use: visible(view).
@JvmName("visibleView")
fun visible(view: View) = view.visible()

fun View.enableTouchScaleAnim(scale: Float = 0.9f): View {
    ViewUtils.applyPressEffect(this, scale)
    // Marked clickable so touches reach the view even without a click listener; returns itself for
    // chaining.
    isClickable = true
    return this
}

fun EditText.addEditTextFocusChangeBackground(): EditText {
    ViewUtils2.actions.setFocusBackground(this)
    return this
}

fun EditText.addClearDrawableRightWatcher(): EditText {
    ViewUtils2.actions.setClearIcon(this)
    return this
}

/**
 * Sets the check; unless animated, the box shows its new state at once.
 */
fun android.widget.CompoundButton.setChecked(checked: Boolean, animated: Boolean) {
    isChecked = checked
    if (!animated) {
        jumpDrawablesToCurrentState()
    }
}
