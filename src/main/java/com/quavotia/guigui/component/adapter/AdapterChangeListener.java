/*
 * The footer calls itemCountOf, which by default falls through onLoadMore to onAdapterChanged, so
 * an implementation need only supply onAdapterChanged.
 */
package com.quavotia.guigui.component.adapter;

/**
 * Told by the load-more footer of a {@link RecyclerAdapter} when the list wants its next page.
 */
public interface AdapterChangeListener {

    void onAdapterChanged(RecyclerAdapter adapter);

    default void onLoadMore(RecyclerAdapter adapter) {
        onAdapterChanged(adapter);
    }

    default void itemCountOf(RecyclerAdapter adapter) {
        onLoadMore(adapter);
    }
}
