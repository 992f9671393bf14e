/*
 * Lets a SortedList be used in for loops and Kotlin collection calls; each iterator() call starts
 * a fresh walk from position 0.
 */
package com.quavotia.guigui.utils

import androidx.recyclerview.widget.SortedList

fun <T> SortedList<T>.asIterable() : Iterable<T> {
    return object : Iterable<T> {
        override fun iterator(): Iterator<T> {
            return ListAdapterIterator(this@asIterable)
        }
    }
}
