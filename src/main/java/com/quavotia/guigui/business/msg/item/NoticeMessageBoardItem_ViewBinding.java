/*
 * Connects a NoticeMessageBoardItem to the views of its row by id and later disconnects them.
 * Construction must happen on the UI thread, with a source view whose hierarchy holds all six ids.
 * unbind then clears the same six fields.
 */
package com.quavotia.guigui.business.msg.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;
import com.quavotia.guigui.business.msg.view.NoticeUserInfoLayout;

public class NoticeMessageBoardItem_ViewBinding implements Unbinder {
  private NoticeMessageBoardItem target;

  @UiThread
  public NoticeMessageBoardItem_ViewBinding(NoticeMessageBoardItem target, View source) {
    this.target = target;

    target.userLayout = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'userLayout'", NoticeUserInfoLayout.class);
    target.btnReply = Utils.findRequiredView(source, R.id.btn_reply, "field 'btnReply'");
    target.btnTopReply = Utils.findRequiredView(source, R.id.btn_top_reply, "field 'btnTopReply'");
    // Field names and ids differ here: layoutParentMessage reads R.id.layout_message_board, and
    // tvParentMessage reads R.id.tv_parent_message_board.
    target.layoutParentMessage = Utils.findRequiredView(source, R.id.layout_message_board, "field 'layoutParentMessage'");
    target.tvParentMessage = Utils.findRequiredViewAsType(source, R.id.tv_parent_message_board, "field 'tvParentMessage'", TextView.class);
    // Unlike the other notice rows, tvContent here is typed as a plain TextView rather than an
    // EmojiconTextView.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeMessageBoardItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userLayout = null;
    target.btnReply = null;
    target.btnTopReply = null;
    target.layoutParentMessage = null;
    target.tvParentMessage = null;
    target.tvContent = null;
  }
}
