/*
 * Shows and hides the soft keyboard through one InputMethodManager cached statically on first use.
 * It also binds the IME Go or Search action on an EditText to a callback that first hides the
 * keyboard.
 */
package com.quavotia.guigui.component.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    /**
     * Set lazily from the first context passed in, then reused for every later call.
     */
    private static InputMethodManager imm;

    private static synchronized void ensureInputMethodManager(Context context) {
        if (context instanceof Activity) {
            // An Activity is swapped for its application context so the static field does not keep
            // an activity alive.
            context = context.getApplicationContext();
        }
        if (imm == null)
            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(View focusedView) {
        if (focusedView == null) return;
        Context context = focusedView.getContext();
        ensureInputMethodManager(context);
        imm.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View focusedView) {
        if (focusedView == null) return;
        Context context = focusedView.getContext();
        ensureInputMethodManager(context);
        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void setGoActionListener(Context context, EditText editText, Runnable runnable) {
        setImeActionListener(context, editText, runnable, EditorInfo.IME_ACTION_GO);
    }

    private static void setImeActionListener(Context context, EditText editText, Runnable runnable, int action) {
        ensureInputMethodManager(context);
        // Replaces any editor action listener already on the field. A matching action hides the
        // keyboard, runs the callback and consumes the event, while other actions return false so
        // default handling continues.
        editText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == action) {
                hideKeyboard(editText);
                runnable.run();
                return true;
            }
            return false;
        });
    }

    public static void setSearchActionListener(Context context, EditText editText, Runnable runnable) {
        setImeActionListener(context, editText, runnable, EditorInfo.IME_ACTION_SEARCH);
    }
}
