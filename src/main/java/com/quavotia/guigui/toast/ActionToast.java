/*
 * A TopToast that carries an arbitrary tag and, when tapped, passes that tag and the tapped view
 * to an ActionCallback. The factories set the text, tag and listener, and createError also
 * switches the banner to the error background.
 */
package com.quavotia.guigui.toast;

import android.view.View;

import androidx.annotation.NonNull;

class ActionToast extends TopToast {

  protected Object tag;

  public static ActionToast create(CharSequence content, @NonNull ActionCallback actionListener,
      @NonNull Object tag) {
    ActionToast t = new ActionToast();
    t.setText(content);
    t.tag = tag;
    t.setActionListener(actionListener);
    return t;
  }

  public static ActionToast createError(CharSequence content, ActionCallback actionListener,
      Object tag) {
    return (ActionToast) create(content, actionListener, tag)
        .withBackgroundColor(errorBackground);
  }

  protected ActionCallback actionListener;

  public ActionToast setActionListener(ActionCallback actionListener) {
    this.actionListener = actionListener;
    if (actionListener == null) {
      return this;
    }
    // The lambda reads the fields at tap time, so a later setActionListener(null) or setTag takes
    // effect on the handler already installed.
    setClickListener(v -> {
      ActionCallback listener = this.actionListener;
      if (listener != null) {
        listener.onAction(tag, v);
      }
    });
    return this;
  }

  public ActionToast setTag(Object tag) {
    this.tag = tag;
    return this;
  }

  public interface ActionCallback<D> {

    void onAction(D data, View v);
  }
}
