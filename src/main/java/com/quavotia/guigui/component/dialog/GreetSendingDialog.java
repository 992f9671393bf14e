/*
 * A centred dialog that can't be cancelled and plays a Lottie animation, then dismisses itself
 * when onAnimationEnd fires. GreetDialog opens it after a successful request. tryShow and the
 * static isShowing flag keep a second call from stacking another instance while one is up. Both
 * onDismiss and onDestroyView clear the flag. It fades in and out through the dialog_anim_alpha
 * style.
 */
package com.quavotia.guigui.component.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.quavotia.guigui.R;
import com.quavotia.guigui.component.dialog.base.CenterDialog;

public class GreetSendingDialog extends CenterDialog {

    private static boolean isShowing;

    public static void tryShow(Activity activity) {
        if (isShowing) {
            return;
        }
        // Set before show() so a repeated tryShow is ignored until this instance goes away.
        isShowing = true;
        new GreetSendingDialog().show(activity);
    }

    @BindView(R.id.animView) LottieAnimationView animView;

    public GreetSendingDialog() {
        setCancelable(false);
    }

    @Override
    protected void configureWindow(@NonNull Window window) {
        super.configureWindow(window);
        window.setDimAmount(0.7f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared on view teardown as well as in onDismiss, so a teardown without a dismiss
        // callback doesn't leave tryShow blocked.
        isShowing = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowing = false;
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);

        // Dismissal depends solely on onAnimationEnd. If that callback never arrives, the dialog
        // stays up, because it can't be cancelled.
        animView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    protected boolean shouldSkipCancelDelay() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_send_greet_progress;
    }

    @Override
    @StyleRes
    protected int getAnimationStyle() {
        // Replaces the base animation style with an alpha transition.
        return R.style.dialog_anim_alpha;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
