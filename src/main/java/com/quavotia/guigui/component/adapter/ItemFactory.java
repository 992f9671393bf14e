/*
 * Base of the row factories. RecyclerAdapter asks accepts to choose a factory for each data,
 * getViewType to tell rows apart and dispatchCreateItem to make one. Each public step falls
 * through a chain of alternative names to one hook, so a subclass overrides whichever name it
 * uses.
 */
package com.quavotia.guigui.component.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Creates the rows of one kind for {@link RecyclerAdapter}: it claims the data it can show and
 * makes the {@link BaseRecyclerItem} that shows it.
 */
public abstract class ItemFactory<ITEM extends BaseRecyclerItem> {

    private ItemClickListener itemClickListener;

    /**
     * @return whether this factory shows the given data.
     */
    public boolean accepts(Object data) {
        return matches(data);
    }

    public boolean matches(Object data) {
        return isForData(data);
    }

    public boolean isForData(Object data) {
        // A factory that overrides none of accepts, matches or isForData claims no data.
        return false;
    }

    public ITEM createItem(ViewGroup parent) {
        return createViewHolder(parent);
    }

    public ITEM createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    public ITEM createHolder(ViewGroup parent) {
        return onCreateViewHolder(parent);
    }

    public ITEM onCreateViewHolder(ViewGroup parent) {
        // Reached only if no name in the create chain is overridden.
        throw new AbstractMethodError(getClass().getName() + " creates no item");
    }

    /**
     * The RecyclerView view type of every row this factory makes; by default one per factory class.
     */
    public int getViewType() {
        return viewType != null ? viewType : getItemViewType();
    }

    private Integer viewType;

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getItemViewType() {
        // Every instance of one class gets the same default type unless setViewType gives it
        // another.
        return getClass().getName().hashCode();
    }

    /**
     * @return the number of grid spans a row of this factory takes.
     */
    public int getSpanSize() {
        return 1;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        setItemClickListener(listener);
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    ITEM dispatchCreateItem(ViewGroup parent) {
        ITEM item = createItem(parent);
        // onCreated runs once per holder here, binding views and taking this factory's click
        // listener.
        item.onCreated(this);
        return item;
    }

    public interface ItemClickListener<T> {
        void onItemClick(T item, View view, int position);
    }

    public interface OnItemClickListener<T> extends ItemClickListener<T> {
    }
}
