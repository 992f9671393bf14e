/*
 * Fills the four view fields of a VisitItem.VisitRecyclerItem from its item view when the binding
 * is made, and clears them again on unbind.
 */
package com.quavotia.guigui.business.mine.item;

import android.view.View;
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;

/**
 * The bindings of VisitRecyclerItem's @BindView fields.
 */
public class VisitItem$VisitRecyclerItem_ViewBinding implements Unbinder {
  private VisitItem.VisitRecyclerItem target;

  @UiThread
  public VisitItem$VisitRecyclerItem_ViewBinding(final VisitItem.VisitRecyclerItem target, View source) {
    this.target = target;
    // Each lookup fails at once if the id is absent from the layout or the view has another type,
    // so a layout change shows up as soon as the row is created.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", HiGuiGuiImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitItem.VisitRecyclerItem target = this.target;
    // A second unbind throws, and target is cleared before the fields so the binding keeps no
    // reference to the row afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.ivAvatar = null;
    target.tvNick = null;
    target.tvInfo = null;
    target.tvTime = null;
  }
}
