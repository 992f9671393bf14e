// Stands in for OkHttp 3's okhttp3.Request (obfuscated f.g0); g0.a is Request.Builder.
package f;

import okhttp3.Request;

/**
 * Exposes no header reading or tag, unlike Request. Only url, method, body and newBuilder are
 * offered.
 */
public class g0 {
    final Request request;

    g0(Request request) {
        this.request = request;
    }

    /** newBuilder */
    public a f() {
        return new a(request.newBuilder());
    }

    /** body */
    public h0 a() {
        return h0.of(request.body());
    }

    /** url */
    public z g() {
        return new z(request.url());
    }

    /** method */
    public String e() {
        return request.method();
    }

    public static class a {
        private final Request.Builder builder;

        public a() {
            this(new Request.Builder());
        }

        a(Request.Builder builder) {
            this.builder = builder;
        }

        /** get */
        public a d() {
            builder.get();
            return this;
        }

        /** post */
        public a b(h0 body) {
            builder.post(body.toReal());
            return this;
        }

        /** put */
        public a c(h0 body) {
            builder.put(body.toReal());
            return this;
        }

        /** delete */
        public a a(h0 body) {
            // A null body throws NullPointerException in toReal, though OkHttp's delete accepts
            // null.
            builder.delete(body.toReal());
            return this;
        }

        /** url */
        public a b(String url) {
            builder.url(url);
            return this;
        }

        /** url */
        public a a(z url) {
            builder.url(url.url);
            return this;
        }

        /** header */
        public a a(String name, String value) {
            builder.header(name, value);
            return this;
        }

        /** removeHeader */
        public a a(String name) {
            builder.removeHeader(name);
            return this;
        }

        /** build */
        public g0 a() {
            return new g0(builder.build());
        }
    }
}
