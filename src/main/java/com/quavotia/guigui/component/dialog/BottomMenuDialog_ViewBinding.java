/*
 * Connects BottomMenuDialog's view fields to views in its inflated layout and clears them again.
 * The constructor looks up the list, the optional title and the cancel button, and routes cancel
 * clicks through a DebouncingOnClickListener to clickCancel. unbind nulls the fields and detaches
 * that listener; a second call throws.
 */
package com.quavotia.guigui.component.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;

public class BottomMenuDialog_ViewBinding implements Unbinder {
  private BottomMenuDialog target;

  private View btnCancelView;

  @UiThread
  public BottomMenuDialog_ViewBinding(final BottomMenuDialog target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field name if rv_list is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    // Optional lookup: tvTitle stays null when the layout has no tv_title, which the dialog checks
    // for.
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = view;
    // Kept separately so unbind can still reach the button after the dialog's field is nulled.
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomMenuDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of working on nulls.
    this.target = null;

    target.recyclerView = null;
    target.tvTitle = null;
    target.btnCancel = null;

    // Removes the listener, which holds a reference to the dialog through its captured target.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
