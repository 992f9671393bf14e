/*
 * Wires the views of a comment notice row into the fields of a NoticeCommentItem, and releases
 * them later. The constructor looks up each view by id under the given source view and stores it
 * on the target. unbind clears those same fields and drops the target, so it can succeed only once
 * per binding.
 */
package com.quavotia.guigui.business.msg.item;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;
import com.quavotia.guigui.business.msg.view.NoticeCommentInfoLayout;
import com.quavotia.guigui.business.msg.view.NoticeUserInfoLayout;
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView;

public class NoticeCommentItem_ViewBinding implements Unbinder {
  private NoticeCommentItem target;

  @UiThread
  public NoticeCommentItem_ViewBinding(NoticeCommentItem target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field when its id is absent from source,
    // so the layout must contain all five ids.
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'userLayout'", NoticeUserInfoLayout.class);
    target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layoutComment'", NoticeCommentInfoLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", EmojiconTextView.class);
    target.btnReply = Utils.findRequiredView(source, R.id.btn_reply, "field 'btnReply'");
    target.btnTopReply = Utils.findRequiredView(source, R.id.btn_top_reply, "field 'btnTopReply'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeCommentItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userLayout = null;
    target.layoutComment = null;
    target.tvContent = null;
    target.btnReply = null;
    target.btnTopReply = null;
  }
}
