// Stands in for OkHttp 3's okhttp3.Headers (obfuscated f.y).
package f;

import okhttp3.Headers;

/**
 * Only get is offered, unlike Headers.
 */
public class y {
    private final Headers headers;

    y(Headers headers) {
        this.headers = headers;
    }

    /** get */
    public String a(String name) {
        return headers.get(name);
    }
}
