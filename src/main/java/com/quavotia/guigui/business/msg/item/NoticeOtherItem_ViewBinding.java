/*
 * Binds three views of a generic notice row to a NoticeOtherItem and clears them in unbind: the
 * user info block, a content type icon and an EmojiconTextView.
 */
package com.quavotia.guigui.business.msg.item;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;
import com.quavotia.guigui.business.msg.view.NoticeUserInfoLayout;
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView;

public class NoticeOtherItem_ViewBinding implements Unbinder {
  private NoticeOtherItem target;

  @UiThread
  public NoticeOtherItem_ViewBinding(NoticeOtherItem target, View source) {
    this.target = target;

    // All three lookups are required, so a missing id or a view of the wrong class throws during
    // construction.
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'userLayout'", NoticeUserInfoLayout.class);
    target.icContentType = Utils.findRequiredViewAsType(source, R.id.ic_content_type, "field 'icContentType'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", EmojiconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeOtherItem target = this.target;
    // Because this.target is cleared before the fields, any later unbind call hits this check and
    // throws instead of touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userLayout = null;
    target.icContentType = null;
    target.tvContent = null;
  }
}
