// Stand-in for the image library (Sketch-like, not served) under its readable name lib.image.loader.cache.DiskCache
// (d.d.a.i.c_2 is its obfuscated subtype).
package lib.image.loader.cache;

import java.io.File;

public interface DiskCache {
    interface Entry {
        File getFile();
    }
}
