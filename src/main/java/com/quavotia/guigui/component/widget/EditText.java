/*
 * Extends the AppCompat text field with three additions. First, InputFilter helpers either replace
 * all filters with a length limit or append one. Second, a list of ReplaceFilter callbacks runs
 * after every text change. Third, a click listener for the right-hand compound strip fires when a
 * touch goes down and comes up inside that strip without leaving it. The class also toggles a
 * scrolling movement method and checks whether the laid-out text overflows the visible area.
 */
package com.quavotia.guigui.component.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditText extends AppCompatEditText {

  /**
   * Called after each text change with the new text and the changed range: start, characters
   * replaced and characters inserted. It receives the field itself so it can act on it.
   */
  public interface ReplaceFilter {
    void filter(EditText editText, CharSequence source, int start, int before, int count);
  }

  /**
   * Created on the first addReplaceFilter call. Null means no filters yet, which onTextChanged
   * checks first. Duplicates are allowed, and each entry runs once.
   */
  private List<ReplaceFilter> filterList;

  public EditText(Context context) {
    super(context);
    init(context);
  }

  public EditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    if(isInEditMode()) return;

  }

  @Override
  public void setTextAppearance(Context context, int resid) {
    super.setTextAppearance(context, resid);

  }

  /**
   * Replaces every existing InputFilter with a single LengthFilter, so filters added earlier
   * through addFilter are dropped. Call addFilter afterwards to combine them.
   */
  public void setMaxLength(int length) {
    InputFilter[] inputFilters = new InputFilter[1];
    inputFilters[0] = new InputFilter.LengthFilter(length);
    setFilters(inputFilters);
  }

  /**
   * Copies the current array into one that is one longer and puts the new filter last. For
   * example, two filters become three, with the new one at index 2. Existing filters keep their
   * order.
   */
  public void addFilter(InputFilter filter) {
    InputFilter[] filters = getFilters();
    if(filters == null) {
      filters = new InputFilter[1];
      filters[0] = filter;
    }else {
      int length = filters.length;
      filters = Arrays.copyOf(filters, length + 1);
      filters[length] = filter;
    }
    setFilters(filters);
  }

  public void addReplaceFilter(ReplaceFilter filter) {
    if(filterList == null) filterList = new ArrayList<>(2);
    filterList.add(filter);
  }

  public void removeReplaceFilter(ReplaceFilter filter) {
    // Removes only the first equal entry, so a filter added twice stays in the list once.
    if(filterList != null && filterList.contains(filter)) filterList.remove(filter);
  }

  @Override
  protected final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    if(filterList == null) return;
    for (ReplaceFilter filter: filterList) {
      filter.filter(this, text, start, lengthBefore, lengthAfter);
    }
  }


  private boolean isPasswordEditText() {
    return this.getInputType() == 0x81;
  }

  /**
   * true installs the shared ScrollingMovementMethod so the text can scroll inside the box; false
   * removes any movement method.
   */
  public void isShowScrollBar(boolean isShow) {
    if (isShow) {
      setMovementMethod(ScrollingMovementMethod.getInstance());
    } else {
      setMovementMethod(null);
    }
  }

  /**
   * Requires an existing layout, since getLayout() is dereferenced. scrollYMax is the text height
   * minus the inner height between compound paddings, e.g. 500 - (300 - 20 - 20) = 240. The method
   * returns false when that value is 0. Otherwise it returns true if the view is scrolled down at
   * all or is below scrollYMax - 1. With text shorter than the box, e.g. scrollYMax -50 at scrollY
   * 0, both tests fail and it returns false.
   */
  public boolean canVerticalScroll() {
    int scrollY = this.getScrollY();
    int scrollYMax = this.getLayout().getHeight() - (this.getHeight() - this.getCompoundPaddingTop()- this.getCompoundPaddingBottom());
    boolean b = false;
    if (scrollYMax == 0) {
      b = false;
    } else if ((scrollY > 0) || (scrollY < scrollYMax - 1)) {
      b = true;
    }
    return b;
  }
  /**
   * 按下并在右侧 compound 区域内抬起时回调监听
   * @param e
   * @return
   */
  @Override
  public boolean onTouchEvent(MotionEvent e) {
    int x = (int) e.getX();
    int y = (int) e.getY();
    // Tracks one gesture. ACTION_DOWN inside the strip arms isCompoundRightClick, and an
    // ACTION_MOVE outside it or an ACTION_CANCEL disarms it. ACTION_UP inside the strip with the
    // flag set fires the listener. The event always continues to the base class, so normal text
    // handling still runs.
    switch (e.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (touchInCompoundArea(x, y)) {
          isCompoundRightClick = true;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (isCompoundRightClick) {
          if (!touchInCompoundArea(x, y)) {
            isCompoundRightClick = false;

          }
        }
        break;
      case MotionEvent.ACTION_UP:
        if (isCompoundRightClick) {
          if (touchInCompoundArea(x, y)) {
            if (null != onCompoundRightClickListener) {
              onCompoundRightClickListener.onCompoundRightClick(this);
            }
          }
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        isCompoundRightClick = false;
        break;
    }
    return super.onTouchEvent(e);
  }

  /**
   * Armed by ACTION_DOWN in the compound strip and read on ACTION_UP.
   */
  boolean isCompoundRightClick;

  /**
   *
   * @param x 横坐标
   * @param y 纵坐标
   * @return 是否点击了对应的区域
   */
  private boolean touchInCompoundArea(int x, int y) {
    // The horizontal band runs from the start of the right compound padding to the inner edge of
    // the plain right padding, which is the area of the right drawable and its drawable padding.
    // Vertically it covers any point within the view height, inclusive at both ends.
    if (x >= getWidth() - getCompoundPaddingRight() && x <= (getWidth() - getPaddingRight()) && (y >= 0
        && y <= getHeight())) {
      return true;
    }
    return false;
  }

  private CompoundRightClickListener onCompoundRightClickListener;

  public void setOnCompoundRightClickListener(
      CompoundRightClickListener onCompoundRightClickListener) {
    this.onCompoundRightClickListener = onCompoundRightClickListener;
  }


  public interface CompoundRightClickListener {
    void onCompoundRightClick(EditText view);
  }

  private int getTypeFaceHeight() {
    // Height of the current font in pixels: descent minus ascent, rounded up, so 12.4 becomes 13.
    final Paint.FontMetrics fontMetrics = this.getPaint()
        .getFontMetrics();
    int fontHeight = (int) Math.ceil(fontMetrics.descent
        - fontMetrics.ascent);
    return fontHeight;
  }

}
