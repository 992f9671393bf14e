// Stand-in for QMUI's obfuscated kotlin ViewKt: the throttled click extension, called as view.a(ms) { }.
package com.qmuiteam.qmui.k

import android.view.View
import com.qmuiteam.qmui.kotlin.onClick

fun View.a(timestamp: Long = 200L, block: (View) -> Unit) = onClick(timestamp, block)
