/*
 * Adapter positions run: shown headers, then items, then one footer when a load-more factory is
 * set and the list is not empty. dataAt and factoryAt turn an adapter position into its data and
 * factory, and getItemViewType, onCreateViewHolder and onBindViewHolder build on them. The notify
 * helpers turn item indexes into adapter positions. The load-more flags are shared with the
 * footer, which reads them on every bind.
 */
package com.quavotia.guigui.component.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list adapter of every list screen: headers, then the items, each shown by the first
 * registered {@link ItemFactory} that accepts it, then the load-more footer.
 * Positions named "data" count items only; the adapter positions add the shown headers.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerItem> {

    private final List<ItemFactory> factories = new ArrayList<>();
    private final List<HotLabelHeader> headers = new ArrayList<>();
    /**
     * The caller's list itself is kept and may be null, which counts as no items; changes made to
     * it show only after a notify.
     */
    private List items;
    private LoadMoreRecyclerItemFactory loadMoreFactory;
    private boolean loadMoreEnd;
    private boolean loadMoreFailed;
    private boolean loading;
    private boolean compact;

    /**
     * @param recyclerView the list the caller sets this adapter on
     */
    public RecyclerAdapter(RecyclerView recyclerView, List items) {
        this.items = items;
    }

    public void addItemFactory(ItemFactory factory) {
        factories.add(factory);
    }

    public void addItemFactory(ItemFactory factory, String tag) {
        addItemFactory(factory);
    }

    public void addFactory(ItemFactory factory) {
        addItemFactory(factory);
    }

    public void register(ItemFactory factory) {
        addItemFactory(factory);
    }

    public void register(ItemFactory factory, String tag) {
        addItemFactory(factory);
    }

    public void addItemType(ItemFactory factory) {
        addItemFactory(factory);
    }

    public void registerItemFactory(ItemFactory factory) {
        addItemFactory(factory);
    }

    public HotLabelHeader addHeaderItem(ItemFactory factory, Object data) {
        HotLabelHeader header = new HotLabelHeader(this, factory, data);
        headers.add(header);
        // A full refresh, since a new header shifts every item position.
        notifyDataSetChanged();
        return header;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setData(List items) {
        setItems(items);
    }

    public void setDataList(List items) {
        setItems(items);
    }

    public List getData() {
        return items;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public boolean isCompact() {
        return compact;
    }

    public void setLoadMoreFactory(LoadMoreRecyclerItemFactory loadMoreFactory) {
        this.loadMoreFactory = loadMoreFactory;
    }

    /**
     * A page arrived: the footer shows the end when end is true, else it can ask again.
     */
    public void setLoadMoreEnd(boolean end) {
        loadMoreEnd = end;
        // A page arriving also clears a failure and the loading guard, so when end is false the
        // rebound footer may ask for the next page if it is still on screen.
        loadMoreFailed = false;
        loading = false;
        notifyFooterChanged();
    }

    public void loadMoreFinished(boolean end) {
        setLoadMoreEnd(end);
    }

    public void setLoadMoreFailed(boolean failed) {
        loadMoreFailed = failed;
        // Clearing loading here lets the footer's retry, or its next bind, send a new request.
        loading = false;
        notifyFooterChanged();
    }

    public void loadMoreFailed() {
        setLoadMoreFailed(true);
    }

    public void loadMoreFail() {
        setLoadMoreFailed(true);
    }

    public void showLoadMoreFailed() {
        setLoadMoreFailed(true);
    }

    public void onLoadFailed() {
        setLoadMoreFailed(true);
    }

    public boolean isLoadMoreEnd() {
        return loadMoreEnd;
    }

    public boolean isLoadMoreFailed() {
        return loadMoreFailed;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * @return the number of items.
     */
    public int getRequestedItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * @return the number of headers and items, without the footer.
     */
    public int getAdapterItemCount() {
        return getHeaderCount() + getRequestedItemCount();
    }

    public int getSpanSize(int position) {
        // Meant for a grid span lookup: headers and items take their factory's span, and the
        // footer takes the whole row when its factory was given the list.
        return factoryAt(position).getSpanSize();
    }

    public void notifyDataChanged(int index) {
        // Data indexes are shifted by the shown headers: with 2 shown headers, index 0 is adapter
        // position 2.
        notifyItemChanged(getHeaderCount() + index);
    }

    public void notifyDataItemChanged(int index) {
        notifyDataChanged(index);
    }

    public void notifyItemUpdated(int index) {
        notifyDataChanged(index);
    }

    public void updateItem(int index) {
        notifyDataChanged(index);
    }

    public void notifyDataInserted(int index) {
        notifyItemInserted(getHeaderCount() + index);
    }

    public void notifyDataItemInserted(int index) {
        notifyDataInserted(index);
    }

    public void notifyDataRangeInserted(int index, int count) {
        notifyItemRangeInserted(getHeaderCount() + index, count);
    }

    public void notifyDataItemRangeInserted(int index, int count) {
        notifyDataRangeInserted(index, count);
    }

    public void notifyRangeInserted(int index, int count) {
        notifyDataRangeInserted(index, count);
    }

    public void notifyDataRemoved(int index) {
        notifyItemRemoved(getHeaderCount() + index);
    }

    public void notifyDataItemRemoved(int index) {
        notifyDataRemoved(index);
    }

    private void notifyFooterChanged() {
        if (hasFooter()) {
            // The footer is always the last position.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private List<HotLabelHeader> shownHeaders() {
        // Rebuilt on each call, so a header's shown flag counts as soon as it changes.
        List<HotLabelHeader> shown = new ArrayList<>();
        for (HotLabelHeader header : headers) {
            if (header.getShown()) {
                shown.add(header);
            }
        }
        return shown;
    }

    private int getHeaderCount() {
        return shownHeaders().size();
    }

    private boolean hasFooter() {
        // An empty list has no footer, so it never asks for more.
        return loadMoreFactory != null && getRequestedItemCount() > 0;
    }

    // The short names the list screens call.
    public int a() { return getAdapterItemCount(); }
    /**
     * Like a() above, each short name only calls the longer method it names; g and c are the same
     * call.
     */
    public int e() { return getRequestedItemCount(); }
    public void b(boolean end) { setLoadMoreEnd(end); }
    public void a(boolean compact) { setCompact(compact); }
    public void a(LoadMoreRecyclerItemFactory factory) { setLoadMoreFactory(factory); }
    public void l() { refresh(); }
    public int f(int position) { return getSpanSize(position); }
    public void g(int index) { notifyDataChanged(index); }
    public void c(int index) { notifyDataChanged(index); }
    public void f(int index, int count) { notifyDataRangeInserted(index, count); }
    public void i(int index) { notifyDataRemoved(index); }
    public void d() { notifyDataSetChanged(); }

    @Override
    public int getItemCount() {
        // Example: 1 shown header, 20 items and a footer give 22.
        return getAdapterItemCount() + (hasFooter() ? 1 : 0);
    }

    private Object dataAt(int position) {
        List<HotLabelHeader> shown = shownHeaders();
        if (position < shown.size()) {
            return shown.get(position).getData();
        }
        position -= shown.size();
        // Past the items the data is the adapter itself, which the footer's row reads. With 1
        // header and 3 items, position 0 is the header, 1 to 3 are items 0 to 2, and 4 is this.
        return position < getRequestedItemCount() ? items.get(position) : this;
    }

    private ItemFactory factoryAt(int position) {
        List<HotLabelHeader> shown = shownHeaders();
        if (position < shown.size()) {
            return shown.get(position).factory;
        }
        if (position - shown.size() >= getRequestedItemCount()) {
            // The footer position goes straight to its factory without asking accepts.
            return loadMoreFactory;
        }
        Object data = dataAt(position);
        // Factories are tried in registration order and the first to accept wins, so a narrow
        // factory must be added before a broad one; data that no factory accepts throws.
        for (ItemFactory factory : factories) {
            if (factory.accepts(data)) {
                return factory;
            }
        }
        throw new IllegalStateException("no item factory accepts " + data);
    }

    @Override
    public int getItemViewType(int position) {
        return factoryAt(position).getViewType();
    }

    @NonNull
    @Override
    public BaseRecyclerItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Hidden headers are searched too, then the footer, then the item factories; the first
        // factory whose type matches viewType makes the row.
        for (HotLabelHeader header : headers) {
            if (header.factory.getViewType() == viewType) {
                return header.factory.dispatchCreateItem(parent);
            }
        }
        if (loadMoreFactory != null && loadMoreFactory.getViewType() == viewType) {
            return loadMoreFactory.dispatchCreateItem(parent);
        }
        for (ItemFactory factory : factories) {
            if (factory.getViewType() == viewType) {
                return factory.dispatchCreateItem(parent);
            }
        }
        throw new IllegalStateException("no item factory for view type " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerItem holder, int position) {
        int dataPosition = position - getHeaderCount();
        // Headers get their adapter position, items their index in the list, and the footer the
        // item count; with 2 headers, position 1 passes 1 and position 5 passes 3.
        holder.setData(dataPosition < 0 ? position : dataPosition, dataAt(position));
    }
}
