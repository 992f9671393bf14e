/*
 * Binds GreetSendingDialog.animView by type from the source view, and unbind clears it once.
 * findRequiredViewAsType throws if the id is missing or the view is not a LottieAnimationView.
 */
package com.quavotia.guigui.component.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.quavotia.guigui.R;

public class GreetSendingDialog_ViewBinding implements Unbinder {
  private GreetSendingDialog target;

  @UiThread
  public GreetSendingDialog_ViewBinding(GreetSendingDialog target, View source) {
    this.target = target;

    target.animView = Utils.findRequiredViewAsType(source, R.id.animView, "field 'animView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GreetSendingDialog target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.animView = null;
  }
}
