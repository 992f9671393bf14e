/*
 * Binds seven views of a post notice row to a NoticePostUpItem: the user and post info blocks, a
 * content type icon, the content text and a clap group. The constructor fills the fields in one
 * pass on the UI thread. unbind clears them and can run only once.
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
import com.quavotia.guigui.business.msg.view.NoticePostInfoLayout;
import com.quavotia.guigui.business.msg.view.NoticeUserInfoLayout;
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView;
import com.quavotia.guigui.component.widget.flip.FlipLayout;

public class NoticePostUpItem_ViewBinding implements Unbinder {
  private NoticePostUpItem target;

  @UiThread
  public NoticePostUpItem_ViewBinding(NoticePostUpItem target, View source) {
    this.target = target;

    target.userLayout = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'userLayout'", NoticeUserInfoLayout.class);
    target.postLayout = Utils.findRequiredViewAsType(source, R.id.layout_post, "field 'postLayout'", NoticePostInfoLayout.class);
    // ic_content_type must resolve to an ImageView; a mismatch raises an exception that quotes the
    // field description string.
    target.icContentType = Utils.findRequiredViewAsType(source, R.id.ic_content_type, "field 'icContentType'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", EmojiconTextView.class);
    target.layoutClap = Utils.findRequiredView(source, R.id.layout_clap, "field 'layoutClap'");
    // icClap expects the custom FlipLayout and tvClap a TextView, while layoutClap above was taken
    // as an untyped View.
    target.icClap = Utils.findRequiredViewAsType(source, R.id.ic_clap, "field 'icClap'", FlipLayout.class);
    target.tvClap = Utils.findRequiredViewAsType(source, R.id.tv_clap, "field 'tvClap'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticePostUpItem target = this.target;
    // The null check also guards against a second unbind, since target is nulled right after it
    // passes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userLayout = null;
    target.postLayout = null;
    target.icContentType = null;
    target.tvContent = null;
    target.layoutClap = null;
    target.icClap = null;
    target.tvClap = null;
  }
}
