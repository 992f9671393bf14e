/*
 * Binds ConfirmDialog's confirm button, cancel button and message view from the inflated layout,
 * and sends both buttons' clicks to ConfirmDialog.onClick through DebouncingOnClickListener. It
 * keeps its own references to the two button views so unbind can detach their listeners after
 * nulling the dialog's fields. unbind throws if it is called twice.
 */
package com.quavotia.guigui.component.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  private View btnConfirmView;

  private View btnCancelView;

  @UiThread
  public ConfirmDialog_ViewBinding(final ConfirmDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnSure' and method 'onClick'");
    // castView fails with the field name if the found view is not a TextView.
    target.btnSure = Utils.castView(view, R.id.btn_confirm, "field 'btnSure'", TextView.class);
    btnConfirmView = view;
    // Both buttons get the same handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The message view is required, so a layout without tv_text fails here.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of working on nulls.
    this.target = null;

    target.btnSure = null;
    target.btnCancel = null;
    target.tvText = null;

    // Detaching removes the anonymous listeners, which hold the dialog through the captured
    // target.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
