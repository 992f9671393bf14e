// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.l.h: a drawable shown while
// an image loads.
package d.d.a.l;

public interface h {
}
