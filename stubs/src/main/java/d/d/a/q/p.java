// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.p: a download's result,
// the disk-cache entry of the file (DownloadResult under the readable name).
package d.d.a.q;

import d.d.a.i.c_2;
import lib.image.loader.request.DownloadResult;

public class p extends DownloadResult {
    private final c_2.b entry;
    /** Whether the file was fetched now rather than found in the disk cache. */
    public final boolean fromNetwork;

    public p(c_2.b entry, boolean fromNetwork) {
        this.entry = entry;
        this.fromNetwork = fromNetwork;
    }

    public c_2.b a() {
        return entry;
    }

    @Override
    public c_2.b getDiskCacheEntry() {
        return entry;
    }
}
