/*
 * Assigns fifteen views of the row to the item and wires two click handlers: the cancel button
 * calls onCancelCollectClick and the up button calls onClickUp. Both buttons are fields on the
 * item and also click sources, so each is looked up twice. The binding keeps its own references to
 * them so that unbind can remove the listeners after nulling the item's fields.
 */
package com.quavotia.guigui.business.mine.item;

import android.view.View;
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView;
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;

/**
 * The bindings of CollectRecyclerItem's @BindView fields and @OnClick methods.
 */
public class CollectItem$CollectRecyclerItem_ViewBinding implements Unbinder {
  private CollectItem.CollectRecyclerItem target;
  /**
   * The same view as target.btnCancelFollow, held here because unbind nulls that field before it
   * removes the listener.
   */
  private View cancelFollowView;
  /**
   * The same view as target.btnUp, kept for the same reason.
   */
  private View upView;

  @UiThread
  public CollectItem$CollectRecyclerItem_ViewBinding(final CollectItem.CollectRecyclerItem target, View source) {
    this.target = target;
    // findRequiredViewAsType throws IllegalStateException with the quoted text if a view is
    // missing or of another type.
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", EmojiconTextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", HiGuiGuiImageView.class);
    target.btnUp = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'btnUp'", ImageView.class);
    // Container views are taken as plain View, so only their presence is checked.
    target.layoutImage = Utils.findRequiredView(source, R.id.layout_image, "field 'layoutImage'");
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", HiGuiGuiImageView.class);
    target.tvContentForImage = Utils.findRequiredViewAsType(source, R.id.tv_content_for_image, "field 'tvContentForImage'", EmojiconTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", EmojiconTextView.class);
    target.layoutDevices = Utils.findRequiredView(source, R.id.layout_devices, "field 'layoutDevices'");
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.layoutLocation = Utils.findRequiredView(source, R.id.layout_location, "field 'layoutLocation'");
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.icHot = Utils.findRequiredViewAsType(source, R.id.ic_hot, "field 'icHot'", ImageView.class);
    target.layoutPostRoot = Utils.findRequiredView(source, R.id.layout_post_root, "field 'layoutPostRoot'");
    target.btnCancelFollow = Utils.findRequiredView(source, R.id.btn_cancel_follow, "field 'btnCancelFollow'");
    // The text of this second lookup names the method, so a missing view reports which click
    // handler could not be bound.
    cancelFollowView = Utils.findRequiredView(source, R.id.btn_cancel_follow, "method 'onCancelCollectClick'");
    // Debouncing drops further clicks until the main thread has handled the first, so a double tap
    // calls the handler once.
    cancelFollowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelCollectClick(p0);
      }
    });
    upView = Utils.findRequiredView(source, R.id.btn_up, "method 'onClickUp'");
    upView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUp(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectItem.CollectRecyclerItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above makes every later unbind throw.
    this.target = null;
    target.tvNick = null;
    target.tvInfo = null;
    target.ivAvatar = null;
    target.btnUp = null;
    target.layoutImage = null;
    target.ivImage = null;
    target.tvContentForImage = null;
    target.tvContent = null;
    target.layoutDevices = null;
    target.tvPhone = null;
    target.layoutLocation = null;
    target.tvLocation = null;
    target.icHot = null;
    target.layoutPostRoot = null;
    target.btnCancelFollow = null;
    // The listeners are removed through the binding's own references, which the constructor always
    // set, so they are non-null here.
    cancelFollowView.setOnClickListener(null);
    cancelFollowView = null;
    upView.setOnClickListener(null);
    upView = null;
  }
}
