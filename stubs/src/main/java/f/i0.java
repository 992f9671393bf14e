// Stands in for OkHttp 3's okhttp3.Response (obfuscated f.i0).
package f;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Offers no code or message, unlike Response.
 */
public class i0 {
    final Response response;

    i0(Response response) {
        this.response = response;
    }

    /** body */
    public ResponseBody a() {
        return response.body();
    }

    /** headers */
    public y e() {
        return new y(response.headers());
    }

    /** isSuccessful */
    public boolean f() {
        return response.isSuccessful();
    }

    /** header */
    public String a(String name) {
        return response.header(name);
    }
}
