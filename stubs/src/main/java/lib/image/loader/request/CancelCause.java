// Stand-in for the image library (Sketch-like, not served) under its readable name lib.image.loader.request.CancelCause.
package lib.image.loader.request;

public enum CancelCause implements d.d.a.q.d_2 {
    BE_CANCELLED, BE_REPLACED
}
