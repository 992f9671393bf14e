/*
 * Binds the views of a NoticeCommentInfoLayout through ButterKnife. The constructor looks up an
 * image, three text views and a post container in the source view and stores them on the target's
 * fields, and unbind clears those fields again.
 */
package com.quavotia.guigui.business.msg.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;

public final class NoticeCommentInfoLayout_ViewBinding implements Unbinder {
  private NoticeCommentInfoLayout target;

  @UiThread
  public NoticeCommentInfoLayout_ViewBinding(NoticeCommentInfoLayout target, View source) {
    this.target = target;

    target.ivPostImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivPostImage'", HiGuiGuiImageView.class);
    target.tvPostUserNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvPostUserNick'", TextView.class);
    // tvPostContent is read from the tv_info view, while tvContent comes from tv_content.
    target.tvPostContent = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvPostContent'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.layoutPost = Utils.findRequiredView(source, R.id.layout_post, "field 'layoutPost'");
  }

  @Override
  public void unbind() {
    NoticeCommentInfoLayout target = this.target;
    // A second unbind throws, because the first call nulls the target reference before it clears
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPostImage = null;
    target.tvPostUserNick = null;
    target.tvPostContent = null;
    target.tvContent = null;
    target.layoutPost = null;
  }
}
