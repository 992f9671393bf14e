/*
 * Binds two admin menu items in an inflated layout to the activity's onOtherClick and clears those
 * bindings on request. The constructor finds both views, fails if either is missing, and attaches
 * click listeners that debounce rapid repeat taps. unbind removes the listeners and drops all
 * references so the activity and views can be collected, and it may run only once.
 */
package com.quavotia.guigui.business.admin;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;

public final class AdminManagerActivity_ViewBinding implements Unbinder {
  private AdminManagerActivity target;

  private View userAdminItem;

  private View downloadStatItem;

  @UiThread
  public AdminManagerActivity_ViewBinding(final AdminManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the quoted text names the
    // binding in that error message.
    view = Utils.findRequiredView(source, R.id.itemUserAdmin, "method 'onOtherClick'");
    userAdminItem = view;
    // Both items share one handler, so onOtherClick must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOtherClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemDownloadStat, "method 'onOtherClick'");
    downloadStatItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOtherClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // target is set to null on the first call, so a second call throws instead of acting on
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    userAdminItem.setOnClickListener(null);
    userAdminItem = null;
    downloadStatItem.setOnClickListener(null);
    downloadStatItem = null;
  }
}
