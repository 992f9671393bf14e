/*
 * Binds an image view and two text views of a NoticePostInfoLayout from a source view through
 * ButterKnife, and nulls them again in unbind. A second unbind throws because the target reference
 * is already gone.
 */
package com.quavotia.guigui.business.msg.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;

public final class NoticePostInfoLayout_ViewBinding implements Unbinder {
  private NoticePostInfoLayout target;

  @UiThread
  public NoticePostInfoLayout_ViewBinding(NoticePostInfoLayout target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", HiGuiGuiImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    // tvContent is read from the tv_info view, and no tv_content id is looked up here.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticePostInfoLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvNick = null;
    target.tvContent = null;
  }
}
