/*
 * Walks a SortedList by position and reads its live size at each step, so changes made during
 * iteration shift what comes next.
 */
package com.quavotia.guigui.utils

import androidx.recyclerview.widget.SortedList

internal class ListAdapterIterator<T>(private val list: SortedList<T>) : IndexedIterator<T>() {
    override fun size(): Int = list.size()
    override fun get(index: Int): T = list.get(index)
}
