// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.i.e_2: an LRU disk cache,
// handing on to Glide's DiskLruCache.
package d.d.a.i;

import android.content.Context;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.util.Util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class e_2 implements c_2 {
    private final File dir;
    private final int appVersion;
    private final int maxSize;
    private DiskLruCache cache;

    public e_2(Context context, lib.image.loader.Configuration configuration, int appVersion, int maxSize) {
        File parent = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // one folder per version: the app's cache replaces the loader's first one while images load,
        // and a shared folder would be wiped by the version check under those loads
        this.dir = new File(parent, "image-" + appVersion);
        this.appVersion = appVersion;
        this.maxSize = maxSize;
    }

    private synchronized DiskLruCache cache() throws IOException {
        if (cache == null || cache.isClosed()) {
            cache = DiskLruCache.open(dir, appVersion, 1, maxSize);
        }
        return cache;
    }

    private static String key(String uri) {
        try {
            return Util.sha256BytesToHex(MessageDigest.getInstance("SHA-256").digest(uri.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public long f() {
        try {
            return cache().size();
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    public synchronized void clear() {
        try {
            cache().delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public b a(String uri) {
        try {
            DiskLruCache.Value value = cache().get(key(uri));
            if (value == null) {
                return null;
            }
            File file = value.getFile(0);
            return () -> file;
        } catch (IOException e) {
            return null;
        }
    }

    /** Opens an entry for writing the download of uri; commit it, or abort it on failure. */
    public DiskLruCache.Editor edit(String uri) throws IOException {
        return cache().edit(key(uri));
    }
}
