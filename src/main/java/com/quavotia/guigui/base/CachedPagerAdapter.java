/*
 * Supplies ViewPager pages as plain Views, reusing a detached View of the same view type instead
 * of creating a new one. instantiateItem looks in the pool through findRecycledView and calls
 * createView only on a miss. It then binds the View and records it in the position and type maps.
 * destroyItem removes the View from the container and from the position map but leaves it in the
 * pool. The first instantiateItem call registers a page listener, and from then on a change of
 * selection reports the old page through onPageDeselected.
 */
package com.quavotia.guigui.base;

import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * 复用View的PagerAdapter，按{@link #getViewType(int)}复用已创建的View；
 * 选中页切换时，对之前选中的页面回调{@link #onPageDeselected(View, int)}
 */
public abstract class CachedPagerAdapter extends PagerAdapter {
    /**
     * Every View ever created, never removed; this is the pool that findRecycledView scans.
     */
    private ArrayList<View> activeViews = new ArrayList<>();
    /**
     * The View currently placed at each adapter position. It is filled in instantiateItem and
     * cleared in destroyItem, and the page listener reads it.
     */
    private SparseArray<View> viewsByPosition = new SparseArray<>();
    /**
     * Despite its name, this holds each View's view type as returned by getViewType;
     * findRecycledView compares against it.
     */
    private ArrayMap<View, Integer> positionsByView = new ArrayMap<>();
    protected com.quavotia.guigui.component.widget.ViewPager viewPager;

    public CachedPagerAdapter(com.quavotia.guigui.component.widget.ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Positions with no recorded View return early, so a second destroyItem for the same
        // position does nothing.
        View view = viewsByPosition.get(position);
        if (view == null) {
            return;
        }
        // onViewDetached fires only when the View was still a child of the container. The position
        // mapping is dropped either way.
        if (container.indexOfChild(view) >= 0) {
            container.removeView((View) view);
            onViewDetached(view, position);
        }
        viewsByPosition.remove(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // The position passed is unchanged, so the listener fires no onPageDeselected here; it
        // only re-stores currentPosition before the pages are rebuilt.
        pageChangeListener.onPageSelected(currentPosition);
        super.notifyDataSetChanged();
    }

    /**
     * Returns the first pooled View of the requested type that has no parent. For example, a
     * type-0 View removed from position 0 qualifies when position 3 also has type 0. Returns null
     * when none qualifies.
     */
    private View findRecycledView(ViewGroup parent, int type) {
        for (View v : activeViews) {
            if (positionsByView.get(v) == type && v.getParent() == null
                    && parent.indexOfChild(v) < 0) {
                return v;
            }
        }
        return null;
    }

    /**
     * 所需处理的事情：
     * 1、当插入到container后，调用{@link #bindView(View, int)}
     * 2、安装ViewPager的监听事件{@link #viewPager}
     */
    @Override
    public final View instantiateItem(ViewGroup container, int position) {
        /*
         * 处理viewpager的adapter的事件
         */
        if (!initialized && viewPager != null) {
            // Done once, and only when a pager was given. currentPosition starts from the pager's
            // current item, so the first selection change deselects the right page.
            initialized = true;
            currentPosition = viewPager.getCurrentItem();
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
        View v = findRecycledView(container, getViewType(position));
        if (v == null) {
            v = createView(container, position);
            // Only new Views join the pool; reused ones are already in it.
            activeViews.add(v);
        }
        viewsByPosition.put(position, v);
        positionsByView.put(v, getViewType(position));
        container.addView(v);
        // Binding runs after addView, as the class comment requires.
        bindView(v, position);
        // The click listener is installed only if a listener exists at instantiation time. The
        // lambda checks again at click time, so clearing itemClickListener later silences clicks.
        if (itemClickListener != null) {
            v.setOnClickListener((view) -> {
                if (this.itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            });
        }
        return v;
    }

    /**
     * 返回view可能的类型，0,1,2,3 等等
     */
    protected int getViewType(int position) {
        // The default puts every page in one type, so any detached View can be reused for any
        // position.
        return 0;
    }

    protected abstract View createView(ViewGroup container, int position);

    protected abstract void bindView(View v, int position);

    protected abstract void onViewDetached(View v, int position);

    protected abstract void onPageDeselected(View v, int position);


    /**
     * 始终返回POSITION_NONE，notifyDataSetChanged时所有页面都会重新创建
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Example: moving from 2 to 3 calls onPageDeselected(view, 2). If page 2 was already
            // destroyed, its View is no longer mapped and no callback fires.
            if (currentPosition != position) {
                View v = viewsByPosition.get(currentPosition);
                if (v != null) {
                    onPageDeselected(v, currentPosition);
                }
            }
            currentPosition = position;
            super.onPageSelected(position);
        }
    };

    private int currentPosition = 0;
    private boolean initialized;

    protected ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
