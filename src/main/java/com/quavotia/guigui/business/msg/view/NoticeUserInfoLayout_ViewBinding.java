/*
 * Binds the avatar image, nick text and info text views of a NoticeUserInfoLayout from a source
 * view through ButterKnife, and clears them in unbind.
 */
package com.quavotia.guigui.business.msg.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;

public final class NoticeUserInfoLayout_ViewBinding implements Unbinder {
  private NoticeUserInfoLayout target;

  @UiThread
  public NoticeUserInfoLayout_ViewBinding(NoticeUserInfoLayout target, View source) {
    this.target = target;

    // A missing or mistyped view makes the lookup throw, and the message names the field.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", HiGuiGuiImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticeUserInfoLayout target = this.target;
    // Calling unbind twice throws, because the first call nulls the target reference before
    // clearing the view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNick = null;
    target.tvInfo = null;
  }
}
