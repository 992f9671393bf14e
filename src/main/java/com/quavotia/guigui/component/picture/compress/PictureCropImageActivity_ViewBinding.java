/*
 * Binds the crop activity's layout: puts the crop view into the activity field and routes clicks
 * on both buttons to onBtnClick through debouncing listeners. unbind undoes this once; a second
 * call throws IllegalStateException.
 */
package com.quavotia.guigui.component.picture.compress;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.steelkiwi.cropiwa.CropIwaView;
import com.quavotia.guigui.R;

public class PictureCropImageActivity_ViewBinding implements Unbinder {
  private PictureCropImageActivity target;

  private View btnCancel;

  @UiThread
  public PictureCropImageActivity_ViewBinding(final PictureCropImageActivity target, final View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time if an id is absent from the layout, instead of leaving a
    // null field.
    target.cropView = Utils.findRequiredViewAsType(source, R.id.crop_view, "field 'cropView'", CropIwaView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBtnClick'");
    this.btnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onBtnClick'");
    this.btnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureCropImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views, so a repeated unbind hits the check above rather than
    // working on released fields.
    this.target = null;

    target.cropView = null;

    // Removing the listeners stops the buttons from keeping the activity reachable after
    // unbinding.
    this.btnCancel.setOnClickListener(null);
    this.btnCancel = null;
    this.btnSure.setOnClickListener(null);
    this.btnSure = null;
  }

  private View btnSure;
}
