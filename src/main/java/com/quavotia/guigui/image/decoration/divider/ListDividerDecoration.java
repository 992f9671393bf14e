/*
 * Reserves divider gaps in getItemOffsets and paints them in onDraw, which asks getItemOffsets
 * again for each attached child so both agree on which edges get a line. A GridLayoutManager
 * places lines by column and row; any other manager gets one edge per item, chosen by vertical.
 * Colour, size and end insets are fixed when the Builder builds.
 */
package com.quavotia.guigui.image.decoration.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given colour and size after every item but the last, along the list's direction
 * (below in a vertical list, right of it in a horizontal one); in a grid, between columns and
 * between rows. The spacing insets the line at its two ends.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final Rect offsets = new Rect();
    private final int size;
    private final int spacingStart;
    private final int spacingEnd;

    private ListDividerDecoration(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        spacingStart = builder.spacingStart;
        spacingEnd = builder.spacingEnd;
    }

    /**
     * Any manager that is not a LinearLayoutManager, or no manager at all, counts as vertical.
     */
    private static boolean vertical(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return !(manager instanceof LinearLayoutManager) || ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spans = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Grid cells are located by position alone, one span each. With 3 spans and 7 items,
            // position 5 is in the last column (5 % 3 == 2), so it gets no right gap. Position 6
            // is in the last row (6 / 3 == (7 - 1) / 3 == 2), so it gets no bottom gap.
            outRect.right = position % spans == spans - 1 ? 0 : size;
            outRect.bottom = position / spans == (count - 1) / spans ? 0 : size;
        } else if (position != RecyclerView.NO_POSITION && position < count - 1) {
            if (vertical(parent)) {
                outRect.bottom = size;
            } else {
                outRect.right = size;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Each line is drawn in the gap getItemOffsets reserved for it.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == RecyclerView.NO_POSITION) {
                continue;
            }
            // The offsets Rect is reused, and getItemOffsets writes only some sides. It is emptied
            // first, or a previous child's gap would be drawn again.
            offsets.setEmpty();
            getItemOffsets(offsets, child, parent, state);
            if (offsets.right > 0) {
                // A right gap gets a vertical line as wide as the gap, shortened by spacingStart
                // at the top and spacingEnd at the bottom. A bottom gap gets the same line turned
                // sideways.
                c.drawRect(child.getRight(), child.getTop() + spacingStart, child.getRight() + size, child.getBottom() - spacingEnd, paint);
            }
            if (offsets.bottom > 0) {
                c.drawRect(child.getLeft() + spacingStart, child.getBottom(), child.getRight() - spacingEnd, child.getBottom() + size, paint);
            }
        }
    }

    public static class Builder {
        private int color;
        /**
         * Size defaults to 1, and size, setSize and setWidth all set the same value.
         */
        private int size = 1;
        private int spacingStart;
        private int spacingEnd;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder setColor(int color) {
            return color(color);
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder setSize(int size) {
            return size(size);
        }

        public Builder setWidth(int size) {
            return size(size);
        }

        public Builder setSpacing(int start, int end) {
            spacingStart = start;
            spacingEnd = end;
            return this;
        }

        public ListDividerDecoration build() {
            return new ListDividerDecoration(this);
        }
    }
}
