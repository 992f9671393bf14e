// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.o0: download progress
// listener.
package d.d.a.q;

public interface o0 {
    void a(int total, int completed);
}
