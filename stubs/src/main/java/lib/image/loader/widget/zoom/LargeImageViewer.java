// Stand-in for the image library (Sketch-like, not served) under its readable name: large-image support of
// an image view, which may pause the full-size decoding while the view's page is not active.
package lib.image.loader.widget.zoom;

import com.bumptech.glide.request.Request;

import lib.image.loader.request.DisplayRequest;

public class LargeImageViewer {
    private final lib.image.loader.LoaderImageView view;

    public LargeImageViewer(lib.image.loader.LoaderImageView view) {
        this.view = view;
    }

    public void a(boolean pause) {
        DisplayRequest display = view.currentRequest();
        Request request = display == null ? null : display.glideRequest();
        if (request == null || request.isComplete()) {
            return;
        }
        if (pause) {
            request.pause();
        } else if (!request.isRunning()) {
            request.begin();
        }
    }
}
