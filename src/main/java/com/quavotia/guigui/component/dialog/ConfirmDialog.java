/*
 * A centered dialog with a message and confirm and cancel buttons; their texts can be set before
 * or after the views exist. Each setter stores its value and applies it at once if the bound view
 * is already there, and initViews applies the stored values once the views are bound. Confirm asks
 * ConfirmCallback.interceptConfirm whether to keep the dialog open. Cancel calls cancelDialog, and
 * onCancel forwards to the callback.
 */
package com.quavotia.guigui.component.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.dialog.base.CenterDialog;
import com.quavotia.guigui.utils.ViewUtils2;

public class ConfirmDialog extends CenterDialog {

    @BindView(R.id.btn_confirm)
    TextView btnSure;

    @BindView(R.id.btn_cancel)
    TextView btnCancel;

    @BindView(R.id.tv_text)
    TextView tvText;

    private CharSequence cancelText;
    private CharSequence confirmText;
    private CharSequence message;

    private ConfirmCallback callback;

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Null keeps the button text from the layout.
        if (confirmText != null) {
            btnSure.setText(confirmText);
        }

        if (cancelText != null) {
            btnCancel.setText(cancelText);
        }

        if (message != null) {
            tvText.setText(message);
            tvText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the message's space, unlike GONE, so the layout keeps its size
            // without a message.
            tvText.setVisibility(View.INVISIBLE);
        }
    }

    public ConfirmDialog setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        // Before initViews the buttons are null, so the stored value waits for initViews.
        if (cancelText != null && btnCancel != null) {
            btnCancel.setText(cancelText);
        }
        return this;
    }

    public ConfirmDialog setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        if (confirmText != null && btnSure != null) {
            btnSure.setText(confirmText);
        }
        return this;
    }

    public ConfirmDialog setMessage(CharSequence message) {
        this.message = message;
        // Views are not bound yet; initViews will apply the stored value.
        if (tvText == null) {
            return this;
        }
        if (message != null) {
            tvText.setText(message);
            tvText.setVisibility(View.VISIBLE);
        } else {
            tvText.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    @OnClick({R.id.btn_confirm, R.id.btn_cancel})
    void onClick(View view) {
        if (ViewUtils2.isFastClick(view)) return;
        // Both buttons share this handler, so the view id decides which action runs.
        switch (view.getId()) {
            case R.id.btn_cancel:
                cancelDialog();
                break;
            case R.id.btn_confirm:
                onConfirm();
                break;
        }
    }

    protected void onConfirm() {
        // Dismisses unless a callback exists and interceptConfirm returns true; with no callback,
        // confirm always dismisses.
        if (!(callback != null && callback.interceptConfirm())) {
            dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs after the base handling, so the callback hears about every cancel that reaches
        // onCancel.
        if (callback != null) {
            callback.onCancel();
        }
    }

    public ConfirmDialog setCallback(ConfirmCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_confirm;
    }

    public interface ConfirmCallback {
        boolean interceptConfirm();

        void onCancel();
    }
}
