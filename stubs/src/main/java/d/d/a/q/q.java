// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.q: why a request
// failed (ErrorCause is it under the readable name).
package d.d.a.q;

public interface q {
}
