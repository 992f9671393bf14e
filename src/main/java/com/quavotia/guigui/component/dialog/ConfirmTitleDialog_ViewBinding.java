/*
 * Extends ConfirmDialog's binder with the required title view.
 */
package com.quavotia.guigui.component.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.quavotia.guigui.R;

public class ConfirmTitleDialog_ViewBinding extends ConfirmDialog_ViewBinding {
  private ConfirmTitleDialog target;

  @UiThread
  public ConfirmTitleDialog_ViewBinding(ConfirmTitleDialog target, View source) {
    // The parent binds the buttons, message and click routing before the title is looked up.
    super(target, source);

    this.target = target;

    // Fails with the quoted field name if the layout lacks a TextView with id tv_title.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmTitleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    // Clears the title first, then the parent clears the shared fields and listeners; a repeated
    // call throws in the check above before reaching the parent.
    super.unbind();
  }
}
