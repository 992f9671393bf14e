/*
 * A bottom dialog that can't be cancelled and tells the user the login is no longer valid. The
 * hint text is chosen by otherDeviceLogin. Its single button calls UserSession.logoutAndRestart
 * and then dismisses. tryShow guards with the static isShowing flag, and onDismiss and
 * onDestroyView clear it. tryShow also refuses when the activity is not a FragmentActivity or its
 * fragment manager has saved state.
 */
package com.quavotia.guigui.component.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.quavotia.guigui.R;
import com.quavotia.guigui.cache.UserSession;
import com.quavotia.guigui.component.dialog.base.BottomDialog;
import com.quavotia.guigui.utils.ViewUtils2;

public class LoginInvalidDialog extends BottomDialog {

    private static boolean isShowing;
    /**
     * Fixed at construction and read only in initViews to pick the hint.
     */
    private final boolean otherDeviceLogin;

    public static void tryShow(Activity activity, boolean otherDeviceLogin) {
        if (isShowing) {
            return;
        }
        // show() returns without showing in these cases, so the guard is not set.
        if (!(activity instanceof FragmentActivity)
                || ((FragmentActivity) activity).getSupportFragmentManager().isStateSaved()) {
            return;
        }
        // Set just before show(), after every early return, so the flag is only held when a dialog
        // is actually created.
        isShowing = true;

        new LoginInvalidDialog(otherDeviceLogin).show(activity);
    }

    @BindView(R.id.tv_hint)   TextView           tvHint;
    @BindView(R.id.btnSure)   QMUIRoundButton    btnSure;

    public LoginInvalidDialog(boolean otherDeviceLogin) {
        setCancelable(false);
        this.otherDeviceLogin = otherDeviceLogin;
    }

    @OnClick(R.id.btnSure)
    void onClickSure(View v) {
        // Leaves the dialog open when ViewUtils2.isDoubleClick(v) returns true.
        if (ViewUtils2.isDoubleClick(v)) {
            return;
        }

        // Logout runs before dismiss, so the restart starts even though the dialog is still
        // attached at that moment.
        UserSession.logoutAndRestart();
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared here and in onDismiss, so a later tryShow works after either path.
        isShowing = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowing = false;
    }

    @Override
    protected void configureWindow(@NonNull Window window) {
        super.configureWindow(window);
        window.setDimAmount(0.7f);
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);

        // true selects the fixed other-device message, and false selects the fixed generic
        // message.
        if (otherDeviceLogin) {
            tvHint.setText("账号已经在其他设备登陆");
        } else {
            tvHint.setText("登录可能已经失效了");
        }
        // Makes the QMUI button change alpha while pressed.
        btnSure.setChangeAlphaWhenPress(true);
    }

    @Override
    protected boolean shouldSkipCancelDelay() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_login_invalid;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
