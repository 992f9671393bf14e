/*
 * Lays out media thumbnails as a grid of three columns, or two columns for four items in style 1,
 * and shows a single item at its default size. setAdapter calls updateChildren, which compares the
 * new list with the previous one. It adds cells or returns surplus cells to ImageViewPool, and
 * keeps a copy of the shown list in mediaList. onMeasure then sizes the cells from that list and
 * the row and column counts. onLayout places each cell, starts loading its image through the
 * shared static imageLoader, and records the returned paths, which a cell click hands to the
 * adapter's preview.
 */
package com.quavotia.guigui.component.widget.ninegridimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.quavotia.guigui.StyleableIds;
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;
import com.quavotia.guigui.model.entity.MediaBean;
import com.quavotia.guigui.utils.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class NineGridView extends ViewGroup {

    /**
     * imageLoader used by NineGridView
     */
    private static ImageLoader imageLoader = new DefaultImageLoader();
    /**
     * Default size of a single item, in dp here and converted to pixels in the constructor.
     */
    private static final int DEFAULT_WIDTH = 250;
    private static final int DEFAULT_HEIGHT = 250;
    private int defaultWidth = DEFAULT_WIDTH;
    private int defaultHeight = DEFAULT_HEIGHT;

    /**
     * Caps how many cells are shown. Zero or a negative value disables the cap when the list is
     * trimmed.
     */
    private int maxSize = 9;
    /**
     * Gap between cells, in dp here and converted to pixels in the constructor.
     */
    private int gridSpacing = 3;

    /**
     * A value of 1 turns four items into a 2x2 grid. Any other value keeps three columns.
     */
    private int styleMode = 0;

    private NineGridAdapter mAdapter;
    private ImageViewPool imageViewPool;


    /**
     * Copy of the list the child views currently show. It is null until the first updateChildren,
     * and its size gives the old child count for the next comparison.
     */
    private List<MediaBean> mediaList;

    /**
     * Computed in updateChildren and read by onMeasure and onLayout.
     */
    private int rowCount;
    private int columnCount;
    /**
     * Square cell size in pixels (a single item may differ), computed in onMeasure and applied in
     * onLayout.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * URLs returned by the loader in child order. They are rebuilt on every layout, and the click
     * listener reads the same list object.
     */
    private List<String> loadedPaths;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadedPaths = new ArrayList<>(9);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The dp defaults are converted to pixels first, so the attribute fallbacks below are
        // already in pixels.
        gridSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridSpacing, dm);
        defaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultWidth, dm);
        defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultHeight, dm);
        // Attributes are read by index within StyleableIds.NineGridView.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.NineGridView);
        gridSpacing = (int) a.getDimension(0, gridSpacing);
        defaultWidth = a.getDimensionPixelSize(4, defaultWidth);
        // the height falls back to the width just read
        defaultHeight = a.getDimensionPixelSize(3, defaultWidth);
        maxSize = a.getInt(1, maxSize);
        styleMode = a.getInt(2, styleMode);
        a.recycle();

        imageViewPool = new ImageViewPool();
    }

    /**
     * Each removed child goes back to the pool before it is detached. removeViewsInLayout does not
     * request a layout; updateChildren requests one at its end.
     */
    private void removeChildViews(int offset, int removeCount) {
        for (int i = offset; i < offset + removeCount; i++) {
            imageViewPool.recycle((HiGuiGuiImageView) getChildAt(i));
        }
        removeViewsInLayout(offset, removeCount);
    }

    private ImageView createChildView(final int position) {
        // A pooled view may still be attached to another parent. It must be detached first,
        // because adding a view that has a parent throws.
        HiGuiGuiImageView imageView = imageViewPool.obtain();
        if (imageView == null) {
            imageView = mAdapter.createImageView(getContext());
        } else if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        // The listener keeps this cell's position but reads mediaList and loadedPaths at click
        // time, so it sees the latest update and layout. A reused view gets its old listener
        // replaced.
        imageView.setOnClickListener(v -> {
            // click preview
            mAdapter.previewImages(getContext(), position, mediaList, loadedPaths);
        });
        return imageView;
    }

    // --------------------------------------------------------------------------------
    // ---------------------------------- Public methods ------------------------------
    // --------------------------------------------------------------------------------


    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Static, so the change applies to every NineGridView. With null, onLayout skips loading and
     * loadedPaths stays empty.
     */
    public static void setImageLoader(ImageLoader imageLoader) {
        NineGridView.imageLoader = imageLoader;
    }

    /**
     * Requires mAdapter to be set; setAdapter calls this after assigning it.
     */
    void updateChildren() {
        List<MediaBean> medias = mAdapter.getMediaList();
        if (medias == null || medias.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int len = medias.size();
        // Example: 12 items with maxSize 9 keep the first 9.
        if (maxSize > 0 && len > maxSize) {
            medias = medias.subList(0, maxSize);
            len = medias.size();
        }
        // Ceiling of len / 3: 7 items give 2 + 1 = 3 rows.
        rowCount = len / 3 + (len % 3 == 0 ? 0 : 1);
        columnCount = 3;

        // style 1 lays out four images as a 2x2 grid
        if (styleMode == 1 && len == 4) {
            rowCount = 2;
            columnCount = 2;
        }


        // On the first update there are no children yet, so one cell is added for each item.
        if (mediaList == null) {
            for (int i = 0; i < len; i++) {
                addViewInLayout(createChildView(i), -1, generateDefaultLayoutParams(), true);
            }
        } else {
            // Later updates keep the existing cells and only add or remove the difference. For
            // example, going from 5 items to 2 recycles children 2 to 4.
            int oldViewCount = mediaList.size();
            int newViewCount = len;
            if (oldViewCount > newViewCount) {
                removeChildViews(newViewCount, oldViewCount - newViewCount);
            } else if (oldViewCount < newViewCount) {
                for (int i = oldViewCount; i < newViewCount; i++) {
                    addViewInLayout(createChildView(i), -1, generateDefaultLayoutParams());
                }
            }
        }
        // Clears the overflow badge, since reused cells may carry one from an earlier list.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MoreNumImageView) {
                ((MoreNumImageView) child).setMoreNum(0);
            }
        }
        // Uses the full adapter list, so the badge counts the hidden items. With 12 items and
        // maxSize 9, the ninth cell shows 3.
        if (mAdapter.getMediaList().size() > maxSize) {

            View view = getChildAt(maxSize - 1);
            if (view instanceof MoreNumImageView) {
                ((MoreNumImageView) view).setMoreNum(mAdapter.getMediaList().size() - maxSize);
            }

        }
        // A copy, so the next update compares against what is shown rather than the adapter's
        // list.
        mediaList = new ArrayList<>(medias);
        requestLayout();
    }


    public int getMaxSize() {
        return maxSize;
    }


    // --------------------------------------------------------------------------------
    // ---------------------------------- Override methods ----------------------------
    // --------------------------------------------------------------------------------


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Nothing to place before the first update.
        if (mediaList == null) return;
        int len = mediaList.size();
        loadedPaths.clear();
        for (int i = 0; i < len; i++) {
            // Child i shows item i of mediaList, and updateChildren keeps the two in step.
            HiGuiGuiImageView imageView = (HiGuiGuiImageView) getChildAt(i);
            imageView.setVisibility(VISIBLE);
            // With 3 columns, i = 4 lands in row 1, column 1.
            int rowNum = i / columnCount;
            int columnNum = i % columnCount;

            int left = getPaddingLeft() + columnNum * (itemWidth + gridSpacing);
            int top = getPaddingTop() + rowNum * (itemHeight + gridSpacing);
            int right = left + itemWidth;
            int bottom = top + itemHeight;
            // The layout params are set to match the frame placed below.
            imageView.getLayoutParams().width = itemWidth;
            imageView.getLayoutParams().height = itemHeight;
            imageView.layout(left, top, right, bottom);
            // Loading runs on every layout pass, so loadedPaths is rebuilt in the same order as
            // the children.
            if (imageLoader != null) {
                loadedPaths.add(imageLoader.loadImage(getContext(), imageView, mediaList.get(i)));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;

        int widthWithoutPadding = width - getPaddingLeft() - getPaddingRight();
        int heightWithoutPadding;

        if (mediaList != null && mediaList.size() > 0) {
            int spanCount;
            // A single item uses the default width, narrowed to the available width. Its height
            // stays at the default.
            if (mediaList.size() == 1) {
                itemWidth = defaultWidth > widthWithoutPadding
                        ? widthWithoutPadding
                        : defaultWidth;
                itemHeight = defaultHeight;
                spanCount = 1;
            } else {
                spanCount = columnCount;
                int screenWidth = widthWithoutPadding;
                // Cells are square: the width minus two gaps, divided by the column count, capped
                // at 105 dp. For example, 330 px wide with a 9 px gap and 3 columns gives (330 -
                // 18) / 3 = 104 px.
                itemWidth = itemHeight = Math.min((screenWidth - gridSpacing * 2) / spanCount,
                        AppInfo.dpToPx(105.0F));
            }

            // The width is rebuilt from the cells, gaps and padding, so it can be smaller than the
            // offered size.
            width = itemWidth * spanCount + gridSpacing * (spanCount - 1)
                    + getPaddingLeft() + getPaddingRight();
            // Example: 3 rows of 104 px with 9 px gaps give 312 + 18 = 330 px.
            heightWithoutPadding = itemHeight * rowCount + gridSpacing
                    * (rowCount - 1);
            height = heightWithoutPadding + getPaddingTop() + getPaddingBottom();
        }
        // With no media, the height stays 0 and the width is the offered size.
        setMeasuredDimension(width, height);
    }

    // --------------------------------------------------------------------------------
    // ---------------------------------- Setter & Getter -----------------------------
    // --------------------------------------------------------------------------------


    public void setAdapter(@NonNull NineGridAdapter adapter) {
        mAdapter = adapter;
        // Rebuilds the children from the new adapter right away.
        updateChildren();
    }

    public void setGridSpacing(int gridSpacing) {
        // Takes pixels. This setter does not request a new measure or layout.
        this.gridSpacing = gridSpacing;
    }


    public void setMaxSize(int maxSize) {
        // Takes effect only at the next updateChildren.
        this.maxSize = maxSize;
    }

    public NineGridView setDefaultWidth(int defaultWidth) {
        // Used only when a single item is shown. Returns this for chaining.
        this.defaultWidth = defaultWidth;
        return this;
    }

    public NineGridView setDefaultHeight(int defaultHeight) {
        this.defaultHeight = defaultHeight;
        return this;
    }

    public NineGridView setDefaultSize(int defaultWidth, int defaultHeight) {
        setDefaultWidth(defaultWidth);
        setDefaultHeight(defaultHeight);
        return this;
    }

    // --------------------------------------------------------------------------------
    // ---------------------------------- Internal Interface --------------------------
    // --------------------------------------------------------------------------------

    public interface ImageLoader {
        /**
         * Loads the media into the image view.
         *
         * @return the path that was loaded
         */
        String loadImage(Context context, HiGuiGuiImageView imageView, MediaBean media);
    }
}
