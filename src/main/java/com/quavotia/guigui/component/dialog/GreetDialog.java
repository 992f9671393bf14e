/*
 * A centred dialog that can't be cancelled and offers a send action and a close action. Tapping
 * send requests GuiguiApi.getNotifyInfo(). On success it opens GreetSendingDialog and dismisses
 * itself. Callers go through tryShow, which checks and sets the static isShowing flag. onDismiss
 * and onDestroyView clear that flag again, so tryShow is refused only while an instance is up.
 */
package com.quavotia.guigui.component.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavotia.guigui.R;
import com.quavotia.guigui.api2.GuiguiApi;
import com.quavotia.guigui.api2.observer.DelayedObserver;
import com.quavotia.guigui.component.dialog.base.CenterDialog;
import com.quavotia.guigui.utils.ViewUtils2;

public class GreetDialog extends CenterDialog {

    /**
     * Shared by every instance. While it is true, tryShow returns without creating a dialog.
     */
    private static boolean isShowing;

    public static void tryShow(Activity activity) {
        if (isShowing) {
            return;
        }
        // Set before show() so that a second tryShow in the same frame is already refused.
        isShowing = true;
        new GreetDialog().show(activity);
    }

    @BindView(R.id.btnSend) View     btnSend;
    @BindView(R.id.layout1) View     layout1;

    public GreetDialog() {
        setCancelable(false);
    }

    /**
     * Reached only from the success callback. If the fragment is detached and getActivity() is
     * null, the follow-up dialog is skipped, but this dialog still dismisses.
     */
    private void sendGreetingAndDismiss() {
        //发送招手
        FragmentActivity activity = getActivity();
        if (activity != null) {
            GreetSendingDialog.tryShow(activity);
        }
        dismiss();
    }

    @OnClick(R.id.btnClose)
    void onClickClose(View v) {
        // Returns early when ViewUtils2.isDoubleClick(v) is true, leaving the dialog open.
        if (ViewUtils2.isDoubleClick(v)) {
            return;
        }
        dismiss();
    }

    @OnClick(R.id.btnSend)
    void onClickSure(View v) {
        // Drops the click when ViewUtils2.isClickTooFast(v, 1000L) is true, so quick repeated taps
        // don't start repeated requests.
        if (ViewUtils2.isClickTooFast(v, 1000L)) {
            return;
        }

        // The request is composed with bindToLifecycle(). On error only the base handling runs,
        // and the dialog stays open for another try.
        GuiguiApi.instance.getNotifyInfo()
                .compose(bindToLifecycle())
                .subscribe(new DelayedObserver<Void>(getActivity()) {
                    @Override
                    public void onSuccess(Void aVoid) {
                        super.onSuccess(aVoid);
                        sendGreetingAndDismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag is cleared here and in onDismiss, so teardown without a dismiss callback still
        // frees tryShow.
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
        // 0.7f darkens the content behind the dialog to 70% of full dim.
        window.setDimAmount(0.7f);
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
    }

    @Override
    protected boolean shouldSkipCancelDelay() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_send_greet;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
