// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.d_2: why a request
// was cancelled (CancelCause is it under the readable name).
package d.d.a.q;

public interface d_2 {
}
