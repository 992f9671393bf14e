// Stands in for OkHttp 3's okhttp3.ConnectionPool (obfuscated f.o).
package f;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

public class o {
    final ConnectionPool pool;

    /**
     * There is no no-argument constructor, unlike ConnectionPool.
     */
    public o(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
        pool = new ConnectionPool(maxIdleConnections, keepAliveDuration, timeUnit);
    }
}
