/*
 * Receives the start of an upload, its resulting URLs in order, or an error message.
 */
package com.quavotia.guigui.upload;

import androidx.annotation.NonNull;

public interface UploadCallback {

    void onStart();

    void onSuccess(@NonNull String[] urls);

    void onError2(String msg);
}
