/*
 * Binds seven settings items under a root view to SettingActivity.onOtherClick. Every item shares
 * one handler, so that handler tells them apart by the view it receives. Each found view is kept
 * in a field until unbind, which must be called exactly once. unbind detaches all seven listeners
 * and releases the views and the activity.
 */
package com.quavotia.guigui.business.mine;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;

public final class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * These seven fields exist so unbind can reach each view again. They are null once unbind
   * finishes.
   */
  private View viewItemContactUs;

  private View viewItemChangePassword;

  private View viewItemClearCache;

  private View viewItemCheckUpdate;

  private View viewItemLogout;

  private View viewItemDebug;

  private View viewItemAdmin;

  /**
   * Must run on the UI thread, with source already containing all seven item ids.
   */
  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Lookup throws at once if the id is not under source. The debounced listener ignores a second
    // tap that arrives while the first is still being handled.
    view = Utils.findRequiredView(source, R.id.itemContactUs, "method 'onOtherClick'");
    viewItemContactUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemChangePassword, "method 'onOtherClick'");
    viewItemChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemClearCache, "method 'onOtherClick'");
    viewItemClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemCheckUpdate, "method 'onOtherClick'");
    viewItemCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemLogout, "method 'onOtherClick'");
    viewItemLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemDebug, "method 'onOtherClick'");
    viewItemDebug = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    // The admin item is bound like the rest, so this lookup also fails if that id is absent under
    // source.
    view = Utils.findRequiredView(source, R.id.itemAdmin, "method 'onOtherClick'");
    viewItemAdmin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A repeat unbind finds target already null and throws instead of running the clears again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed before each field is nulled, because the view itself outlives this
    // object and would otherwise keep calling the activity.
    viewItemContactUs.setOnClickListener(null);
    viewItemContactUs = null;
    viewItemChangePassword.setOnClickListener(null);
    viewItemChangePassword = null;
    viewItemClearCache.setOnClickListener(null);
    viewItemClearCache = null;
    viewItemCheckUpdate.setOnClickListener(null);
    viewItemCheckUpdate = null;
    viewItemLogout.setOnClickListener(null);
    viewItemLogout = null;
    viewItemDebug.setOnClickListener(null);
    viewItemDebug = null;
    viewItemAdmin.setOnClickListener(null);
    // With the last item cleared, this binding holds no view and no activity.
    viewItemAdmin = null;
  }
}
