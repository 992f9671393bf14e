// Stands in for OkHttp 3's okhttp3.OkHttpClient (obfuscated f.d0); holds a real client for Retrofit.
package f;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * Offers no newBuilder, so a built d0 cannot be copied with changes the way OkHttpClient allows.
 */
public class d0 {

    public final OkHttpClient client;

    d0(OkHttpClient client) {
        this.client = client;
    }

    /** newCall */
    public j a(g0 request) {
        return new j(client.newCall(request.request));
    }

    /** OkHttpClient.Builder */
    public static class b {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** connectTimeout */
        public b a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** readTimeout */
        public b b(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** writeTimeout */
        public b c(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        /** followRedirects */
        public b a(boolean follow) {
            builder.followRedirects(follow);
            return this;
        }

        /** followSslRedirects */
        public b b(boolean follow) {
            builder.followSslRedirects(follow);
            return this;
        }

        /** retryOnConnectionFailure */
        public b c(boolean retry) {
            builder.retryOnConnectionFailure(retry);
            return this;
        }

        /** protocols */
        public b a(List<e0> protocols) {
            List<Protocol> real = new ArrayList<>();
            for (e0 protocol : protocols) {
                real.add(protocol.protocol);
            }
            builder.protocols(real);
            return this;
        }

        /** connectionPool */
        public b a(o pool) {
            builder.connectionPool(pool.pool);
            return this;
        }

        /** addInterceptor */
        public b a(a0 interceptor) {
            builder.addInterceptor(chain -> interceptor.intercept(new Chain(chain)).response);
            return this;
        }

        /** build */
        public d0 a() {
            return new d0(builder.build());
        }
    }

    private static final class Chain implements a0.a {
        private final okhttp3.Interceptor.Chain chain;

        Chain(okhttp3.Interceptor.Chain chain) {
            this.chain = chain;
        }

        @Override
        public g0 request() {
            return new g0(chain.request());
        }

        @Override
        public i0 a(g0 request) throws java.io.IOException {
            return new i0(chain.proceed(request.request));
        }
    }
}
