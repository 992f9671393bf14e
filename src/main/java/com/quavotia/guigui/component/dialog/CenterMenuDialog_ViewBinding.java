/*
 * Connects CenterMenuDialog's view fields to views in its inflated layout and clears them again.
 * The constructor looks up the required list and the optional title. unbind nulls both fields and
 * throws if it is called a second time.
 */
package com.quavotia.guigui.component.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;

public class CenterMenuDialog_ViewBinding implements Unbinder {
  private CenterMenuDialog target;

  @UiThread
  public CenterMenuDialog_ViewBinding(CenterMenuDialog target, View source) {
    this.target = target;

    // Fails with the quoted field name if rv_list is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    // Leaves tvTitle null when the layout has no tv_title, which initViews checks before use.
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CenterMenuDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw the exception above.
    this.target = null;

    target.recyclerView = null;
    target.tvTitle = null;
  }
}
