/*
 * Keeps a floating copy of the current section header above a RecyclerView. Each onDrawOver picks
 * up the list's adapter, which creates one header ViewHolder inside the StickyHeadHolder. It then
 * walks back from the first visible position to the nearest item of the header view type and binds
 * that position only when it differs from the last bound one. It also pushes the bar up as the
 * next header reaches its bottom edge. A data observer clears the bound position so that any
 * adapter change forces a rebind on the next draw; attachTo registers the decoration.
 */
package com.quavotia.guigui.component.recyclerview.sticky;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 悬浮头部的 ItemDecoration
 * 根据第一个可见Item找到所属的头部，绑定到 {@link StickyHeadHolder} 并随下一个头部推移
 *
 */
public class StickyItemDecoration<VH extends RecyclerView.ViewHolder> extends RecyclerView.ItemDecoration {

    private RecyclerView.Adapter<VH> adapter;
    private VH headerHolder; // 头部绑定的内容
    private StickyHeadHolder headerContainer; // 固定的悬浮条
    private int headerViewType; // 头部的View类型
    private int headerPosition; // Header的位置
    /**
     * Integer.MIN_VALUE means nothing is bound, so the next draw rebinds whenever a holder exists.
     */
    private int boundPosition = Integer.MIN_VALUE; // 绑定的位置
    private boolean enabled = true; // 是否启用
    private StickyOffsetListener offsetListener;
    private StickyBindInterceptor<VH> bindInterceptor;
    /**
     * Reused between draws and only reallocated when the span count changes.
     */
    private int[] spanOffsets; // StaggeredGridLayoutManager测量offset的
    private int firstVisiblePosition;

    /**
     * Positions or content may have shifted, so every notification just clears the bound position.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            resetBoundPosition();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            resetBoundPosition();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            resetBoundPosition();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            resetBoundPosition();
        }

        @Override
        public void onItemRangeChanged(int startPosition, int itemCount) {
            resetBoundPosition();
        }

        @Override
        public void onItemRangeChanged(int startPosition, int itemCount, Object payload) {
            resetBoundPosition();
        }
    };

    /**
     * 构造器
     *
     * @param headerContainer 对应的头部容器 {@link StickyHeadHolder}
     * @param headerViewType  头部分隔条对应的View的类型
     */
    public StickyItemDecoration(@NonNull StickyHeadHolder headerContainer, int headerViewType) {
        this.headerContainer = headerContainer;
        this.headerViewType = headerViewType;
    }

    /**
     * 更新Header位置：从第一个可见Item往前查找最近的头部
     *
     * @param recyclerView recyclerview控件
     */
    private void updateHeaderPosition(RecyclerView recyclerView) {
        firstVisiblePosition = getFirstVisiblePosition(recyclerView.getLayoutManager());
        int pos = findHeaderPosition(firstVisiblePosition);
        // When the search finds nothing, the previous headerPosition is kept. Example: headers at
        // 3 and 10; after jumping from first visible 12 back to 1, headerPosition stays 10 and
        // onDrawOver hides the bar because 1 < 10.
        if (pos >= 0) {
            headerPosition = pos;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        setupAdapter(parent);

        if (adapter == null) {
            return;
        }

        updateHeaderPosition(parent);
        if (!enabled
                || firstVisiblePosition < headerPosition
                || headerPosition == -1) {
            resetBoundPosition();
            headerContainer.setVisibility(View.INVISIBLE);

            if (offsetListener != null) {
                offsetListener.onHide();
            }

            return;
        }

        if (boundPosition != headerPosition && headerHolder != null) {
            boundPosition = headerPosition;
            // If the bar was last pushed up, the newly bound header stays hidden for this frame
            // and the runnable posted below shows it after translateChild has run.
            if (headerContainer.getLastOffset() < 0) {
                headerContainer.setVisibility(View.INVISIBLE);
            } else {
                headerContainer.setVisibility(View.VISIBLE);
            }

            bindHeader(headerHolder, headerPosition);
        } else {
            headerContainer.setVisibility(View.VISIBLE);
        }

        // 查找悬浮条下方的Item，若是下一个头部则计算顶推偏移
        final View header = parent.findChildViewUnder(
                headerContainer.getChildWidth() / 2,
                headerContainer.getChildHeight() + 0.01f);
        int offset = 0;
        if (header != null && header.getTop() > 0) {
            if (isStickyHeaderView(parent, header)) {
                // Example: a bar height of 40 and a next header whose top is at 25 give -15,
                // pushing the bar up 15 px; the result always lies in (-height, 0].
                offset = header.getTop() - headerContainer.getChildHeight();
            }
        }

        // Called on every visible draw, including with 0, so the bar returns to place once no
        // header pushes it.
        headerContainer.translateChild(offset);
        if (headerContainer.getVisibility() == View.INVISIBLE) {
            headerContainer.post(new Runnable() {
                @Override
                public void run() {
                    headerContainer.setVisibility(View.VISIBLE);
                }
            });
        }

        if (offsetListener != null) {
            offsetListener.onOffset(offset);
        }
    }

    /**
     * 绑定 {@link RecyclerView}
     *
     * @param rv 需要绑定的RecyclerView
     */
    public void attachTo(@NonNull RecyclerView rv) {
        if (headerContainer == null) {
            return;
        }

        // Removing first keeps repeated calls from adding the decoration twice.
        rv.removeItemDecoration(this);
        rv.addItemDecoration(this);
    }


    /**
     * 绑定头部数据
     *
     * @param holder   绑定的ViewHolder
     * @param position 绑定的位置
     */
    private void bindHeader(VH holder, int position) {
        // An interceptor that returns true does all the binding itself, and the adapter's bind is
        // skipped.
        if (bindInterceptor != null && bindInterceptor.intercept(adapter, holder, position)) {
            return;
        }

        adapter.bindViewHolder(holder, headerPosition);
    }

    /**
     * 判断 anchor 对应的 Item 是否是头部类型
     *
     * @param parent 父View
     * @param anchor 需要判断的View
     * @return 是否是头部类型的Item
     */
    private boolean isStickyHeaderView(RecyclerView parent, View anchor) {
        final int pos = parent.getChildAdapterPosition(anchor);
        // Views being removed or not yet bound report NO_POSITION and never count as headers.
        if (pos == RecyclerView.NO_POSITION) {
            return false;
        }

        return isHeaderType(adapter.getItemViewType(pos));
    }

    private int findHeaderPosition(int targetPosition) {
        // Linear scan backwards, one getItemViewType call per item; returns -1 when no header
        // exists, also for a start of -1.
        for (int i = targetPosition; i >= 0; i--) {
            if (isHeaderType(adapter.getItemViewType(i))) {
                return i;
            }
        }

        return -1;
    }

    /**
     * LayoutManager LinearLayoutManager GridLayoutManager StaggeredGridLayoutManager
     *
     * @param lm layoutManager
     * @return 获取第一个可见Item的位置
     */
    private int getFirstVisiblePosition(RecyclerView.LayoutManager lm) {
        int firstVisiblePosition = 0;
        // GridLayoutManager is a LinearLayoutManager, so both branches make the same call; any
        // other layout manager yields 0.
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            firstVisiblePosition = glm.findFirstVisibleItemPosition();
        } else if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            firstVisiblePosition = llm.findFirstVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager slm = (StaggeredGridLayoutManager) lm;
            int spanCount = slm.getSpanCount();
            if (spanOffsets == null || spanOffsets.length != spanCount) {
                spanOffsets = new int[spanCount];
            }

            slm.findFirstVisibleItemPositions(spanOffsets);
            int minPosition = Integer.MAX_VALUE;
            // The smallest position across spans wins, e.g. spans reporting 7 and 5 give 5.
            for (int spanOffset : spanOffsets) {
                minPosition = Math.min(spanOffset, minPosition);
            }
            firstVisiblePosition = minPosition;
        }

        return firstVisiblePosition;
    }

    void resetBoundPosition() {
        boundPosition = Integer.MIN_VALUE;
    }


    /**
     * 判断 View 类型是否是头部类型
     *
     * @param viewType 查询的Item的View类型
     * @return 是否是头部类型
     */
    private boolean isHeaderType(int viewType) {
        return headerViewType == viewType;
    }

    /**
     * 设置Adapter
     *
     * @param parent parent
     */
    private void setupAdapter(RecyclerView parent) {
        RecyclerView.Adapter newAdapter = parent.getAdapter();
        if (adapter != newAdapter) {
            if (adapter != null) {
                try {
                    // Unregistering throws when the observer is not registered, so the error is
                    // swallowed.
                    adapter.unregisterAdapterDataObserver(dataObserver);
                } catch (Exception ignored) {
                    // ignored.
                }
            }

            this.adapter = newAdapter;
            this.headerPosition = -1;
            if (this.adapter == null) {
                // With no adapter, the old holder stays in the container and onDrawOver returns
                // early.
                return;
            }
            this.adapter.registerAdapterDataObserver(dataObserver);
            headerHolder = this.adapter.createViewHolder(parent, headerViewType);
            if (headerContainer.getChildCount() > 0) {
                headerContainer.removeAllViews();
            }

            headerContainer.addView(headerHolder.itemView);
        }
    }
}
