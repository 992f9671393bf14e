// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.n.c_2: the HTTP stack
// (HttpURLConnection), with a retry count and a rule for the URL of each retry.
package d.d.a.n;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.function.BiFunction;

public class c_2 {
    private int maxRetryCount;
    private BiFunction<String, Integer, String> retryUrl = (url, retryCount) -> url;

    /** Called on each connection before it is opened. */
    protected void a(String url, HttpURLConnection connection) {
        connection.setConnectTimeout(7000);
        connection.setReadTimeout(7000);
    }

    /** Whether a download that failed with e may be tried again. */
    public boolean a(Throwable e) {
        return e instanceof SocketTimeoutException;
    }

    public c_2 b(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
        return this;
    }

    public c_2 a(BiFunction<String, Integer, String> retryUrl) {
        this.retryUrl = retryUrl;
        return this;
    }

    public int maxRetryCount() {
        return maxRetryCount;
    }

    /** An open connection answering 200 for the given attempt (0 is the first). */
    public HttpURLConnection open(String url, int retryCount) throws IOException {
        String attemptUrl = retryCount == 0 ? url : retryUrl.apply(url, retryCount);
        HttpURLConnection connection = (HttpURLConnection) new URL(attemptUrl).openConnection();
        a(attemptUrl, connection);
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + attemptUrl);
        }
        return connection;
    }
}
