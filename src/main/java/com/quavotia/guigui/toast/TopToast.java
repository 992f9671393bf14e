/*
 * Builds a coloured text banner that slides down from the top, stays for a timeout, then slides
 * back up and is removed from its host. show picks the host: the custom overlay if one is set,
 * otherwise a WindowManagerOverlay when swipe and the foreground conditions allow, otherwise an
 * ActivityOverlay. One Handler drives the timing through message codes: 1000 hides, 2000 shows,
 * 3000 removes the view, and 4000/4001 set the status-bar style. Touch goes to a GestureDetector,
 * where a tap dismisses and fires the click listener and a fast upward fling dismisses. With swipe
 * enabled, the banner can also be dragged up. Instances must be created on the main thread.
 */
package com.quavotia.guigui.toast;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.qmuiteam.qmui.util.j;
import com.quavotia.guigui.App;
import com.quavotia.guigui.R;
import com.quavotia.guigui.component.utils.ScreenUtils;
import com.quavotia.guigui.overlay.ActivityOverlay;
import com.quavotia.guigui.overlay.Overlay;
import com.quavotia.guigui.overlay.WindowManagerOverlay;
import com.quavotia.guigui.session.AppManager;
import com.quavotia.guigui.utils.AppInfo;
import com.quavotia.guigui.utils.ExceptionReporter;
import com.quavotia.guigui.utils.TaskRunner;

class TopToast {

  /**
   * Both colours are resolved once, at class load, from App.context resources, so App.context must
   * be set before this class is first used.
   */
  @ColorInt
  static final int errorBackground = App.context.getResources().getColor(R.color.toast_bg_error);
  @ColorInt
  static final int normalBackground = App.context.getResources().getColor(R.color.toast_bg_normal);

  public interface Listener {
    void onShown(TopToast toast, int displayType);

    void onHiding(TopToast toast, int displayType);

    void onHidden(TopToast toast, int displayType);
  }

  /**
   * 默认时长
   */
  private long duration = defaultDuration;
  private TextView textView;
  private int height;
  private RelativeLayout container;
  private View contentView;
  /**
   * 是否显示中 这个是显示中而非是否在屏幕内（可能隐藏在top之外）
   */
  private boolean showing;
  /**
   * 为 true 时表示已安排隐藏或正在隐藏
   */
  private boolean paused;

  private static boolean swipeEnabled = false;
  /**
   * Both flags are static and shared by all toasts; once a failed window add sets fallbackActive,
   * later toasts in the shown code go straight to ActivityOverlay.
   */
  private static boolean fallbackActive = false;
  private static int defaultDuration = 1500;
  private Overlay display;
  private Listener listener;
  /**
   * 自定义的展示view（ 如果传入） 用于区别{@link TopToast#display}目的是用于区分由自身创建的view
   */
  private Overlay customDisplay;
  private View.OnClickListener clickListener;

  /**
   * Off the main thread, the problem is reported and the views are not built.
   */
  protected TopToast() {
    if (TaskRunner.isNotMainThread()) {
      ExceptionReporter.reportIllegalState("请不要再子线程中执行TopToast");
      return;
    }
    initView();
  }

  private void hide() {
    // height is measured in show's posted task and is clamped here so the slide distance is never
    // negative.
    if (height < 0) {
      height = 0;
    }
    // Setting paused makes the touch handler stop sliding the banner back in while it leaves.
    paused = true;
    showing = false;
    // The duration scales with the distance still to travel: from a resting translation of 0 it
    // takes 300 ms, and from half pulled up it takes 150 ms.
    container.animate().translationY(-height)
        .setDuration(Math.max(0, Math.min(
            (long) (((height - Math.abs(container.getTranslationY())) / height) * 300), 300)))
        .withEndAction(() -> {
          // Removal is posted only after the slide-up ends, so the view leaves its overlay while
          // off screen.
          handler.sendEmptyMessage(3000);
          Listener l = this.listener;
          if (l != null) {
            l.onHidden(TopToast.this, getType());
          }
        })
        .start();
    Listener l = this.listener;
    if (l != null) {
      l.onHiding(this, getType());
    }

  }

  private void initView() {
    container = new RelativeLayout(App.context);
    container.setVisibility(View.INVISIBLE);
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    container.setLayoutParams(layoutParams);
    container.setSoundEffectsEnabled(false);
    contentView = createContentView(container);
    container.setBackgroundColor(normalBackground);
    container.setClickable(true);
    // An overriding createContentView may return a view that already has a parent; only a view
    // with no parent is added here.
    if (contentView.getParent() == null) {
      RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      container.addView(contentView, rl);
    }
    // The top padding is enlarged only outside multi-window mode.
    if (!ScreenUtils.isInMultiWindowMode(AppManager.getInstance().getTopActivity())) {
      int padding = container.getPaddingTop() + j.a(App.context);
      container.setPadding(container.getPaddingLeft(), padding, container.getPaddingRight(),
          container.getPaddingBottom());
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      container.setElevation(AppInfo.dpToPx(1.0F));
    }
  }

  GestureDetector gestureDetector = new GestureDetector(App.context,
      new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
          // A touch on a showing banner cancels the pending hide and settles it fully down without
          // a new timeout; the touch listener then decides what the release does.
          if (showing) {
            slideIn(false);
          }
          return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
          // A negative velocityY is upward, so an upward fling faster than 1000 pixels per second
          // dismisses.
          if (velocityY < -1000) {
            dismiss();
          }
          return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
          if (swipeEnabled && !fallbackActive) {
            // up only
            float top = getContainer().getTranslationY() - distanceY;
            if (top > 0) {
              top = 0;
            }
            getContainer().setTranslationY(top);
          }
          return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
          dismiss();
          if (clickListener != null) {
            clickListener.onClick(getContainer());
          }
          return super.onSingleTapConfirmed(e);
        }

      });

  @SuppressLint("HandlerLeak")
  protected Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1000:
          hide();
          break;
        case 2000:
          show();
          break;
        case 3000:
          // display stays null until show has run.
          if (display != null) {
            display.removeView2(container);
          }
          break;
        // 4001 passes false to setLightStatusBar and 4000 passes true; show sends 4001, and
        // scheduleDismiss queues 4000 with the same delay as the hide.
        case 4001:
        case 4000:
          if (display != null) {
            display.setLightStatusBar(msg.what != 4001);
          }
          break;
      }
      super.handleMessage(msg);
    }
  };

  /**
   * Runs at the end of every slideIn(true), including a snap back after a drag, so onShown can
   * fire more than once per toast.
   */
  @SuppressLint("ClickableViewAccessibility")
  protected void attachTouchListener() {
    Listener l = this.listener;
    if (l != null) {
      l.onShown(this, getType());
    }
    getContainer().setOnTouchListener((view, motionEvent) -> {
      boolean result = gestureDetector.onTouchEvent(motionEvent);
      // When swipe is disabled, or when in fallback and not already leaving, any touch event
      // dismisses.
      if (!swipeEnabled || (fallbackActive && !paused)) {
        dismiss();
      } else {
        if (!paused && (motionEvent.getAction() == MotionEvent.ACTION_UP
            || motionEvent.getAction() == MotionEvent.ACTION_CANCEL
        )) {
          // On release, a banner dragged up by more than half its height is dismissed, otherwise
          // it slides back and restarts its timeout. For example, with height 120, a drag to -70
          // dismisses and a drag to -50 returns.
          if (Math.abs(getContainer().getTranslationY()) > height / 2) {
            dismiss();
          } else {
            slideIn(true);
          }
        }
      }
      return result;
    });
  }

  public void show() {
    showing = true;
    paused = false;
    boolean addedToWindow = false;
    if (customDisplay == null) {
      // A failed addView on the window overlay sets the static fallbackActive, and the same call
      // then falls through to an ActivityOverlay.
      if (swipeEnabled
          && !fallbackActive
          && AppManager.getInstance().isForeground()
          && !ScreenUtils
          .isInMultiWindowMode(AppManager.getInstance().getTopActivity())) {
        display = new WindowManagerOverlay();
        if (!display.addView(container)) {
          fallbackActive = true;
        } else {
          addedToWindow = true;
        }
      }
      if (!addedToWindow) {
        display = new ActivityOverlay();
        display.addView(container);
      }
    } else {
      display = customDisplay;
      customDisplay.addView(container);
    }
    // The height is known only after layout, so the start position above the screen is set in a
    // posted task; until it runs, height stays 0.
    container.post(() -> {
      height = container.getHeight();
      container.setTranslationY(-height);
      slideIn(true);
    });
    handler.sendEmptyMessage(4001);
  }

  public final TopToast withText(CharSequence text) {
    setText(text);
    return this;
  }

  public void dismiss() {
    scheduleDismiss(0);
  }

  public boolean isShowing() {
    return showing;
  }

  protected View createContentView(ViewGroup parent) {
    textView = new TextView(App.context);
    setTextColor(Color.WHITE);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        textView.getContext().getResources().getDimension(R.dimen.text_size_13));
    textView.setMaxLines(2);
    textView.setEllipsize(TextUtils.TruncateAt.END);
    textView.setIncludeFontPadding(false);
    textView.setGravity(Gravity.CENTER);
    int padding = AppInfo.dpToPx(10.0F);
    textView.setPadding(padding, padding, padding, padding);
    return textView;
  }

  public void setDuration3(long duration2) {
    // Zero or negative selects defaultDuration, which is 1500 ms when used as a handler delay.
    if (duration2 <= 0) {
      this.duration = defaultDuration;
    } else {
      this.duration = duration2;
    }
  }

  /**
   * 该toast 的载体view
   *
   * @return 本类的 {@link TopToast#container}
   */
  public final View getContainer() {
    return container;
  }



  public final TopToast withBackgroundColor(int color) {
    getContainer().setBackgroundColor(color);
    return this;
  }

  /**
   * @param withDuration 下滑后是否继续执行
   */
  private void slideIn(boolean withDuration) {
    // The duration is proportional to the distance left: from -height it takes 300 ms, and from
    // -height/4 it takes 75 ms.
    if (height < 0) {
      return;
    }
    paused = false;
    // Pending hide and status-bar messages are cancelled so a banner being pulled back down is not
    // dismissed under the finger.
    handler.removeMessages(1000);
    handler.removeMessages(4000);
    container.animate().translationY(0)
        .setDuration(Math.max(0,
            Math.min((long) ((Math.abs(container.getTranslationY() / height)) * 300), 300)))
        .withStartAction(() -> container.setVisibility(View.VISIBLE))
        .withEndAction(() -> {
          // Only withDuration starts a new timeout and reattaches touch handling, so the onDown
          // path leaves the banner up until release.
          if (withDuration) {
            scheduleDismiss(this.duration);
            attachTouchListener();
          }
        })
        .start();
  }

  protected void setTextColor(int color) {
    if (textView != null) {
      textView.setTextColor(color);
    }
  }

  protected void setText(CharSequence content) {
    if (textView != null) {
      textView.setText(content);
    }
  }

  /**
   * Returns null when no TextView was built, as when createContentView is overridden without
   * calling this one.
   */
  public String getText() {
    if (textView != null) {
      return textView.getText().toString();
    }
    return null;
  }

  public final void scheduleDismiss(long duration) {
    // A negative value means this toast's own duration, and 0 hides on the next handler turn.
    if (duration < 0) {
      duration = this.duration;
    }
    paused = true;
    handler.removeMessages(1000);
    handler.removeMessages(4000);
    // Earlier messages are removed first, so only the latest schedule counts, and the hide and the
    // status-bar reset fire together.
    handler.sendEmptyMessageDelayed(1000, duration);
    handler.sendEmptyMessageDelayed(4000, duration);
  }

  public void setClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }



  /**
   * Passed as displayType to every Listener callback; here it is always 1.
   */
  protected int getType() {
    return 1;
  }
}
