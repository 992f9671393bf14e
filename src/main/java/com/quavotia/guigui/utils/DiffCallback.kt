package com.quavotia.guigui.utils

import androidx.recyclerview.widget.s

abstract class DiffCallback<T> : s.a<T>() {
    override fun a(oldItem: T, newItem: T): Boolean = oldItem == newItem
    override fun b(oldItem: T, newItem: T): Boolean = oldItem == newItem
    /**
     * Nulls sort after every non-null item and equal each other; compareItems only ever receives
     * non-null values.
     */
    override fun compare(o1: T, o2: T): Int {
        return when {
            o1 == null -> {
                if (o2 == null) 0
                else 1
            }
            o2 == null -> -1
            else -> compareItems(o1, o2)
        }
    }

    /**
     * These three callbacks do nothing.
     */
    override fun a(fromPosition: Int, toPosition: Int) {}
    override fun b(position: Int, count: Int) {}
    override fun c(fromPosition: Int, toPosition: Int) {}

    abstract fun compareItems(oldItem: T, newItem: T): Int

}
