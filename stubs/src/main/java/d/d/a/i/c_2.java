// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.i.c_2: the disk cache of
// downloaded images, keyed by uri (lib.image.loader.cache.DiskCache under the readable name).
package d.d.a.i;

import java.io.File;

import lib.image.loader.cache.DiskCache;

public interface c_2 extends DiskCache {
    /** Bytes the cache holds. */
    long f();

    void clear();

    /** The cached file of uri, or null. */
    b a(String uri);

    interface b extends DiskCache.Entry {
        File v();

        @Override
        default File getFile() {
            return v();
        }
    }
}
