/*
 * Installs a lambda as the long-click listener through LongClickAdapter, replacing any earlier
 * one.
 */
package com.quavotia.guigui.utils

import android.view.View

fun View.onLongClick(block: (View) -> Boolean) {
    setOnLongClickListener(LongClickAdapter(block))
}
