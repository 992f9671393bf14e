/*
 * Base for dialog fragments whose subclasses supply the layout, size, gravity, animation and
 * theme, which this class applies across the fragment lifecycle. The constructor picks the theme.
 * onCreateDialog places and styles the window and turns off cancelling by outside touch.
 * onCreateView inflates the layout at the subclass size, and onViewCreated binds views before
 * calling initViews. Each onStart schedules a delayed task that turns outside-touch cancelling
 * back on and sets readyToCancel, unless shouldSkipCancelDelay returns true. The dismissed flag
 * and the task handle let a late task do nothing after destruction, and cancel and dismiss events
 * go on to the caller's listeners.
 */
package com.quavotia.guigui.component.dialog.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;

import com.quavotia.guigui.R;
import com.quavotia.guigui.utils.ExceptionReporter;
import com.quavotia.guigui.utils.TaskRunner;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import d.i.a.c_2;

import e.a.a0.b;

public abstract class BaseDialog extends AppCompatDialogFragment {
    /**
     * {@link #initViews(View)} 前就设置的对话框Style
     */
    public BaseDialog() {
        // getThemeStyle runs from the superclass constructor, before any subclass field
        // initialisers, so overrides must return a constant and not read instance fields.
        setStyle(STYLE_NORMAL, getThemeStyle());
    }

    protected d.i.a.b lifecycleProvider = new d.i.a.b(AndroidLifecycle.createLifecycleProvider(this));

    /**
     * Handle of the delayed task scheduled in onStart; it is disposed before a new one is
     * scheduled and when the view is destroyed.
     */
    private b disposable;

    public final <T> c_2<T> bindToLifecycle() {
        return lifecycleProvider.a(Lifecycle.Event.ON_DESTROY);
    }



    /**
     * Returns true if the dialog is available for dismissal.
     *
     * @return True if able dismiss.
     */
    private boolean readyToCancel;

    /**
     * False from onCreateDialog until the onStart delay has elapsed; BottomSheetDialog checks it
     * before letting an outside tap cancel.
     */
    public final boolean isReadyToCancel(){
        return readyToCancel;
    }

    /**
     * Returns false once onDestroy has run, even if getDialog still returns an object.
     */
    public boolean isShowingDialog(){
        return !dismissed && getDialog() != null && getDialog().isShowing();
    }
    /**
     * With a dialog, cancel() leads to onCancel, which calls cancelListener, so the listener is
     * reached once; without a dialog the listener is called here directly and the fragment is
     * dismissed.
     */
    public void cancelDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.cancel();
        } else {
            if (cancelListener != null)
                cancelListener.onCancel(dialog);
            this.dismiss();
        }
    }
    /**
     * Reset to false in onCreate and set to true in onDestroy; read by isShowingDialog and by the
     * delayed task in onStart.
     */
    private boolean dismissed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dismissed = false;
        // 由系统重建时直接关闭
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops a pending onStart task from running after the view is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissed = true;
    }


    /**
     * 自定义样式主题
     *
     * @return 设置主题的id
     */
    @StyleRes
    protected int getThemeStyle() {
        return R.style.ThemeTransparentDialog;
    }

    protected abstract int getLayoutRes();

    @StyleRes
    protected abstract int getAnimationStyle();

    protected abstract int getGravity();

    protected abstract int getDialogHeight();

    protected abstract int getDialogWidth();

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        // Views are bound before initViews so subclasses can use the bound fields there.
        ButterKnife.bind(this, v);
        initViews(v);
        super.onViewCreated(v, savedInstanceState);
    }

    /**
     * 初始化操作
     *
     * @param view fragment视图
     */
    protected void initViews(View view) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 先禁止点击外部取消，onStart 中延迟后再开启
        dialog.setCanceledOnTouchOutside(false);
        readyToCancel = false;
        final Window window = dialog.getWindow();
        if (window != null) {
            // 设置位置
            window.setGravity(getGravity());
            // 设置dialog background
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // 设置动画
            int animationStyle = getAnimationStyle();
            // A style of 0 leaves the theme's window animation in place, which is the CenterDialog
            // default.
            if (animationStyle != 0) {
                window.getAttributes().windowAnimations = animationStyle;
            }

            // 特殊场景,方便改变Window
            configureWindow(window);
        }
        return dialog;
    }

    /**
     * 当Window 创建完成后，传递过来。
     * 方便特殊场景做特殊修改
     * @param window
     */
    protected void configureWindow(@NonNull Window window) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the XML root's layout attributes are not turned into layout
        // params; the next line sets them from the subclass, for example MATCH_PARENT by
        // WRAP_CONTENT for CenterDialog.
        View dialogView = inflater.inflate(getLayoutRes(), null);
        dialogView.setLayoutParams(new ViewGroup.MarginLayoutParams(getDialogWidth(), getDialogHeight()));
        return dialogView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // 如果跳过延迟结束，需要重写
            if (shouldSkipCancelDelay()) {
                // onCreateDialog already turned outside cancelling off; when the delay is skipped
                // it is set off again on each start and never turned on here.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        // 如果跳过延迟结束，就最好别走下面的代码了
        if (!shouldSkipCancelDelay()){
            // 释放上一次的
            if (disposable != null && !disposable.isDisposed()){
                disposable.dispose();
            }
            // After the 300L delay the dialog captured at this onStart accepts outside taps and
            // readyToCancel becomes true, unless onDestroy has already set dismissed.
            disposable = TaskRunner.runDelayedOnMain(300L, () -> {
                // dialog已经destroy 了，就可以不操作了
                if (dismissed) return;
                if (dialog == null) return;
                dialog.setCanceledOnTouchOutside(true);
                readyToCancel = true;
            });
        }

    }

    protected boolean shouldSkipCancelDelay() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // 状态已经保存,不进行提交显示,否则提交的时候,就会异常
        if (fragmentManager.isStateSaved()) {
            return;
        }
        super.show(fragmentManager, tag);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    private DialogInterface.OnCancelListener cancelListener;
    public BaseDialog setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void showIn(FragmentActivity fragmentActivity) {
        showIn(fragmentActivity.getSupportFragmentManager());
    }

    public void showIn(Fragment fragment) {
        showIn(fragment.getChildFragmentManager());
    }

    public void showIn(FragmentManager fragmentManager) {
        // Uses the class simple name as the tag, so two dialogs of the same class share a tag.
        show(fragmentManager, this.getClass().getSimpleName());
    }

    /** The name most callers use for showIn(Activity). */
    public void show(android.app.Activity activity) {
        showIn(activity);
    }

    public void showIn(android.app.Activity activity) {
        // Other activity types cannot host a DialogFragment; the dialog is not shown and the case
        // goes to ExceptionReporter instead.
        if (activity instanceof FragmentActivity) {
            showIn(((FragmentActivity) activity));
        } else {
            ExceptionReporter.reportIllegalArgument("只能是FragmentActivity，才能正常显示dialogFragment");
        }
    }


    private DialogInterface.OnDismissListener dismissListener;
    public BaseDialog setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }
}
