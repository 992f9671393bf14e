// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.m0: resize (crop) to a size.
package d.d.a.q;

public class m0 {
    public final int a;
    public final int b;

    public m0(int width, int height) {
        this.a = width;
        this.b = height;
    }
}
