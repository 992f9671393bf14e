// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.l: download listener.
// The loader calls both the obfuscated and the readable callbacks.
package d.d.a.q;

import lib.image.loader.request.CancelCause;
import lib.image.loader.request.DownloadResult;
import lib.image.loader.request.ErrorCause;

public interface l extends x {
    default void onResult(p result) {
    }

    default void onCompleted(DownloadResult result) {
    }

    default void onError(ErrorCause cause) {
    }

    default void onCanceled(CancelCause cause) {
    }
}
