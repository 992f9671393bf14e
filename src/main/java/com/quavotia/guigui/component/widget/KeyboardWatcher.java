/*
 * Infers whether the soft keyboard is showing by watching how far the window's visible display
 * frame shrinks below the activity's content frame. `watch()` builds an instance whose constructor
 * hooks a global layout listener onto the first child of `android.R.id.content`. On each layout
 * pass, that listener compares the visible height, corrected by `navigationBarHeight`, with the
 * previous pass and calls the listener. `previousVisibleHeight` and `navigationBarHeight` carry
 * state from one callback to the next.
 */
package com.quavotia.guigui.component.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.quavotia.guigui.component.utils.ScreenUtils;

public class KeyboardWatcher {
    private View contentView;
    private int previousVisibleHeight; // 键盘打开前的可见面板高度
    private KeyboardWatcher(Activity activity,final KeyboardWatcher.KeyboardListener listener) {
        context = activity;
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = frameLayout.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {

            int visibleHeight = getVisibleHeight()+navigationBarHeight;

            // Layout passes that leave the visible height unchanged return early, so the listener
            // is called only when the height changes.
            if (visibleHeight == previousVisibleHeight) {
                return;
            }

            int height = frameLayout.getHeight();
            int keyboardHeight = height - visibleHeight;
            // When the frame itself matches the visible height, the keyboard height falls back to
            // how much the visible height dropped since the last pass.
            if (keyboardHeight == 0 && previousVisibleHeight > visibleHeight) {
                keyboardHeight = (previousVisibleHeight - visibleHeight);
            }
            // 键盘弹出或者隐藏
            if (keyboardHeight > height / 4) { // 键盘高度大于布局高度的四分之一视为弹出
                if (listener != null) {
                    // Reports 0 instead of the keyboard height when the content view is shorter
                    // than the app screen height minus half the keyboard height; e.g. screen 2000,
                    // keyboard 800, content 1500 < 1600 gives 0.
                    if(contentView.getHeight() < ScreenUtils.getAppScreenHeight()-keyboardHeight/2){
                        listener.onKeyboardShown(0);
                    }else {
                        listener.onKeyboardShown(keyboardHeight);
                    }
                }
            } else {
                if (visibleHeight != height) {
                    navigationBarHeight = ScreenUtils.getStatusBarHeight(context);
                }
                // The first pass starts with `previousVisibleHeight` at 0, so it never reports the
                // keyboard as hidden.
                if (previousVisibleHeight > 0 && listener != null) {
                    listener.onKeyboardHidden();
                }
            }

            previousVisibleHeight = visibleHeight;
        });
    }
    Context context;
    int navigationBarHeight = 0;

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top );
    }
    /**
     * 创建对象并注册键盘监听器
     * @param activity 可以获取到当前窗口的 Activity
     * @param listener 键盘状态变化的监听器
     */
    public static void watch(Activity activity,final KeyboardWatcher.KeyboardListener listener) {
        // The instance is not kept here; the registered layout lambda reads its fields and so
        // keeps it reachable through the view tree observer.
        new KeyboardWatcher(activity, listener);
    }


    public interface KeyboardListener {
        /**
         * 当键盘收起时回调
         */
        void onKeyboardHidden();

        /**
         * 当键盘弹出时回调
         * @param height 键盘高度
         */
        void onKeyboardShown(int height);
    }

}
