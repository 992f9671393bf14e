// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.t.e_2: the view a progress
// indicator is drawn on.
package d.d.a.t;

public interface e_2 {
    void invalidate();
}
