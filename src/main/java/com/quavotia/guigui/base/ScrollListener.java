/*
 * Callback taking a RecyclerView and its horizontal and vertical scroll deltas.
 */
package com.quavotia.guigui.base;

import androidx.recyclerview.widget.RecyclerView;

public interface ScrollListener {
    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
