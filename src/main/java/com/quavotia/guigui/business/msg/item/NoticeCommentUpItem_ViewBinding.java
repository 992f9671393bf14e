/*
 * Binds a NoticeCommentUpItem to the views of its row layout and releases them again. The
 * constructor resolves seven views by id below source, casts most of them to concrete widget
 * types, and writes them onto the target's fields. unbind reverses this by nulling each field.
 */
package com.quavotia.guigui.business.msg.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;
import com.quavotia.guigui.business.msg.view.NoticeCommentInfoLayout;
import com.quavotia.guigui.business.msg.view.NoticeUserInfoLayout;
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView;
import com.quavotia.guigui.component.widget.flip.FlipLayout;

public class NoticeCommentUpItem_ViewBinding implements Unbinder {
  private NoticeCommentUpItem target;

  @UiThread
  public NoticeCommentUpItem_ViewBinding(NoticeCommentUpItem target, View source) {
    this.target = target;

    target.userLayout = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'userLayout'", NoticeUserInfoLayout.class);
    target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layoutComment'", NoticeCommentInfoLayout.class);
    // Typed lookups also check the found view's class, so if a layout puts a different widget
    // under one of these ids, it fails here rather than at a later cast.
    target.icContentType = Utils.findRequiredViewAsType(source, R.id.ic_content_type, "field 'icContentType'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", EmojiconTextView.class);
    // layoutClap is fetched untyped, so any View class is accepted under layout_clap.
    target.layoutClap = Utils.findRequiredView(source, R.id.layout_clap, "field 'layoutClap'");
    target.icClap = Utils.findRequiredViewAsType(source, R.id.ic_clap, "field 'icClap'", FlipLayout.class);
    target.tvClap = Utils.findRequiredViewAsType(source, R.id.tv_clap, "field 'tvClap'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeCommentUpItem target = this.target;
    // A second call finds target already null and throws, which makes a double release visible
    // instead of silently repeating it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userLayout = null;
    target.layoutComment = null;
    target.icContentType = null;
    target.tvContent = null;
    target.layoutClap = null;
    target.icClap = null;
    target.tvClap = null;
  }
}
