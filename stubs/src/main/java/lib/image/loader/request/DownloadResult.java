// Stand-in for the image library (Sketch-like, not served) under its readable name lib.image.loader.request.DownloadResult.
package lib.image.loader.request;

import lib.image.loader.cache.DiskCache;

public abstract class DownloadResult {
    public abstract DiskCache.Entry getDiskCacheEntry();
}
