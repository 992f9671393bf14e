/*
 * Holds one header's factory, data and visibility for RecyclerAdapter, which reads the shown flag
 * to count headers and the package-visible factory to make the row.
 */
package com.quavotia.guigui.component.adapter;

/**
 * A header row of {@link RecyclerAdapter}, above the items, made by its factory from its data.
 */
public class HotLabelHeader {

    private final RecyclerAdapter adapter;
    final ItemFactory factory;
    private Object data;
    private boolean shown = true;

    HotLabelHeader(RecyclerAdapter adapter, ItemFactory factory, Object data) {
        this.adapter = adapter;
        this.factory = factory;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
        // Both setters refresh the whole list, because changing or hiding a header shifts every
        // later position.
        adapter.notifyDataSetChanged();
    }

    public boolean getShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        adapter.notifyDataSetChanged();
    }
}
