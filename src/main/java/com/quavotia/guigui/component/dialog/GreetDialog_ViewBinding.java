/*
 * Butter Knife binding for GreetDialog. The constructor looks up btnSend, layout1 and btnClose in
 * source and assigns the two fields. It routes clicks through DebouncingOnClickListener to
 * onClickSure and onClickClose. unbind reverses this once.
 */
package com.quavotia.guigui.component.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;

public class GreetDialog_ViewBinding implements Unbinder {
  private GreetDialog target;

  private View viewBtnSend;

  private View viewBtnClose;

  @UiThread
  public GreetDialog_ViewBinding(final GreetDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and its message names the field and method
    // involved.
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'onClickSure'");
    target.btnSend = view;
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSure(v);
      }
    });
    target.layout1 = Utils.findRequiredView(source, R.id.layout1, "field 'layout1'");
    // btnClose has no field on the dialog, only a handler. The view is kept in viewBtnClose solely
    // so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClickClose'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GreetDialog target = this.target;
    // A second unbind on the same binding throws instead of running twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target reference is dropped first, so a later call sees null and fails fast.
    this.target = null;

    target.btnSend = null;
    target.layout1 = null;

    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
