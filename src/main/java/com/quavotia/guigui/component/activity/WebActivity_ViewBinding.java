/*
 * Sets WebActivity's view fields from the given source view and nulls them on unbind, which may be
 * called only once.
 */
package com.quavotia.guigui.component.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quavotia.guigui.R;
import com.quavotia.guigui.component.widget.progress.PublishLinearProgressBar;

/**
 * The bindings of WebActivity's @BindView fields: the web view is required, the title bar, error
 * view and progress bar may be missing from a layout.
 */
public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    // Optional lookups leave the field null when the id is not in the layout, so code using
    // titleBar or linearProgressBar must check for null.
    target.titleBar = Utils.findOptionalViewAsType(source, R.id.titleBar, "field 'titleBar'", QMUITopBarLayout.class);
    // errorView is looked up without a type check and is null when the layout lacks
    // view_error_state.
    target.errorView = source.findViewById(R.id.view_error_state);
    // Only the web view is required: creation throws if web_view is missing or is not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.linearProgressBar = Utils.findOptionalViewAsType(source, R.id.prob_progress_view, "field 'linearProgressBar'", PublishLinearProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.errorView = null;
    target.webView = null;
    target.linearProgressBar = null;
  }
}
