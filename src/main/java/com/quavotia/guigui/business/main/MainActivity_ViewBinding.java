/*
 * Wires the icPublish view found under a root view to MainActivity.onPublishClick through a
 * debounced click listener. unbind reverses that once; a second call throws.
 */
package com.quavotia.guigui.business.main;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;

public final class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewIcPublish;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.icPublish, "method 'onPublishClick'");
    viewIcPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPublishClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled on the first unbind, so a repeat call fails here instead of touching views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The anonymous listener captures target, so clearing it stops the view from keeping the
    // activity reachable.
    viewIcPublish.setOnClickListener(null);
    viewIcPublish = null;
  }
}
