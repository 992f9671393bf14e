// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.x: the callbacks
// every request listener has: started, failed, cancelled.
package d.d.a.q;

public interface x {
    default void a() {
    }

    default void a(q cause) {
    }

    default void a(d_2 cause) {
    }
}
