/*
 * Attaches the user info and post info layouts of an official post notice row to a
 * NoticeOfficialPostItem, and detaches them in unbind.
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

public class NoticeOfficialPostItem_ViewBinding implements Unbinder {
  private NoticeOfficialPostItem target;

  @UiThread
  public NoticeOfficialPostItem_ViewBinding(NoticeOfficialPostItem target, View source) {
    this.target = target;

    // Either lookup throws when its id is missing or its view has another class. The constructor
    // then stops partway, with any earlier field already set.
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'userLayout'", NoticeUserInfoLayout.class);
    target.postLayout = Utils.findRequiredViewAsType(source, R.id.layout_post, "field 'postLayout'", NoticePostInfoLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeOfficialPostItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userLayout = null;
    target.postLayout = null;
  }
}
