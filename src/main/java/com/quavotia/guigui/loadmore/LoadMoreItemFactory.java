/*
 * Builds the load-more footer row for a RecyclerView adapter from a layout, item_load_more unless
 * another is given. The row binds a loading container and three text views. showLoading,
 * showLoadError and showLoadEnd each make one of them visible and hide the others, and hideAll
 * hides all three. Hidden views use INVISIBLE, so the row keeps its height while switching states.
 */
package com.quavotia.guigui.loadmore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.adapter.AdapterChangeListener;
import com.quavotia.guigui.component.adapter.LoadMoreRecyclerItemFactory;

public class LoadMoreItemFactory extends LoadMoreRecyclerItemFactory {
    private final int layoutId;

    public LoadMoreItemFactory(AdapterChangeListener adapterChangeListener) {
        this(adapterChangeListener, R.layout.item_load_more);
    }

    /**
     * @param layoutId              定制你自己的布局
     */
    public LoadMoreItemFactory(AdapterChangeListener adapterChangeListener, @LayoutRes int layoutId) {
        super(adapterChangeListener);
        this.layoutId = layoutId;
    }

    @Override
    public LoadMoreRecyclerItem createItem(ViewGroup parent) {
        return new LoadMoreItem(layoutId, parent);
    }

    /**
     * An inner class, so each item is bound to the factory that created it.
     */
    public class LoadMoreItem extends LoadMoreRecyclerItem {

        private View layoutLoading;
        private TextView tvLoading;
        private TextView tvLoadError;
        private TextView tvLoadEnd;

        public LoadMoreItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void bindViews() {
            // These lookups assume the four ids exist in whichever layout was passed in.
            layoutLoading = findView(R.id.layout_loading);
            tvLoading = (TextView) findView(R.id.tv_loading);
            tvLoadError = (TextView) findView(R.id.tv_load_error);
            tvLoadEnd = (TextView) findView(R.id.tv_load_end);
        }

        @Override
        public View getErrorView() {
            // The error text view itself is returned, the same one that showLoadError makes
            // visible.
            return tvLoadError;
        }

        @Override
        public void showLoadEnd() {
            layoutLoading.setVisibility(View.INVISIBLE);
            tvLoadError.setVisibility(View.INVISIBLE);
            tvLoadEnd.setVisibility(View.VISIBLE);
        }

        @Override
        public void showLoadError() {
            layoutLoading.setVisibility(View.INVISIBLE);
            tvLoadError.setVisibility(View.VISIBLE);
            tvLoadEnd.setVisibility(View.INVISIBLE);
        }

        @Override
        public void showLoading() {
            layoutLoading.setVisibility(View.VISIBLE);
            tvLoadError.setVisibility(View.INVISIBLE);
            tvLoadEnd.setVisibility(View.INVISIBLE);
        }

        @Override
        public void hideAll() {
            layoutLoading.setVisibility(View.INVISIBLE);
            tvLoadError.setVisibility(View.INVISIBLE);
            tvLoadEnd.setVisibility(View.INVISIBLE);
        }

        @Override
        protected int getTriggerCount() {
            // Returns the fixed value 9 to the base item.
            return 9;
        }
    }
}
