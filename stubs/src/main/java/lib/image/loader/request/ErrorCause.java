// Stand-in for the image library (Sketch-like, not served) under its readable name lib.image.loader.request.ErrorCause.
package lib.image.loader.request;

public enum ErrorCause implements d.d.a.q.q {
    DOWNLOAD_FAIL, DECODE_FAIL, URI_INVALID
}
