/*
 * Forward iterator over any indexed source that starts at index 0, asks size() again on every
 * hasNext and throws NoSuchElementException past the end.
 */
package com.quavotia.guigui.utils

internal sealed class IndexedIterator<T> : Iterator<T> {
    private var index = 0
    override fun hasNext(): Boolean = index < size()
    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        return get(index++)
    }
    abstract fun size(): Int
    abstract fun get(index: Int): T
}
