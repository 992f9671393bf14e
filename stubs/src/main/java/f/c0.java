// Stands in for OkHttp 3's okhttp3.MultipartBody (obfuscated f.c0); c0.a is MultipartBody.Builder.
package f;

import okhttp3.MultipartBody;

/**
 * Exposes none of MultipartBody's type, boundary, size or parts accessors, and the builder has no
 * addPart.
 */
public class c0 extends h0.Real {
    /** FORM */
    public static final b0 f_4 = b0.of(MultipartBody.FORM);

    c0(MultipartBody body) {
        super(body);
    }

    public static class a {
        private final MultipartBody.Builder builder = new MultipartBody.Builder();

        /** setType */
        public a a(b0 type) {
            builder.setType(type.mediaType);
            return this;
        }

        /** addFormDataPart */
        public a a(String name, String value) {
            builder.addFormDataPart(name, value);
            return this;
        }

        /** addFormDataPart */
        public a a(String name, String filename, h0 body) {
            builder.addFormDataPart(name, filename, body.toReal());
            return this;
        }

        /** build */
        public c0 a() {
            return new c0(builder.build());
        }
    }
}
