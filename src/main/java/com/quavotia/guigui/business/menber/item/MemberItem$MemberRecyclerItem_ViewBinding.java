/*
 * Binds five views of the row onto the item with no click handling, and unbind nulls the same five
 * fields.
 */
package com.quavotia.guigui.business.menber.item;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;

/**
 * The bindings of MemberRecyclerItem's @BindView fields.
 */
public class MemberItem$MemberRecyclerItem_ViewBinding implements Unbinder {
  private MemberItem.MemberRecyclerItem target;

  @UiThread
  public MemberItem$MemberRecyclerItem_ViewBinding(final MemberItem.MemberRecyclerItem target, View source) {
    this.target = target;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // btn_buy is cast to Button, so a view of another type fails at bind time with
    // IllegalStateException.
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", Button.class);
    // ivSelected is taken as a plain View, so any view type with this id is accepted.
    target.ivSelected = Utils.findRequiredView(source, R.id.iv_selected, "field 'ivSelected'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberItem.MemberRecyclerItem target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvTitle = null;
    target.tvInfo = null;
    target.tvPrice = null;
    target.btnBuy = null;
    target.ivSelected = null;
  }
}
