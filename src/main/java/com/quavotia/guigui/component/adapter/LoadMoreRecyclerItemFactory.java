/*
 * Base for the list footer. RecyclerAdapter binds its row with the adapter itself as data, and
 * bindData reads the adapter's end, failed and loading flags to pick what to show. requestMore
 * sets loading and calls the listener's itemCountOf. The caller answers through setLoadMoreEnd or
 * setLoadMoreFailed, which clear loading and rebind the footer.
 */
package com.quavotia.guigui.component.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The footer of a {@link RecyclerAdapter} that asks its {@link AdapterChangeListener} for the next
 * page when it comes into view, and shows loading, failure and end.
 */
public abstract class LoadMoreRecyclerItemFactory extends ItemFactory<LoadMoreRecyclerItemFactory.LoadMoreRecyclerItem> {

    private final AdapterChangeListener adapterChangeListener;
    private RecyclerView recyclerView;

    public LoadMoreRecyclerItemFactory(AdapterChangeListener adapterChangeListener) {
        this.adapterChangeListener = adapterChangeListener;
    }

    @Override
    public abstract LoadMoreRecyclerItem createItem(ViewGroup parent);

    /**
     * Makes the footer span the whole row of the given list's grid.
     */
    public LoadMoreRecyclerItemFactory fullSpan(RecyclerView recyclerView) {
        // Without a list the footer takes one span in a grid and is not made full span in a
        // staggered grid.
        this.recyclerView = recyclerView;
        return this;
    }

    public LoadMoreRecyclerItemFactory attachToRecyclerView(RecyclerView recyclerView) {
        return fullSpan(recyclerView);
    }

    @Override
    public int getSpanSize() {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Returning the full span count fills a whole grid row; the adapter's getSpanSize
            // passes this value on.
            return ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        }
        return 1;
    }

    public abstract class LoadMoreRecyclerItem extends BaseRecyclerItem<RecyclerAdapter> {

        public LoadMoreRecyclerItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        protected View findView(int id) {
            return itemView.findViewById(id);
        }

        @Override
        protected void initView(android.content.Context context) {
            // This replaces the base initView, so the base's setup hooks do not run. A tap on the
            // error view clears the failed flag, which rebinds the footer, and then requests at
            // once; loading is true by the time of that rebind, so it does not request again.
            getErrorView().setOnClickListener(v -> {
                RecyclerAdapter adapter = getData();
                adapter.setLoadMoreFailed(false);
                requestMore(adapter);
            });
        }

        /**
         * Shows the adapter's load-more state; in the plain state a list of at least
         * getTriggerCount() items asks for more.
         */
        @Override
        protected void bindData(int position, RecyclerAdapter adapter) {
            if (recyclerView != null && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager
                    && itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
            }
            if (adapter.isLoadMoreEnd()) {
                showLoadEnd();
            } else if (adapter.isLoadMoreFailed()) {
                showLoadError();
            } else if (adapter.getRequestedItemCount() < getTriggerCount()) {
                hideAll();
            } else {
                requestMore(adapter);
            }
        }

        private void requestMore(RecyclerAdapter adapter) {
            showLoading();
            // Loading is shown on every bind, but while a request is pending no second one is
            // sent.
            if (adapter.isLoading()) {
                return;
            }
            adapter.setLoading(true);
            // Posting runs the listener after the current bind, outside RecyclerView's layout
            // pass, where changing the adapter is not allowed.
            itemView.post(() -> adapterChangeListener.itemCountOf(adapter));
        }

        public abstract View getErrorView();

        public abstract void showLoading();

        public abstract void showLoadError();

        public abstract void showLoadEnd();

        public abstract void hideAll();

        protected abstract int getTriggerCount();
    }
}
