// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.v: what is known of a
// displayed image (its uri); passed to display listeners.
package d.d.a.q;

public class v {
    public final String a;

    public v(String uri) {
        this.a = uri;
    }
}
