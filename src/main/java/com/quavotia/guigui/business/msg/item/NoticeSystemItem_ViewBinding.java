/*
 * Binds the five views of a system notice row, which has no user info block, to a NoticeSystemItem
 * and releases them in unbind. Every lookup is required, so the row layout must define all five
 * ids with matching widget classes.
 */
package com.quavotia.guigui.business.msg.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.quavotia.guigui.R;
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView;

public class NoticeSystemItem_ViewBinding implements Unbinder {
  private NoticeSystemItem target;

  @UiThread
  public NoticeSystemItem_ViewBinding(NoticeSystemItem target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", EmojiconTextView.class);
    // layoutContent must be a QMUIRoundRelativeLayout from the QMUI library, so replacing it with
    // a plain layout breaks binding here.
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", QMUIRoundRelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.icTitle = Utils.findRequiredViewAsType(source, R.id.ic_title, "field 'icTitle'", ImageView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeSystemItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the item's fields are null, so any code that reads them after unbind must handle
    // null.
    target.tvContent = null;
    target.layoutContent = null;
    target.tvTitle = null;
    target.icTitle = null;
    target.tvInfo = null;
  }
}
