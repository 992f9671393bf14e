/*
 * Lets a multi-line emoji text field scroll its own text inside a scrolling parent and hand the
 * gesture back when the text reaches its top or bottom. onMeasure caches whether the text
 * overflows, and onTouchEvent keeps the parent from intercepting while it does. onScrollChanged
 * marks the edge and releases the parent. After that, dispatchTouchEvent turns the rest of the
 * gesture into cancels until the next ACTION_DOWN.
 */
package com.quavotia.guigui.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quavotia.guigui.component.widget.emojicon.EmojiconEdittext;

public class EditTextWithScrollView extends EmojiconEdittext {


  public EditTextWithScrollView(Context context) {
    super(context);
    init3();
  }

  public EditTextWithScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init3();
  }

  public EditTextWithScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init3();
  }

  private void init3() {

  }

  /**
   * Reset on each ACTION_DOWN. Once set, every later event of that gesture reaches the base class
   * as ACTION_CANCEL.
   */
  private boolean atEdge = false;

  @Override
  public boolean canVerticalScroll() {
    int scrollY = this.getScrollY();
    int scrollYMax = this.getLayout().getHeight() - (this.getHeight() - this.getCompoundPaddingTop() - this.getCompoundPaddingBottom());
    // Also records the maximum scroll offset for the edge test in onScrollChanged, so that test
    // relies on a measure pass having run first.
    this.scrollThreshold = scrollYMax;
    boolean b = false;
    if (scrollYMax == 0) {
      b = false;
    } else if ((scrollY > 0) || (scrollY < scrollYMax - 1)) {
      b = true;
    }
    return b;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      atEdge = false;
    }
    if (atEdge)
      event.setAction(MotionEvent.ACTION_CANCEL);

    return super.dispatchTouchEvent(event);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Rechecked on every measure, so a change in content size updates it on the next layout.
    verticallyScrollable = canVerticalScroll();
  }


  private boolean verticallyScrollable;
  private int scrollThreshold;

  @Override
  protected void onScrollChanged(int x, int y, int oldx, int oldy) {
    super.onScrollChanged(x, y, oldx, oldy);
    // Offset 0 is the top and scrollThreshold is the bottom; reaching either lets the parent
    // intercept again.
    if (y == scrollThreshold || y == 0) {
      getParent().requestDisallowInterceptTouchEvent(false);
      atEdge = true;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    boolean res = super.onTouchEvent(e);
    if (verticallyScrollable) {
      if (!atEdge)
        getParent().requestDisallowInterceptTouchEvent(true);
    } else {
      // When the text fits, the parent is allowed to intercept, so it scrolls as usual.
      getParent().requestDisallowInterceptTouchEvent(false);
    }
    return res;
  }
}
