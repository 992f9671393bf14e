/*
 * Stateless click action that hides the soft keyboard for the view passed in.
 */
package com.quavotia.guigui.business.auth

import android.view.View
import com.quavotia.guigui.component.utils.KeyboardUtils

/**
 * 隐藏键盘
 */
internal object ViewClickAction : (View) -> Unit {
    override fun invoke(view: View) {
        KeyboardUtils.hideKeyboard(view)
    }
}
