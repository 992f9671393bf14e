/*
 * Sizes a RecyclerView to wrap its grid content. onMeasure calls measureChild once per item and
 * adds one measured size per line of spanCount items along the orientation. The cross size comes
 * from the first measurement, unless a dimension is specified as EXACTLY, in which case the
 * parent's size wins. measureChild fills the shared childMeasure array with a measured view size
 * plus margins and returns the view to the recycler.
 */
package com.quavotia.guigui.component.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavotia.guigui.component.adapter.layout.GridLayoutManager;

public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Scratch array reused across measureChild calls: index 0 is the width and index 1 the height,
     * both including margins. It keeps its previous values when measureChild catches an exception
     * or the position is out of range.
     */
    private int[] childMeasure = new int[2];
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        final int itemCount = getItemCount();
        final int spanCount = getSpanCount();

        int width = 0;
        int height = 0;

        // In a vertical grid, height grows once per row, at each i that is a multiple of
        // spanCount. For example, 7 items with span 3 add at i = 0, 3 and 6, giving three rows,
        // and width comes from the first measurement. Horizontal grids swap the roles. With no
        // items, both stay 0.
        for(int i = 0; i < itemCount; i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childMeasure);
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                if (i % spanCount == 0) width += childMeasure[0];
                if (i == 0) height = childMeasure[1];
            } else {
                if (i % spanCount == 0) height += childMeasure[1];
                if (i == 0) width = childMeasure[0];
            }
        }

        // An EXACTLY spec overrides the summed size. AT_MOST and UNSPECIFIED keep the sum, even
        // when it exceeds the AT_MOST limit.
        if (widthMode == View.MeasureSpec.EXACTLY) width = widthSize;
        if (heightMode == View.MeasureSpec.EXACTLY) height = heightSize;
        setMeasuredDimension(width, height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {
        if (position < getItemCount()) {
            try {
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    view.measure(
                            ViewGroup.getChildMeasureSpec(widthSpec,
                                    getPaddingLeft() + getPaddingRight(), p.width),
                            ViewGroup.getChildMeasureSpec(heightSpec,
                                    getPaddingTop() + getPaddingBottom(), p.height));
                    // Margins are added so the size is the space the item takes in the grid.
                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // The view goes back to the recycler right after measuring so it can be reused
                    // in layout.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                // A failure is printed and leaves measuredDimension unchanged.
                e.printStackTrace();
            }
        }
    }


}
