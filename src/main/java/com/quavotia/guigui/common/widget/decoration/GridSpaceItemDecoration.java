/*
 * Gives each grid cell offsets so that every gap, and with includeEdge every border, is space
 * pixels wide; a cell's column comes from its adapter position.
 */
package com.quavotia.guigui.common.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a grid of spanCount columns; with includeEdge, also around
 * the grid's edges.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int space;
    private final boolean includeEdge;

    public GridSpaceItemDecoration(int spanCount, int space, boolean includeEdge) {
        this.spanCount = spanCount;
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // Column c takes space - c*space/n on the left and (c+1)*space/n on the right; with
            // n=3 and space=30 the columns get 30|10, 20|20 and 10|30, so each inner gap is
            // 10+20=30.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            outRect.top = position < spanCount ? space : 0;
            outRect.bottom = space;
        } else {
            // Without edges the shares shift: n=3 and space=30 give 0|20, 10|10 and 20|0, so inner
            // gaps stay 30 and the outer borders are 0.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            // Only rows after the first get a top gap here.
            outRect.top = position >= spanCount ? space : 0;
        }
    }
}
