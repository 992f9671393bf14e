// Stand-in for the image library (Sketch-like, not served) under its readable name
// lib.image.loader.request.DownloadRequest: a request's state (d.d.a.q.o and the display requests extend it).
package lib.image.loader.request;

public class DownloadRequest {
    private volatile boolean canceled;
    private volatile boolean finished;

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isFinished() {
        return finished;
    }

    protected void finish() {
        finished = true;
    }

    /** Cancels a request still running; its listener hears why. */
    public void cancel(CancelCause cause) {
        if (canceled || finished) {
            return;
        }
        canceled = true;
        onCanceled(cause);
    }

    protected void onCanceled(CancelCause cause) {
    }
}
