/*
 * Puts the BottomDialog content inside a CoordinatorLayout wrapper whose sheet has a
 * BottomSheetBehavior, so the dialog can be dragged away. Hiding the sheet, an outside tap and the
 * accessibility dismiss action all end in cancelDialog, which reaches the cancel listener. Whether
 * the sheet may be hidden follows isCancelable, both when the wrapper is built and on later
 * setCancelable calls. Outside taps also wait for isReadyToCancel from the onStart delay.
 */
package com.quavotia.guigui.component.dialog.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quavotia.guigui.R;

public abstract class BottomSheetDialog extends BottomDialog {

    @Override
    protected void configureWindow(@NonNull Window window) {
        super.configureWindow(window);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getGravity is final in BottomDialog and returns Gravity.BOTTOM, so the content is
        // wrapped here.
        if (getGravity() == Gravity.BOTTOM) {
            View view = createBottomSheetLayout(0, super.onCreateView(inflater, container, savedInstanceState), null);
            // Asks for window insets to be dispatched again, now to the new wrapper tree.
            ViewCompat.requestApplyInsets(view);
            return view;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Hook for subclasses, called for each slide offset that is not NaN.
     */
    protected void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // behavior is null until onCreateView builds the wrapper; calls made before that are still
        // honoured because the wrapper reads isCancelable when it is built.
        if (behavior != null ) {
            behavior.setHideable(isCancelable());
        }
    }

    private BottomSheetBehavior<View> behavior;

    // 把内容包进底部弹层布局，并拿到对应的 BottomSheetBehavior
    private View createBottomSheetLayout(final int layoutResId, View view, ViewGroup.LayoutParams params) {
        FrameLayout outerWrap = (FrameLayout) View.inflate(getContext(), R.layout.dialog_bottom_sheet_wrap, null);
        CoordinatorLayout coordinator = outerWrap.findViewById(R.id.coordinator);
        // onCreateView passes layoutResId 0 and an already inflated view, so this inflate step is
        // skipped.
        if (layoutResId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }

        final ViewGroup bottomSheet = coordinator.findViewById(R.id.design_bottom_sheet);
        behavior = BottomSheetBehavior.from(bottomSheet);
        BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet to hidden cancels the dialog rather than only dismissing it,
                // so the cancel listener runs.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    cancelDialog();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // 过滤 NaN
                if (slideOffset == slideOffset) {
                    // NaN is the only float value not equal to itself, so this comparison drops
                    // NaN offsets.
                    BottomSheetDialog.this.onSlide(bottomSheet, slideOffset);
                }
            }
        };
        behavior.addBottomSheetCallback(sheetCallback);
        behavior.setHideable(isCancelable());
        // With collapsing skipped, a drag down goes straight from expanded to hidden, which
        // triggers the cancel above.
        behavior.setSkipCollapsed(true);
        if (params == null) {
            // Without params, addView keeps the layout params the view already has from
            // onCreateView.
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }
        coordinator.findViewById(R.id.touch_outside).setOnClickListener(v -> {
            // All three checks must pass, so a tap that arrives while the dialog is still opening,
            // before the onStart delay, is ignored.
            if (isCancelable() && isShowingDialog() && isReadyToCancel()) {
                cancelDialog();
            }
        });
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The dismiss action is offered only while cancelable; performAccessibilityAction
                // repeats the check because cancelability can change after the node was built.
                if (isCancelable()) {
                    // ACTION_DISMISS
                    info.addAction(1048576);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == 1048576 && isCancelable()) {
                    cancelDialog();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        // 拦截触摸事件，避免传递到底部弹层下方的视图
        bottomSheet.setOnTouchListener((v, event) -> true);
        return outerWrap;
    }
}
