// Stands in for OkHttp 3's okhttp3.HttpUrl (obfuscated f.z); z.a is HttpUrl.Builder.
package f;

import okhttp3.HttpUrl;

/**
 * Its own toString is Object's, so c gives the URL text. There is no parse as on HttpUrl.
 */
public class z {
    final HttpUrl url;

    z(HttpUrl url) {
        this.url = url;
    }

    /** host */
    public String g() {
        return url.host();
    }

    /** querySize */
    public int m() {
        return url.querySize();
    }

    /** queryParameterName */
    public String a(int index) {
        return url.queryParameterName(index);
    }

    /** queryParameterValue */
    public String b(int index) {
        return url.queryParameterValue(index);
    }

    /** newBuilder */
    public a i() {
        return new a(url.newBuilder());
    }

    /** toString */
    public String c() {
        return url.toString();
    }

    /**
     * Only adds query parameters. HttpUrl.Builder's set and remove calls have no counterpart.
     */
    public static class a {
        private final HttpUrl.Builder builder;

        a(HttpUrl.Builder builder) {
            this.builder = builder;
        }

        /** addQueryParameter */
        public a b(String name, String value) {
            builder.addQueryParameter(name, value);
            return this;
        }

        /** build */
        public z a() {
            return new z(builder.build());
        }
    }
}
