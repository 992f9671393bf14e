// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.h0: the download thread
// pool.
package d.d.a.q;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class h0 extends ThreadPoolExecutor {
    public h0(int coreThreads, int maxThreads) {
        super(coreThreads, maxThreads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }
}
