// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.l.a: where a displayed image
// came from.
package d.d.a.l;

public enum a {
    MEMORY_CACHE, DISK_CACHE, NETWORK, LOCAL
}
