/*
 * Sends each reported throwable to Log.e under the tag exception and then to an optional static
 * listener; the two helper methods first wrap a message in an IllegalArgumentException or an
 * IllegalStateException.
 */
package com.quavotia.guigui.utils;

import android.util.Log;

public class ExceptionReporter {
    /**
     * Stays null until assigned, and report skips the callback while it is null.
     */
    private static ExceptionListener listener;

    public static void reportIllegalArgument(String message) {
        report(new IllegalArgumentException(message));
    }

    public static void report(Throwable ex) {
        logError(ex);
        if (listener != null) {
            listener.onError(ex);
        }
    }

    /**
     * Only logs; unlike report, it never reaches the listener.
     */
    public static void logError(Throwable err) {
        Log.e("exception", err.getMessage(), err);
    }

    public static void reportIllegalState(String message) {
        report(new IllegalStateException(message));
    }

    public static interface ExceptionListener {
        void onError(Throwable error);
    }
}
