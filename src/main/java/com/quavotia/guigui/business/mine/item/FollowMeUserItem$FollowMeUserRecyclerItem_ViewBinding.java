/*
 * Assigns six views of the row to the item and makes the follow layout call onFollowClick on
 * click. unbind nulls the six fields and detaches that listener.
 */
package com.quavotia.guigui.business.mine.item;

import android.view.View;
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;
import android.widget.ImageView;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;

/**
 * The bindings of FollowMeUserRecyclerItem's @BindView fields and @OnClick methods.
 */
public class FollowMeUserItem$FollowMeUserRecyclerItem_ViewBinding implements Unbinder {
  private FollowMeUserItem.FollowMeUserRecyclerItem target;
  /**
   * The same view as target.layoutFollow, kept here because unbind nulls that field before
   * removing the listener.
   */
  private View followView;

  @UiThread
  public FollowMeUserItem$FollowMeUserRecyclerItem_ViewBinding(final FollowMeUserItem.FollowMeUserRecyclerItem target, View source) {
    this.target = target;
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", HiGuiGuiImageView.class);
    // btnFollow is a QMUILinearLayout, and clicks are wired to layoutFollow, not to btnFollow.
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'btnFollow'", QMUILinearLayout.class);
    target.icFollow = Utils.findRequiredViewAsType(source, R.id.ic_follow, "field 'icFollow'", ImageView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.layoutFollow = Utils.findRequiredView(source, R.id.layout_follow, "field 'layoutFollow'");
    // A second lookup of layout_follow, with a message naming onFollowClick, so a missing view
    // points at the handler.
    followView = Utils.findRequiredView(source, R.id.layout_follow, "method 'onFollowClick'");
    // Debouncing lets one tap through and drops repeats until the main thread has handled it.
    followView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowMeUserItem.FollowMeUserRecyclerItem target = this.target;
    // Once target is null, every further unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvNick = null;
    target.ivAvatar = null;
    target.btnFollow = null;
    target.icFollow = null;
    target.tvFollow = null;
    target.layoutFollow = null;
    followView.setOnClickListener(null);
    followView = null;
  }
}
