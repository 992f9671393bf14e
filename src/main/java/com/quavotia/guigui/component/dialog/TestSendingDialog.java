/*
 * A centred dialog that can't be cancelled, shows the dialog_test layout, and dismisses itself
 * when its Lottie animation ends. It fades through dialog_anim_alpha. It has no static guard or
 * tryShow, so the caller shows it directly and nothing stops several from stacking. The lifecycle
 * overrides only call their super methods.
 */
package com.quavotia.guigui.component.dialog;

import android.animation.Animator;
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

public class TestSendingDialog extends CenterDialog {

    /**
     * Filled in by TestSendingDialog_ViewBinding before initViews uses it.
     */
    @BindView(R.id.animView) LottieAnimationView animView;

    public TestSendingDialog() {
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
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);

        // Only onAnimationEnd acts. The other three callbacks are empty, so dismissal rests on
        // that one event.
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
        return R.layout.dialog_test;
    }

    @Override
    @StyleRes
    protected int getAnimationStyle() {
        return R.style.dialog_anim_alpha;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
