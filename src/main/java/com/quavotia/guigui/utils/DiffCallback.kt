/*
 * Base SortedList callback where subclasses give only compareItems. Both sameness checks use ==,
 * and the move, change, insert and remove callbacks are ignored, so no adapter hears about edits.
 */
package com.quavotia.guigui.utils

import androidx.recyclerview.widget.SortedList

abstract class DiffCallback<T> : SortedList.Callback<T>() {
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
    /**
     * Nulls sort last: (null, x) gives 1, (x, null) gives -1 and two nulls give 0.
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
     * These callbacks do nothing.
     */
    override fun onMoved(fromPosition: Int, toPosition: Int) {}
    override fun onChanged(position: Int, count: Int) {}
    override fun onInserted(position: Int, count: Int) {}
    override fun onRemoved(position: Int, count: Int) {}

    abstract fun compareItems(oldItem: T, newItem: T): Int

}
