// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.l.c_2: a drawable that knows
// its image's original size.
package d.d.a.l;

public interface c_2 {
    int b();

    int e();
}
