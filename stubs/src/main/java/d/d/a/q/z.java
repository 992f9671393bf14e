// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.z: load listener, given
// the decoded bitmap.
package d.d.a.q;

public interface z extends x {
    default void a(c0 result) {
    }
}
