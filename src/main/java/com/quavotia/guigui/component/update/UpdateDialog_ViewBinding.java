/*
 * Butter Knife binding for UpdateDialog. The constructor finds each required view in the inflated
 * layout, assigns the dialog's fields, and sends clicks on the three buttons to
 * UpdateDialog.onClick through a DebouncingOnClickListener. The clickable views are kept here so
 * unbind can remove their listeners, and unbind clears every field it set.
 */
package com.quavotia.guigui.component.update;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavotia.guigui.R;

public class UpdateDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private UpdateDialog target;

    private View sureView;
    private View cancelView;
    private View topSureView;

    @UiThread
    public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
        this.target = target;

        // findRequiredView throws with this description when the id is missing, so every view
        // named here must exist in the layout.
        View view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnSure' and method 'onClick'");
        target.btnSure = Utils.castView(view, R.id.btn_confirm, "field 'btnSure'", TextView.class);
        this.sureView = view;
        // Each button forwards to the same onClick, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
        this.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_top_confirm, "field 'btnTipSure' and method 'onClick'");
        target.btnTipSure = Utils.castView(view, R.id.btn_top_confirm, "field 'btnTipSure'", TextView.class);
        this.topSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Views without click handlers are only looked up and assigned.
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.layoutBottomDefault = Utils.findRequiredView(source, R.id.layout_bottom_default, "field 'layoutBottomDefault'");
        target.layoutBottomForce = Utils.findRequiredView(source, R.id.layout_bottom_force, "field 'layoutBottomForce'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateDialog target = this.target;
        if (target == null) {
            // A second call throws, so unbind may run at most once per binding.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnSure = null;
        target.btnCancel = null;
        target.btnTipSure = null;
        target.tvText = null;
        target.tvTitle = null;
        target.layoutBottomDefault = null;
        target.layoutBottomForce = null;

        // Dropping the listeners releases their references to the dialog.
        sureView.setOnClickListener(null);
        sureView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        topSureView.setOnClickListener(null);
        topSureView = null;
    }
}
