/*
 * Callback that receives a single int result, named index.
 */
package com.quavotia.guigui.component.dialog;

public interface IntCallback {
    void onResult(int index);
}
