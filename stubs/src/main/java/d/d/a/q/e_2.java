// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.e_2: what a view last
// displayed (uri and options), kept for redisplay.
package d.d.a.q;

public class e_2 {
    public final String a;
    public final h b;

    public e_2(String uri, h options) {
        this.a = uri;
        this.b = options;
    }
}
