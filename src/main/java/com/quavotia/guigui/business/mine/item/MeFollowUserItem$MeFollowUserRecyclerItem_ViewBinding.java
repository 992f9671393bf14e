/*
 * Binds the nick, avatar and root views onto the item and routes clicks on the cancel button to
 * onFollowClick. The button is not a field on the item, so only this binding holds it.
 */
package com.quavotia.guigui.business.mine.item;

import android.view.View;
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;

/**
 * The bindings of MeFollowUserRecyclerItem's @BindView fields and @OnClick methods.
 */
public class MeFollowUserItem$MeFollowUserRecyclerItem_ViewBinding implements Unbinder {
  private MeFollowUserItem.MeFollowUserRecyclerItem target;
  private View cancelFollowView;

  @UiThread
  public MeFollowUserItem$MeFollowUserRecyclerItem_ViewBinding(final MeFollowUserItem.MeFollowUserRecyclerItem target, View source) {
    this.target = target;
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", HiGuiGuiImageView.class);
    // This id is camel case, unlike the snake-case ids around it.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    // btn_cancel_follow leads to onFollowClick, so that handler serves the cancel button here.
    cancelFollowView = Utils.findRequiredView(source, R.id.btn_cancel_follow, "method 'onFollowClick'");
    cancelFollowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFollowUserItem.MeFollowUserRecyclerItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvNick = null;
    target.ivAvatar = null;
    target.rootView = null;
    // The listener is removed after the item's fields are nulled; cancelFollowView is always set
    // by the constructor.
    cancelFollowView.setOnClickListener(null);
    cancelFollowView = null;
  }
}
