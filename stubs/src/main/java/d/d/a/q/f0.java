// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.f0: may change the
// options of a redisplay before it starts.
package d.d.a.q;

public interface f0 {
    void a(String uri, h options);
}
