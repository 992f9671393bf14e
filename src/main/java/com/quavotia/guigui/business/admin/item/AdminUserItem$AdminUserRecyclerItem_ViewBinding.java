/*
 * Looks up the nick, index, time and avatar views in the row by id and assigns them to the item;
 * unbind nulls the same four fields.
 */
package com.quavotia.guigui.business.admin.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;

/**
 * The bindings of AdminUserRecyclerItem's @BindView fields.
 */
public class AdminUserItem$AdminUserRecyclerItem_ViewBinding implements Unbinder {
  private AdminUserItem.AdminUserRecyclerItem target;

  @UiThread
  public AdminUserItem$AdminUserRecyclerItem_ViewBinding(AdminUserItem.AdminUserRecyclerItem target, View source) {
    this.target = target;
    // The ids here are snake case (tv_nick) while the fields are camel case. A missing or mistyped
    // view throws IllegalStateException with the quoted field text.
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", HiGuiGuiImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminUserItem.AdminUserRecyclerItem target = this.target;
    // The first unbind clears target, so any later call throws here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvNick = null;
    target.tvIndex = null;
    target.tvTime = null;
    target.ivAvatar = null;
  }
}
