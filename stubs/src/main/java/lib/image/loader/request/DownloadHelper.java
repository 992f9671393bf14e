// Stand-in for the image library (Sketch-like, not served) under its readable name
// lib.image.loader.request.DownloadHelper: sets up a download into the disk cache.
package lib.image.loader.request;

import d.d.a.q.l;
import d.d.a.q.o;

public class DownloadHelper {
    private final o request;

    public DownloadHelper(d.d.a.e_2 configuration, String uri, l listener) {
        this.request = new o(configuration, uri, listener);
    }

    /** Downloads on the calling thread when that is not the main thread. */
    public DownloadHelper c() {
        request.sync();
        return this;
    }

    public DownloadRequest a() {
        return commit();
    }

    public DownloadRequest commit() {
        request.start();
        return request;
    }
}
