/*
 * Static entry points that show a message in one reused top toast. A weak reference holds the
 * current ActionToast. While it is still showing, its text, tag, listener and timeout are swapped
 * in place, and its background is animated between the normal and error colours. Otherwise a fresh
 * toast is created and shown. errorShowing records which colour the current toast holds.
 * showDelayed and showErrorDelayed defer the work to the main thread through TaskRunner, and a
 * delay of zero or less runs at once.
 */
package com.quavotia.guigui.toast;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import androidx.annotation.StringRes;

import com.quavotia.guigui.App;
import com.quavotia.guigui.utils.TaskRunner;

import java.lang.ref.WeakReference;

public class Toaster {

  /**
   * The reference is weak, so a toast released elsewhere can be collected; get() then returns null
   * and a new toast is built.
   */
  static WeakReference<ActionToast> currentToast = new WeakReference<>(null);

  /**
   * 显示提示信息
   *
   * @param textId 提示信息资源id
   */
  public static void showRes(@StringRes int textId) {
    // A duration of -1 is mapped by setDuration3 to the default length.
    showInternal(App.context.getString(textId), null, null, -1);
  }

  public static void show(CharSequence text) {
    showInternal(text, null, null, -1);
  }

  public static void showAfter(CharSequence text, long delay) {
    showDelayed(text, delay, -1L);
  }

  // Other names the callers use: showSuccess and toast for show, showResource for showRes,
  // showDelayed(text, delay) for showAfter.
  public static void showSuccess(CharSequence text) { show(text); }
  public static void toast(CharSequence text) { show(text); }
  public static void showResource(@StringRes int textId) { showRes(textId); }
  public static void showDelayed(CharSequence text, long delay) { showAfter(text, delay); }

  public static void showErrorAfter(CharSequence text, long delay) {
    showErrorDelayed(text, delay, -1L);
  }

  public static void showDelayed(CharSequence text, long delay, long duration) {
    if (delay <= 0) {
      showInternal(text, null, null, duration);
    } else {
      // The text and duration are captured now, but whether a toast is still showing is checked
      // only when the task runs.
      TaskRunner.runDelayedOnMain(delay, () -> showInternal(text, null, null, duration));
    }
  }

  /**
   * 显示错误提示信息
   *
   * @param text 提示信息
   */
  public static void showError(CharSequence text) {
    showErrorInternal(text, null, null, -1);
  }

  /**
   * 显示错误提示信息
   *
   * @param textId 提示信息资源id
   */
  public static void showErrorRes(@StringRes int textId) {
    showErrorInternal(App.context.getString(textId), null, null,-1);
  }

  public static void showErrorDelayed(CharSequence text, long delay, long duration) {
    if (delay <= 0) {
      showErrorInternal(text, null, null, duration);
    } else {
      TaskRunner.runDelayedOnMain(delay, () -> showErrorInternal(text, null, null, duration));
    }
  }

  public static void showErrorResAfter(@StringRes int textId, long delay) {
    // Unlike showErrorDelayed, this always posts, even for a delay of zero.
    TaskRunner.runDelayedOnMain(delay, () -> showErrorRes(textId));
  }

  /**
   * True while the current toast wears the error background, so the colour is animated only on a
   * real switch and never from a colour to itself.
   */
  private static boolean errorShowing;

  private static void cleanup() {
  }

  private static void animateBackground(TopToast topToast, int color1, int color2) {
    // Blends from color1 to color2 over 200 ms, writing each frame onto the toast's container.
    ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), color1, color2)
        .setDuration(200);
    valueAnimator.addUpdateListener(
        animation -> topToast.getContainer().setBackgroundColor((Integer) animation.getAnimatedValue()));
    valueAnimator.start();
  }

  public static void showInternal(CharSequence text, ActionToast.ActionCallback actionListener,
      Object tag, long duration) {
    cleanup();
    ActionToast topToast = currentToast.get();
    if (topToast != null && topToast.isShowing()) {
      if (errorShowing) {
        // animation
        errorShowing = false;
        animateBackground(topToast, TopToast.errorBackground, TopToast.normalBackground);
      }
      topToast.setDuration3(duration);
      // With -1, scheduleDismiss uses the duration just set, so the timeout restarts from now.
      topToast.scheduleDismiss(-1);
      topToast.setTag(tag);
      topToast.setActionListener(actionListener);
      topToast.withText(text);
    } else {
      // A new toast starts on the normal background, so the flag is cleared to match.
      errorShowing = false;
      topToast = ActionToast.create(text, actionListener, tag);
      topToast.setDuration3(duration);
      topToast.show();
      currentToast = new WeakReference<>(topToast);
    }
  }

  public static void showErrorInternal(CharSequence text, ActionToast.ActionCallback actionListener,
      Object tag, long  duration) {
    // A null text shows nothing and leaves any current toast untouched.
    if (text==null){
      // text 为 null 时不显示
      return;
    }
    cleanup();
    ActionToast topToast = currentToast.get();
    if (topToast != null && topToast.isShowing()) {
      // 会延长toast时间
      topToast.setDuration3(duration);
      topToast.scheduleDismiss(-1);
      // Repeating the same error text only extends the timeout, leaving tag, listener and colour
      // unchanged; the check is equals against the String from getText.
      if (text.equals(topToast.getText())) {
        return;
      }
      if (!errorShowing) {
        errorShowing = true;
        // animation
        animateBackground(topToast, TopToast.normalBackground, TopToast.errorBackground);
      }
      topToast.setTag(tag);
      topToast.setActionListener(actionListener);
      topToast.withText(text);
    } else {
      // createError starts the toast on the error colour, so the flag is set to match.
      errorShowing = true;
      topToast = ActionToast.createError(text, actionListener, tag);
      topToast.setDuration3(duration);
      topToast.show();
      currentToast = new WeakReference<>(topToast);
    }
  }
}
