/*
 * Adapts a Kotlin lambda to View.OnLongClickListener, passing back its consumed flag.
 */
package com.quavotia.guigui.utils

import android.view.View

internal class LongClickAdapter(private val handler: (View) -> Boolean) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        return handler(view)
    }
}
