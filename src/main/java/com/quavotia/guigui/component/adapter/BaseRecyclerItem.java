/*
 * Base of every row holder. ItemFactory.dispatchCreateItem calls onCreated once after making the
 * holder; onCreated takes the factory's click listener and runs the setup hooks. RecyclerAdapter
 * then calls setData on each bind, which stores the data and passes it to the bindData hook.
 */
package com.quavotia.guigui.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of {@link RecyclerAdapter}: finds its views once (bindViews, then initView), and shows
 * each data it is given (bindData).
 */
public abstract class BaseRecyclerItem<T> extends RecyclerView.ViewHolder {

    private T data;
    private ItemFactory.ItemClickListener itemClickListener;
    private boolean created;

    public BaseRecyclerItem(View itemView) {
        super(itemView);
    }

    public BaseRecyclerItem(int layoutId, ViewGroup parent) {
        // Inflated with attachToRoot false, since RecyclerView adds the row itself; parent
        // supplies only the context and layout params.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    void onCreated(ItemFactory factory) {
        created = true;
        if (factory != null) itemClickListener = factory.getItemClickListener();
        bindViews();
        // initView comes after bindViews, so listeners set there can use the views already found.
        initView(getContext());
    }

    /**
     * Binds a row shown outside an adapter (a header); its views are bound on the first call.
     */
    public void bindData(int position, T data, ItemFactory factory) {
        // created keeps a header that is bound again from running the setup a second time.
        if (!created) onCreated(factory);
        setData(position, data);
    }

    public void setOnItemClickListener(ItemFactory.ItemClickListener listener) {
        itemClickListener = listener;
    }

    void setData(int position, T data) {
        // data is stored before the hook runs, so bindData and click handlers can read it through
        // getData.
        this.data = data;
        bindData(position, data);
    }

    protected void bindViews() {
        initViews();
    }

    protected void initViews() {
    }

    /**
     * Sets up the row's listeners, once, after bindViews.
     */
    protected void initView(Context context) {
        setupListeners(context);
        bindViews(context);
        onAttach(context);
        bindListeners(context);
    }

    protected void setupListeners(Context context) {
    }

    protected void bindViews(Context context) {
    }

    protected void onAttach(Context context) {
    }

    protected void bindListeners(Context context) {
    }

    protected void bindData(int position, T data) {
    }

    public T getData() {
        return data;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public ItemFactory.ItemClickListener<T> getItemClickListener() {
        return itemClickListener;
    }
}
