/*
 * Butter Knife binding for LoginInvalidDialog. It looks up tvHint and btnSure by id, checks their
 * types, and routes btnSure clicks through DebouncingOnClickListener to onClickSure. unbind clears
 * the fields and the listener once.
 */
package com.quavotia.guigui.component.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.quavotia.guigui.R;

public class LoginInvalidDialog_ViewBinding implements Unbinder {
  private LoginInvalidDialog target;

  private View viewBtnSure;

  @UiThread
  public LoginInvalidDialog_ViewBinding(final LoginInvalidDialog target, View source) {
    this.target = target;

    View view;
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // The view is looked up once as a plain View, then cast separately, so the same instance
    // serves both the field and the click wiring.
    view = Utils.findRequiredView(source, R.id.btnSure, "field 'btnSure' and method 'onClickSure'");
    // castView throws if btnSure is not a QMUIRoundButton.
    target.btnSure = Utils.castView(view, R.id.btnSure, "field 'btnSure'", QMUIRoundButton.class);
    viewBtnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSure(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginInvalidDialog target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvHint = null;
    target.btnSure = null;

    // The listener is removed from the retained view because the dialog's field has already been
    // nulled.
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
  }
}
