// Stand-in for QMUI's obfuscated kotlin ViewKt called in its static form com.qmuiteam.qmui.k.a.a(view, ms) { }.
package com.qmuiteam.qmui.k.a

import android.view.View
import com.qmuiteam.qmui.kotlin.onClick

fun a(view: View, timestamp: Long = 200L, block: (View) -> Unit) = view.onClick(timestamp, block)
