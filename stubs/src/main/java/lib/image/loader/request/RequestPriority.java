// Stand-in for the image library (Sketch-like, not served) under its readable name lib.image.loader.request.RequestPriority
// (d.d.a.q.k0 names the same values).
package lib.image.loader.request;

public enum RequestPriority implements d.d.a.q.k0 {
    LOW, HIGH, IMMEDIATE
}
