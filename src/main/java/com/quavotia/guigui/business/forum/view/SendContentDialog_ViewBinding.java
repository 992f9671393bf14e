/*
 * Connects SendContentDialog's annotated fields and click methods to the views of its inflated
 * layout, and undoes those links in unbind.
 */
package com.quavotia.guigui.business.forum.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.widget.EditText;
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;

public class SendContentDialog_ViewBinding implements Unbinder {
  private SendContentDialog target;

  /**
   * Kept so that unbind can detach the click listeners.
   */
  private View selectImageView;

  private View publishView;

  @UiThread
  public SendContentDialog_ViewBinding(SendContentDialog target, View source) {
    this.target = target;

    // Every lookup is required, so a missing id or a view of the wrong type makes the lookup
    // throw, naming the field.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_select_image, "field 'btnSelectImage' and method 'onClickImage'");
    target.btnSelectImage = Utils.castView(view, R.id.btn_select_image, "field 'btnSelectImage'", HiGuiGuiImageView.class);
    selectImageView = view;
    // The debouncing listener forwards taps to onClickImage, and the dialog also applies its own
    // timing check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'send'");
    target.btnPublish = view;
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send(p0);
      }
    });
    target.layoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom'");
    target.layoutImage = Utils.findRequiredView(source, R.id.layout_image, "field 'layoutImage'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SendContentDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.btnSelectImage = null;
    target.btnPublish = null;
    target.layoutBottom = null;
    target.layoutImage = null;

    // Detaching the listeners stops the views from calling into the dialog after unbinding.
    selectImageView.setOnClickListener(null);
    selectImageView = null;
    publishView.setOnClickListener(null);
    publishView = null;
  }
}
