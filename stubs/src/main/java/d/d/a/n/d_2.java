// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.n.d_2: the downloader; puts
// each image into the disk cache, through a temporary file where a(String, int) names one.
package d.d.a.n;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import d.d.a.i.e_2;
import d.d.a.q.o;
import d.d.a.q.p;

public class d_2 {
    /** Finds the request's uri in the disk cache or downloads it there, retrying as the HTTP stack allows; null when it fails. */
    public p a(o request) {
        String url = request.uri();
        e_2 cache = request.configuration().d();
        c_2 stack = request.configuration().httpStack();
        if (cache.a(url) != null) {
            return new p(cache.a(url), false);
        }
        for (int retryCount = 0; ; retryCount++) {
            try {
                DiskLruCache.Editor editor = cache.edit(url);
                if (editor == null) {
                    return null;
                }
                try {
                    File tempFile = a(url, retryCount);
                    fetch(request, stack.open(url, retryCount), tempFile != null ? tempFile : editor.getFile(0));
                    if (tempFile != null) {
                        Files.copy(tempFile.toPath(), editor.getFile(0).toPath(), StandardCopyOption.REPLACE_EXISTING);
                        a(tempFile, url);
                    }
                    editor.commit();
                } finally {
                    editor.abortUnlessCommitted();
                }
                return new p(cache.a(url), true);
            } catch (IOException e) {
                if (request.isCanceled() || retryCount >= stack.maxRetryCount() || !stack.a(e)) {
                    return null;
                }
            }
        }
    }

    private static void fetch(o request, HttpURLConnection connection, File target) throws IOException {
        int total = connection.getContentLength();
        int completed = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            for (int read; (read = in.read(buffer)) != -1; ) {
                if (request.isCanceled()) {
                    throw new IOException("cancelled");
                }
                out.write(buffer, 0, read);
                completed += read;
                request.progress(total, completed);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Called after a temporary file was copied into the disk cache. */
    protected void a(File tempFile, String url) {
    }

    /** A temporary file to download attempt retryCount of url into, or null to write the cache entry directly. */
    protected File a(String url, int retryCount) {
        return null;
    }
}
