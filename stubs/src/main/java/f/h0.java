// Stands in for OkHttp 3's okhttp3.RequestBody (obfuscated f.h0); subclasses are carried in a real
// RequestBody that writes through them.
package f;

import java.io.File;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Only String and File contents can be created here. RequestBody's byte array and ByteString
 * factories have no counterpart.
 */
public abstract class h0 {

    public static h0 create(b0 contentType, String content) {
        return new Real(RequestBody.create(b0.real(contentType), content));
    }

    public static h0 create(b0 contentType, File file) {
        return new Real(RequestBody.create(b0.real(contentType), file));
    }

    public abstract b0 contentType();

    public long contentLength() throws IOException {
        return -1;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;

    RequestBody toReal() {
        return new Carrier(this);
    }

    static h0 of(RequestBody body) {
        if (body == null) {
            return null;
        } else if (body instanceof Carrier) {
            return ((Carrier) body).body;
        } else if (body instanceof FormBody) {
            return new w((FormBody) body);
        } else if (body instanceof MultipartBody) {
            return new c0((MultipartBody) body);
        }
        return new Real(body);
    }

    /** A real body seen under this name. */
    static class Real extends h0 {
        final RequestBody body;

        Real(RequestBody body) {
            this.body = body;
        }

        @Override
        public b0 contentType() {
            return b0.of(body.contentType());
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            body.writeTo(sink);
        }

        @Override
        RequestBody toReal() {
            return body;
        }
    }

    /**
     * Only contentType, contentLength and writeTo reach the wrapped h0. Any other RequestBody
     * method keeps RequestBody's default.
     */
    private static final class Carrier extends RequestBody {
        final h0 body;

        Carrier(h0 body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return b0.real(body.contentType());
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            body.writeTo(sink);
        }
    }
}
