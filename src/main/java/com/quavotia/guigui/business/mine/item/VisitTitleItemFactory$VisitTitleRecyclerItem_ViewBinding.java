/*
 * Binds the title text view of a VisitTitleItemFactory.VisitTitleRecyclerItem when the binding is
 * made and clears it on unbind, which may be called only once.
 */
package com.quavotia.guigui.business.mine.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;

/**
 * The binding of VisitTitleRecyclerItem's @BindView field.
 */
public class VisitTitleItemFactory$VisitTitleRecyclerItem_ViewBinding implements Unbinder {
  private VisitTitleItemFactory.VisitTitleRecyclerItem target;

  @UiThread
  public VisitTitleItemFactory$VisitTitleRecyclerItem_ViewBinding(VisitTitleItemFactory.VisitTitleRecyclerItem target, View source) {
    this.target = target;
    // Throws if tv_title is missing from the layout or is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitTitleItemFactory.VisitTitleRecyclerItem target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvTitle = null;
  }
}
