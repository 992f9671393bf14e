package com.quavotia.guigui.utils

import androidx.recyclerview.widget.s

internal class ListAdapterIterator<T>(private val list: s<T>) : IndexedIterator<T>() {
    /**
     * Size and items come from the list at call time.
     */
    override fun size(): Int = list.b()
    override fun get(index: Int): T = list.a(index)
}
