// Stands in for OkHttp 3's okhttp3.Interceptor (obfuscated f.a0); a0.a is Interceptor.Chain.
package f;

import java.io.IOException;

public interface a0 {

    i0 intercept(a a) throws IOException;

    /**
     * Offers only request and proceed, none of OkHttp's Chain connection or timeout methods.
     */
    interface a {
        g0 request();

        /** proceed */
        i0 a(g0 request) throws IOException;
    }
}
