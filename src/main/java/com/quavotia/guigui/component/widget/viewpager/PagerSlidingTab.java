/*
 * Draws a horizontally scrolling strip of tabs bound to a ViewPager and keeps it in step with
 * paging. setViewPager registers the inner PageListener and calls refreshTabs, which builds tab
 * views from supplied views, adapter icons or page titles, then syncs selection, styles and scroll
 * after the next layout. While the pager moves, onPageScrolled stores the position and offset and
 * invalidates, and onDraw draws an underline, an indicator interpolated between two tabs, and
 * dividers. The pageScrolling flag, set only during a user drag, decides whether scroll-driven
 * fade effects or selection animations run.
 */
package com.quavotia.guigui.component.widget.viewpager;

import android.animation.ArgbEvaluator;
import android.animation.TypeEvaluator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quavotia.guigui.StyleableIds;
import com.quavotia.guigui.base.PageSelectListener;
import com.quavotia.guigui.logging.Logger;
import com.quavotia.guigui.utils.AppInfo;
import com.quavotia.guigui.utils.ViewUtils2;

import java.util.List;
import java.util.Locale;

/**
 * The only direct child is tabsContainer; each tab view is inserted at its page index, so
 * container child i stands for page i.
 */
public class PagerSlidingTab extends HorizontalScrollView {

    /**
     * When the pager's adapter implements this, updateTabs builds one ImageButton per page from
     * the returned drawable resource id instead of text tabs.
     */
    public interface IconProvider {
        int getIconResId(int index);
    }

    // @formatter:off
    private static final int[] ATTRS = new int[] {
            android.R.attr.textSize,
    };
    // @formatter:on

    private static final int[] DEFAULT_GRADIENT_COLORS = new int[] {
            0xFF8C29FF,
            0xFF346DF1,
            0xFF2DB968,
            0xFFF2961C,
            0xFFF53A44,
    };

    private final PageListener pageListener = new PageListener();
    /**
     * External listener; PageListener forwards every pager callback to it after doing its own
     * work.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    private LinearLayout tabsContainer;
    private ViewPager viewPager;
    private List<View> tabViews;
    private int tabCount;
    /**
     * Left page of the current scroll, rewritten on every onPageScrolled frame; onDraw anchors the
     * indicator to this tab.
     */
    private int currentPosition = 0;
    /**
     * Last page reported selected; it decides which tab gets selectedTextColor and which tab is
     * exempt from fading.
     */
    private int selectedPosition = 0;
    /**
     * Fraction from 0 to 1 of the way from currentPosition toward the next page.
     */
    private float positionOffset = 0f;
    private Paint indicatorPaint;
    private Paint dividerPaint;
    /**
     * True from SCROLL_STATE_DRAGGING until SCROLL_STATE_IDLE, so a page change without a drag (a
     * tab click, setCurrentItem) leaves it false.
     */
    private boolean pageScrolling;
    /**
     * Integer.MAX_VALUE marks a colour as unset: an unset start colour makes drawIndicator use
     * DEFAULT_GRADIENT_COLORS, and an unset end colour makes it draw a solid colour.
     */
    private int indicatorColor = Integer.MAX_VALUE; //start color
    private int indicatorColorEnd = Integer.MAX_VALUE; //end color
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private boolean shouldExpand = false;
    private boolean allCaps = false;
    /**
     * These defaults are dp values (textSize is sp) and are converted to pixels in the constructor
     * before attributes may override them with pixel sizes.
     */
    private int scrollOffset = 100;
    private int indicatorHeight = 8;
    /**
     * Values of zero or less keep the indicator as wide as the whole tab.
     */
    private int indicatorWidth = -1;//指示器宽度
    private int underlineHeight = 2;
    private int dividerPadding = 5;
    private int tabPaddingLeftRight = 5;
    private int dividerWidth = 1;
    private int textSize = 13;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private boolean indicatorAtTabEnd = false;//指示器是否在tab尾部
    private int lastScrollX = 0;
    private int tabBackgroundResId = 0;
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;
    /**
     * Zero disables fading; an unselected tab is drawn at alpha 1 - alphaFade and scale 1 -
     * scaleFade, so an alphaFade of 0.4 gives alpha 0.6.
     */
    private final float alphaFade, scaleFade;
    private boolean animateTabChanges = true;
    private RectF indicatorRect;
    private GestureDetector gestureDetector;
    private TypeEvaluator argbEvaluator = new ArgbEvaluator();
    private PageSelectListener tabClickListener;
    private Locale currentLocale;

    public PagerSlidingTab(Context context) {
        this(context, null);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill-viewport stretches the container to at least this view's width, which weighted tabs
        // need in order to share the space.
        setFillViewport(true);
        // HorizontalScrollView is a ViewGroup, and without this call its onDraw, which paints the
        // indicator, would be skipped.
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, 100 dp at a density of 2 becomes 200 px.
        scrollOffset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        indicatorHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        dividerPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPaddingLeftRight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        dividerWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
        textSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);

        // get system attrs (android:textSize)
        TypedArray textAttrs = context.obtainStyledAttributes(attrs, ATTRS);
        // The standard android:textSize from the layout replaces the default; the widget's own
        // text size attribute read below may override it again.
        textSize = textAttrs.getDimensionPixelSize(0, textSize);
        textAttrs.recycle();

        // Each getter keeps the value already held when the layout does not set that attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.PagerSlidingTab);
        indicatorColor = a.getColor(5, indicatorColor);
        // Without its own value the end colour copies the start colour, so drawIndicator takes its
        // gradient branch with two equal colours and draws one uniform colour.
        indicatorColorEnd = a.getColor(7, indicatorColor);
        selectedTextColor = a.getColor(15, selectedTextColor);
        textColor = a.getColor(16, textColor);
        underlineColor = a.getColor(18, underlineColor);
        dividerColor = a.getColor(2, dividerColor);
        indicatorHeight = a.getDimensionPixelSize(6, indicatorHeight);
        indicatorWidth = a.getDimensionPixelSize(9, indicatorWidth);
        underlineHeight = a.getDimensionPixelSize(19, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(3, dividerPadding);
        tabPaddingLeftRight = a.getDimensionPixelSize(13, tabPaddingLeftRight);
        dividerWidth = a.getDimensionPixelSize(4, dividerWidth);
        tabBackgroundResId = a.getResourceId(12, tabBackgroundResId);
        shouldExpand = a.getBoolean(11, shouldExpand);
        scrollOffset = a.getDimensionPixelSize(10, scrollOffset);
        allCaps = a.getBoolean(14, allCaps);
        alphaFade = a.getFloat(0, 0f);
        scaleFade = a.getFloat(1, 0f);
        textSize = a.getDimensionPixelSize(17, textSize);
        indicatorAtTabEnd = a.getBoolean(8, false);
        a.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);

        defaultTabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

        if(currentLocale == null) {
            currentLocale = getResources().getConfiguration().locale;
        }

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if(tabClickListener != null) {
                    // A confirmed single tap on the strip reports the page under the indicator
                    // (currentPosition), not the tapped tab.
                    tabClickListener.onPageSelected(currentPosition);
                }
                return true;
            }
        });

        // Every touch event goes through the gesture detector; when it reports an event handled,
        // the scroll view's own touch handling for that event is skipped.
        setOnTouchListener(((v, event) -> gestureDetector.onTouchEvent(event)));
    }

    /**
     * Returns this so calls can be chained; when false, animateTabSelection runs its fade
     * animations with zero duration.
     */
    public PagerSlidingTab setAnimateTabChanges(boolean animateTabChanges) {
        this.animateTabChanges = animateTabChanges;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn in the layout preview or before any tabs exist.
        if(isInEditMode() || tabCount == 0) {
            return;
        }

        int height = getHeight();

        // draw underline
        indicatorPaint.setShader(null);
        if(underlineHeight > 0) {
            indicatorPaint.setColor(underlineColor);
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, indicatorPaint);
        }

        // draw indicator line
        if(indicatorHeight > 0) {
            // default: line below current tab
            View currentTab = tabsContainer.getChildAt(currentPosition);

            // Returning here also skips the dividers and super.onDraw for this frame.
            if(currentTab == null){
                return;
            }

            // Text colours are blended only with at most three tabs and an indicator taller than
            // half the view; the current tab fades from selectedTextColor to textColor as the
            // offset goes from 0 to 1.
            if(tabCount <= 3 && indicatorHeight > (height / 2) && currentTab instanceof TextView) {
                TextView currentTextView = (TextView)currentTab;
                int evaluateColor = (int)argbEvaluator.evaluate(positionOffset, selectedTextColor, textColor);
                currentTextView.setTextColor(evaluateColor);
            }

            float lineLeft = currentTab.getLeft();
            float lineRight = currentTab.getRight();

            // if there is an offset, start interpolating left and right coordinates between current and next tab
            if(positionOffset > 0f && currentPosition < tabCount - 1) {

                View nextTab = tabsContainer.getChildAt(currentPosition + 1);
                final float nextTabLeft = nextTab.getLeft();
                final float nextTabRight = nextTab.getRight();

                if(tabCount <= 3 && indicatorHeight > (height / 2) && nextTab instanceof TextView) {
                    TextView nextTextView = (TextView)nextTab;
                    int evaluateColor = (int)argbEvaluator.evaluate(positionOffset, textColor,
                            selectedTextColor);
                    nextTextView.setTextColor(evaluateColor);
                }

                lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
                lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
            }
            canvas.save();
            // Tab bounds are relative to the container, so the canvas is shifted by the left
            // padding before the indicator is drawn.
            canvas.translate(getPaddingLeft(), 0);
            drawIndicator(canvas, lineLeft, lineRight, positionOffset);
            canvas.restore();
        }

        // draw divider
        if(dividerWidth > 0) {
            dividerPaint.setColor(dividerColor);
            // One vertical line at the right edge of every tab except the last, inset by
            // dividerPadding from top and bottom.
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
            }
        }

        super.onDraw(canvas);
    }

    /**
     * lineLeft and lineRight are the interpolated tab span; the rectangle sits above the bottom
     * padding and is indicatorHeight tall.
     */
    protected void drawIndicator(Canvas canvas, float lineLeft, float lineRight, float positionOffset) {
        Logger.info("onDrawIndica:" + positionOffset);

        float width = lineRight - lineLeft;//当前选中下标的可用宽度
        float height = getHeight() - getPaddingBottom();
        // The indicator is narrowed only when it is thin (under half the height) and a fixed width
        // smaller than the tab span is set; otherwise it covers the full span.
        if(indicatorHeight < height / 2f && indicatorWidth > 0 && indicatorWidth < width) {//指示器不能过大

            float indicatorMaxWidth = width / 2f;//tab宽度的一半
            float center = lineLeft + indicatorMaxWidth;//tab中心点

            // At the tab end, the right edge moves in by the tab padding less 2 dp, and the
            // indicator extends indicatorWidth to the left of it.
            if(indicatorAtTabEnd) {
                lineRight = lineRight - (getTabPaddingLeftRight() - AppInfo.dpToPx(2.0F));
                lineLeft = lineRight - indicatorWidth;
            } else {
                // Centred case: a span of 0–120 with indicatorWidth 40 gives centre 60 and an
                // indicator from 40 to 80.
                lineRight = center + (float)indicatorWidth / 2;
                lineLeft = center - (float)indicatorWidth / 2;
            }
            if(pageScrolling) {
                // During a drag, each side grows by a quarter of the span times sin(offset·π),
                // which is zero at offsets 0 and 1; a 120 px span at offset 0.5 adds 30 px to each
                // side.
                float offsetRight = (float)(indicatorMaxWidth / 2 * Math.sin(positionOffset * Math.PI));
                float offSetLeft = offsetRight;
                lineRight += offsetRight;
                lineLeft -= offSetLeft;
            }
        }

        if(indicatorRect == null) {
            indicatorRect = new RectF();
        }

        indicatorRect.set(lineLeft, height - indicatorHeight, lineRight, height);
        if(indicatorColor == Integer.MAX_VALUE) {
            if(positionOffset >= 0) {
                int colors[] = DEFAULT_GRADIENT_COLORS;
                // Palette colours are picked by currentPosition and the next position modulo the
                // palette size, so pages past the fifth reuse the colours.
                int iChange = currentPosition % colors.length;
                int iChangeNext = (currentPosition + 1) % colors.length;
                int colorPrevious = colors[iChange];
                int colorNext = colors[iChangeNext];
                // The two gradient ends sit 0.2 before and after the offset, clamped to 0..1;
                // offset 0.5 blends at 0.3 and 0.7, and offset 0 runs from the current colour to
                // 20% of the way toward the next.
                int evaluateColorStart = (int)argbEvaluator.evaluate(Math.max(0, positionOffset - 0.2f), colorPrevious, colorNext);
                int evaluateColorEnd = (int)argbEvaluator.evaluate(Math.min(1, positionOffset + 0.2f), colorPrevious, colorNext);
                LinearGradient shader = new LinearGradient(indicatorRect.left, indicatorRect.top, indicatorRect.right, indicatorRect.bottom,
                        evaluateColorStart, evaluateColorEnd,
                        Shader.TileMode.MIRROR);
                indicatorPaint.setShader(shader);
            }
        } else if (indicatorColorEnd == Integer.MAX_VALUE) {//纯色
            indicatorPaint.setColor(indicatorColor);
        } else {//渐变
            LinearGradient shader = new LinearGradient(indicatorRect.left, indicatorRect.top, indicatorRect.right, indicatorRect.bottom,
                    indicatorColor, indicatorColorEnd,
                    Shader.TileMode.MIRROR);
            indicatorPaint.setShader(shader);
        }
        // The corner radius is half the height by integer division, so a 7 px indicator gets 3 px
        // corners and reads as a pill.
        canvas.drawRoundRect(indicatorRect, indicatorHeight / 2, indicatorHeight / 2, indicatorPaint);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must be the SavedState produced by onSaveInstanceState; only currentPosition
        // is restored, so the indicator is placed on that tab once layout is redone.
        SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.scrollPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {

        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Only the indicator position is saved; styles, tabs and scroll are rebuilt from the pager
        // by refreshTabs.
        savedState.scrollPosition = currentPosition;
        return savedState;
    }

    public void setAllCaps(boolean allCaps) {

        // Only stored; it reaches tabs on the next updateTabStyles or when a new text tab is
        // created.
        this.allCaps = allCaps;
    }

    public void setDividerColor(int dividerColor) {

        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {

        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * The value is in pixels and insets the dividers from the top and bottom edges.
     */
    public void setDividerPadding(int dividerPaddingPx) {

        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public int getDividerColor() {

        return dividerColor;
    }

    public int getDividerPadding() {

        return dividerPadding;
    }

    public int getIndicatorColor() {

        return this.indicatorColor;
    }

    public int getIndicatorHeight() {

        return indicatorHeight;
    }

    public int getScrollOffset() {

        return scrollOffset;
    }

    public int getSelectedTextColor() {

        return selectedTextColor;
    }

    public boolean getShouldExpand() {

        return shouldExpand;
    }

    public int getTabBackground() {

        return tabBackgroundResId;
    }

    public int getTabPaddingLeftRight() {

        return tabPaddingLeftRight;
    }

    public int getTextColor() {

        return textColor;
    }

    public int getTextSize() {

        return textSize;
    }

    public int getUnderlineColor() {

        return underlineColor;
    }

    public int getUnderlineHeight() {

        return underlineHeight;
    }

    public void setIndicatorColor(int indicatorColor) {

        // A solid colour is drawn only while indicatorColorEnd is still unset; otherwise this
        // colour becomes the gradient start.
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {

        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {

        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {

        // Replaces any previous listener; only one external listener is kept.
        this.pageChangeListener = listener;
    }

    public void setOnVisiableTabClick(PageSelectListener listener){
        // Called when an already-current tab is clicked and on any confirmed single tap on the
        // strip.
        this.tabClickListener = listener;
    }

    public void setScrollOffset(int scrollOffsetPx) {

        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public void setSelectedTextColor(int textColor) {

        // Setters that call updateTabStyles restyle the existing tabs at once, while those that
        // only invalidate take effect in the next draw.
        selectedTextColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {

        selectedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setShouldExpand(boolean shouldExpand) {

        this.shouldExpand = shouldExpand;
        // Layout params are chosen when a tab is added, so this goes through refreshTabs; reused
        // text tabs keep the params they were first added with.
        refreshTabs();
    }

    public void setTabBackground(int resId) {

        this.tabBackgroundResId = resId;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int paddingPx) {

        this.tabPaddingLeftRight = paddingPx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {

        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {

        this.textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {

        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setUnderlineColor(int underlineColor) {

        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {

        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {

        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        // Passing the same pager again does nothing; a different pager must already have an
        // adapter, otherwise IllegalStateException is thrown after the field has been set.
        if (this.viewPager == pager) {
            return;
        }

        this.viewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        pager.addOnPageChangeListener(pageListener);
        refreshTabs();
    }

    public void setViews(List<View> views){
        // The list size must equal the adapter's page count, or updateTabs throws
        // IllegalStateException.
        this.tabViews = views;
        refreshTabs();
    }

    /**
     * There are three build paths: supplied views replace all children, an IconProvider adapter
     * rebuilds ImageButtons, and otherwise existing text tabs are reused and retitled.
     */
    private void updateTabs() {
        tabCount = viewPager.getAdapter().getCount();
        // Zero pages clear the strip; tabCount stays 0, so onDraw and scrollToTab return early.
        if(tabCount <= 0) {
            tabsContainer.removeAllViews();
            return;
        }

        if(tabViews == null || tabViews.isEmpty()) {

            if(viewPager.getAdapter() instanceof IconProvider) {
                tabsContainer.removeAllViews();
                for(int i = 0; i < tabCount; i++) {
                    addIconTab(i, ((IconProvider)viewPager.getAdapter()).getIconResId(i));
                }
            } else {
                //防止重复添加页面，判断已经添加了几个。重用页面
                int childCount = tabsContainer.getChildCount();
                TextView tab;
                //先移除掉非TextView的控制元素
                for(int i = childCount - 1; i >= 0; i--) {
                    if(!(tabsContainer.getChildAt(i) instanceof TextView)) {
                        tabsContainer.removeViewAt(i);
                    }
                }
                childCount = tabsContainer.getChildCount();

                if(tabCount < childCount) {
                    // Surplus tabs are removed from the end; for example, 5 children and 3 pages
                    // remove indices 4 and 3.
                    for(int i = childCount - 1; i > tabCount - 1; i--) {
                        tabsContainer.removeViewAt(i);
                    }
                } else if(tabCount > childCount) {
                    for(int i = childCount; i < tabCount; i++) {
                        // The placeholder text is overwritten by the title loop below.
                        addTextTab(i, "新增加");
                    }
                }

                for(int i = 0; i < tabCount; i++) {
                    View childAt = tabsContainer.getChildAt(i);
                    if (childAt instanceof TextView) {
                        tab = (TextView) childAt;
                        // The adapter must return a non-null title for every page here, because
                        // its toString result is used directly.
                        tab.setText(viewPager.getAdapter().getPageTitle(i).toString());
                    }
                }
            }

        } else {
            tabsContainer.removeAllViews();

            //viewpager 数量与tabViews 数量必须一致
            if (tabViews.size() != tabCount) {
                throw new IllegalStateException("viewPager(" + tabCount +
                        ")数量与tabView(" + tabViews.size() + ")的数量不一致");
            }
            for(int i = 0; i < tabViews.size(); i++) {
                View view = tabViews.get(i);
                addTab(i, view);
            }

        }

    }

    /**
     * 非选中状态下渐变处理
     */
    private void updateTabAlphas() {
        // With both fades off, nothing changes.
        if(scaleFade == 0 && alphaFade == 0) return;

        for(int i = 0; i < tabCount; i++) {
            View  tab = tabsContainer.getChildAt(i);
            // The selected tab is skipped; its full size and opacity come from animateTabSelection
            // or are left unchanged.
            if(i == selectedPosition) {
                continue; // 选中状态保持不变
            }
            if(scaleFade > 0) {
                tab.setScaleX(1 - scaleFade);
                tab.setScaleY(1 - scaleFade);
            }
            if(alphaFade > 0) {
                tab.setAlpha(1 - alphaFade);
            }
        }
    }

    /**
     * 更新各tab的背景、文字大小和颜色
     */
    private void updateTabStyles() {
        for(int i = 0; i < tabCount; i++) {

            View v = tabsContainer.getChildAt(i);
            // A zero resource id leaves each tab's existing background in place.
            if (tabBackgroundResId != 0) {
                v.setBackgroundResource(tabBackgroundResId);
            }

            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setAllCaps(allCaps);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                if(i == selectedPosition) {
                    tab.setTextColor(selectedTextColor);
                } else {
                    tab.setTextColor(textColor);
                }
            }
        }
    }

    /**
     * Runs only during a drag: the current tab fades as the offset grows while the next one
     * recovers; with scaleFade 0.2 and offset 0.25, the current tab scales to 0.95 and the next to
     * 0.85.
     */
    private void applyScrollEffects(int position, float positionOffset) {
        if ((scaleFade == 0 && alphaFade == 0) ||
                !pageScrolling) {
            return;
        }

        View selectedView = tabsContainer.getChildAt(position);
        if (selectedView != null) {
            if (scaleFade > 0) {
                selectedView.setScaleX(1 - scaleFade * positionOffset);
                selectedView.setScaleY(1 - scaleFade * positionOffset);
            }
            if (alphaFade > 0) {
                selectedView.setAlpha(1 - alphaFade * positionOffset);
            }
        }

        // 应用到下一个Tab
        if (positionOffset > 0f && position < tabsContainer.getChildCount()) {
            View nextView = tabsContainer.getChildAt(position + 1);
            if (nextView != null) {
                if (scaleFade > 0) {
                    nextView.setScaleX(1 - scaleFade * (1 - positionOffset));
                    nextView.setScaleY(1 - scaleFade * (1 - positionOffset));
                }
                if (alphaFade > 0) {
                    nextView.setAlpha(1 - alphaFade * (1 - positionOffset));
                }
            }
        }
    }

    /**
     * Called before onPageSelected updates selectedPosition, so selectedPosition still names the
     * outgoing tab here.
     */
    private void animateTabSelection(int newPosition) {
        if(scaleFade == 0 && alphaFade == 0) return;

        if(!pageScrolling) {
            // 淡出当前选中的Tab
            View currentView = tabsContainer.getChildAt(selectedPosition);
            if(currentView != null) {
                ViewPropertyAnimator animator = currentView.animate().setDuration(animateTabChanges ? 250 : 0).setInterpolator(ViewUtils2.strongDecelerateInterpolator);

                if(scaleFade > 0) {
                    animator.scaleX(1 - scaleFade);
                    animator.scaleY(1 - scaleFade);
                }
                if(alphaFade > 0) {
                    animator.alpha(1 - alphaFade);
                }
                // Once the outgoing tab's animation ends, every unselected tab is reset to the
                // faded values.
                animator.withEndAction(() -> updateTabAlphas());
            }
            // 淡入新Tab
            View newView = tabsContainer.getChildAt(newPosition);
            if(newView != null) {
                // The incoming tab returns to full scale and opacity, with an overshoot over 300
                // ms or instantly when animateTabChanges is false.
                ViewPropertyAnimator animator = newView.animate().setDuration(animateTabChanges ? 300 : 0).setInterpolator(ViewUtils2.overshootInterpolator);

                if(scaleFade > 0) {
                    animator.scaleX(1);
                    animator.scaleY(1);
                }
                if(alphaFade > 0) {
                    animator.alpha(1);
                }
            }
        }
    }

    /**
     * Does nothing until a pager is set. Tabs are rebuilt at once, but selection, styles and
     * scroll wait for the next layout, because scrollToTab needs measured tab positions.
     */
    public void refreshTabs() {
        if(viewPager == null) {
            return;
        }

        updateTabs();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so it runs only for the first layout after this
                // refresh.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                currentPosition = viewPager.getCurrentItem();
                selectedPosition = currentPosition;
                updateTabAlphas();
                updateTabStyles();
                scrollToTab(currentPosition, 0, false);
            }
        });
    }

    private void addTextTab(int position, String title) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        // Expanded tabs share one weighted params instance; otherwise each text tab gets its own
        // wrap-content params.
        textView.setLayoutParams(shouldExpand ? expandedTabLayoutParams : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setSingleLine();
        int padding = tabPaddingLeftRight;
        textView.setPadding(padding, 0, padding, 0);
        textView.setAllCaps(allCaps);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        addTab(position, textView);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addTab(final int position, View tabView ) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(v -> {
            // Clicking the tab already under the indicator reports it to tabClickListener;
            // clicking any other tab switches the pager, which triggers onPageSelected.
            if(currentPosition == position) {
                if(tabClickListener != null) {
                    tabClickListener.onPageSelected(position);
                }
            } else {
                viewPager.setCurrentItem(position);
            }
        });

        // Views that arrive without layout params get the shared default or expanded instance;
        // views that already have params keep them.
        if(tabView.getLayoutParams() == null) {
            tabsContainer.addView(tabView, position, shouldExpand ? expandedTabLayoutParams :
                    defaultTabLayoutParams);
        } else {
            tabsContainer.addView(tabView, position);
        }
    }

    private void addIconTab(int position, int resId) {

        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setImageResource(resId);
        // Icon tabs wrap their height and, when expanded, share the width equally by weight 1.
        imageButton.setLayoutParams(shouldExpand ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f) : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageButton.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        addTab(position, imageButton);
    }

    /**
     * positionOffset here is in pixels, not the 0..1 fraction.
     */
    private void scrollToTab(int tabPosition, int positionOffset, boolean immediate) {
        if(tabCount == 0) {
            return;
        }

        View tabView = tabsContainer.getChildAt(tabPosition);
        if(tabView == null) {
            return;
        }

        int newScrollX = tabView.getLeft() + positionOffset;
        // The target is the tab's left edge plus the offset, shifted back by scrollOffset except
        // for the first tab at rest; tab left 300, offset 50 and scrollOffset 200 give 150.
        if(tabPosition > 0 || positionOffset > 0) {
            newScrollX -= scrollOffset;
        }

        // Skips the scroll when the target equals the last one requested; false jumps with
        // scrollTo and true animates with smoothScrollTo.
        if(newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            if(!immediate) {
                scrollTo(newScrollX, 0);
            } else {
                smoothScrollTo(newScrollX, 0);
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // These fields are read by onDraw, so they are stored before the early return for a
            // missing tab.
            currentPosition = position;
            PagerSlidingTab.this.positionOffset = positionOffset;
            View currentTab = tabsContainer.getChildAt(position);
            if (currentTab == null){
                return;
            }

            applyScrollEffects(position, positionOffset);

            if(pageScrolling) {
                // The strip follows the drag by the offset fraction times the current tab's width;
                // 0.5 of a 180 px tab scrolls 90 px.
                int offset = (int)(positionOffset * currentTab.getWidth());
                scrollToTab(position, offset, false);
            }

            // Redraws on every scroll frame so the indicator tracks the pager.
            invalidate();

            if(pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only non-drag changes, such as clicks or setCurrentItem, animate and scroll here;
            // drags are handled by onPageScrolled and the idle state.
            if(!pageScrolling) {
                animateTabSelection(position); // 添加动画
                scrollToTab(position, 0, true);
            }

            // Updating selectedPosition after animateTabSelection keeps the outgoing tab readable
            // there.
            selectedPosition = position;
            updateTabStyles();
            if(pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if(state == ViewPager.SCROLL_STATE_IDLE) {
                // When a drag settles, the strip scrolls to the final page and the unselected tabs
                // are reset to their faded values.
                if(pageScrolling) {
                    scrollToTab(viewPager.getCurrentItem(), 0, true);
                    updateTabAlphas();
                }
                pageScrolling = false;
            } else if(state == ViewPager.SCROLL_STATE_DRAGGING) {
                pageScrolling = true;
            }
            if(pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Saves only the indicator position as one int after the superclass state.
     */
    private static class SavedState extends BaseSavedState {
        int scrollPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Read order must match writeToParcel: superclass data first, then the int.
            scrollPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(scrollPosition);
        }

        /**
         * Parcelable requires a public static CREATOR to rebuild the state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
