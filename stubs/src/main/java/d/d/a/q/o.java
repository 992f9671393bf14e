// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.o: a
// request; downloads http(s) uris into the disk cache on the loader's threads, then hands on.
package d.d.a.q;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Priority;

import java.io.File;

import lib.image.loader.request.CancelCause;
import lib.image.loader.request.DownloadRequest;
import lib.image.loader.request.ErrorCause;

public class o extends DownloadRequest {
    protected final d.d.a.e_2 configuration;
    protected final String uri;
    protected final x listener;
    protected final Handler main = new Handler(Looper.getMainLooper());
    private k0 priority;
    private boolean sync;

    public o(d.d.a.e_2 configuration, String uri, x listener) {
        this.configuration = configuration;
        this.uri = uri;
        this.listener = listener != null ? listener : new x() {
        };
    }

    public void a(k0 priority) {
        this.priority = priority;
    }

    protected Priority priority() {
        return priority == null ? Priority.NORMAL : Priority.valueOf(((Enum<?>) priority).name());
    }

    public String uri() {
        return uri;
    }

    public d.d.a.e_2 configuration() {
        return configuration;
    }

    /** Downloads on the calling thread (unless it is the main thread) and calls back there. */
    public o sync() {
        sync = Looper.myLooper() != Looper.getMainLooper();
        return this;
    }

    /** Starts on the next turn of the main loop, so a priority set right after still applies. */
    public void start() {
        if (sync) {
            run();
        } else {
            main.post(this::run);
        }
    }

    private void run() {
        if (isCanceled()) {
            return;
        }
        listener.a();
        // A missing uri fails as the library does, instead of loading.
        if (uri == null || uri.isEmpty()) {
            failed(ErrorCause.URI_INVALID);
            return;
        }
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            loaded(configuration.k().model(uri), d.d.a.l.a.LOCAL, null);
            return;
        }
        Runnable download = () -> {
            p result = configuration.downloader().a(this);
            Runnable deliver = () -> {
                if (isCanceled()) {
                    return;
                }
                if (result == null || result.a() == null) {
                    failed(ErrorCause.DOWNLOAD_FAIL);
                } else {
                    loaded(result.a().v(), result.fromNetwork ? d.d.a.l.a.NETWORK : d.d.a.l.a.DISK_CACHE, result);
                }
            };
            if (sync) {
                deliver.run();
            } else {
                main.post(deliver);
            }
        };
        if (sync) {
            download.run();
        } else {
            configuration.executor().execute(download);
        }
    }

    /** Called from the download threads. */
    public void progress(int total, int completed) {
        main.post(() -> {
            if (!isCanceled()) {
                onProgress(total, completed);
            }
        });
    }

    protected void onProgress(int total, int completed) {
    }

    /** A download's result: the cached file, or a local file as it is. */
    protected void loaded(Object model, d.d.a.l.a from, p result) {
        if (result == null && model instanceof File) {
            result = new p(() -> (File) model, false);
        }
        if (result == null) {
            failed(ErrorCause.DOWNLOAD_FAIL);
            return;
        }
        finish();
        if (listener instanceof l) {
            ((l) listener).onResult(result);
            ((l) listener).onCompleted(result);
        }
    }

    protected void failed(ErrorCause cause) {
        finish();
        listener.a(cause);
        if (listener instanceof l) {
            ((l) listener).onError(cause);
        }
    }

    @Override
    protected void onCanceled(CancelCause cause) {
        listener.a(cause);
        if (listener instanceof l) {
            ((l) listener).onCanceled(cause);
        }
    }
}
