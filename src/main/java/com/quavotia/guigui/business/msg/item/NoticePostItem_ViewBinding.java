/*
 * Looks up the views of a post notice row by id under source and stores them on a NoticePostItem.
 * unbind nulls them so the holder no longer refers to the view tree. Construction requires all
 * five ids to be in the layout.
 */
package com.quavotia.guigui.business.msg.item;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;
import com.quavotia.guigui.business.msg.view.NoticePostInfoLayout;
import com.quavotia.guigui.business.msg.view.NoticeUserInfoLayout;
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView;

public class NoticePostItem_ViewBinding implements Unbinder {
  private NoticePostItem target;

  @UiThread
  public NoticePostItem_ViewBinding(NoticePostItem target, View source) {
    this.target = target;

    target.userLayout = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'userLayout'", NoticeUserInfoLayout.class);
    target.postLayout = Utils.findRequiredViewAsType(source, R.id.layout_post, "field 'postLayout'", NoticePostInfoLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", EmojiconTextView.class);
    // The two reply controls are requested as plain Views, so any widget class passes and only
    // their presence is checked.
    target.btnReply = Utils.findRequiredView(source, R.id.btn_reply, "field 'btnReply'");
    target.btnTopReply = Utils.findRequiredView(source, R.id.btn_top_reply, "field 'btnTopReply'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticePostItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were assigned, covering every field the
    // constructor set.
    target.userLayout = null;
    target.postLayout = null;
    target.tvContent = null;
    target.btnReply = null;
    target.btnTopReply = null;
  }
}
