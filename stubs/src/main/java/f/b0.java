// Stands in for OkHttp 3's okhttp3.MediaType (obfuscated f.b0).
package f;

import okhttp3.MediaType;

/**
 * toString is not forwarded, so it does not give the media type text as MediaType's does.
 */
public class b0 {
    final MediaType mediaType;

    private b0(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** parse */
    public static b0 b(String string) {
        return of(MediaType.parse(string));
    }

    static b0 of(MediaType mediaType) {
        return mediaType == null ? null : new b0(mediaType);
    }

    static MediaType real(b0 type) {
        return type == null ? null : type.mediaType;
    }
}
