// Stands in for OkHttp 3's okhttp3.Protocol (obfuscated f.e0).
package f;

import okhttp3.Protocol;

/**
 * Only two of OkHttp's Protocol constants exist here. HTTP_1_0 and the others have no counterpart.
 */
public enum e0 {
    HTTP_1_1(Protocol.HTTP_1_1),
    HTTP_2(Protocol.HTTP_2);

    final Protocol protocol;

    e0(Protocol protocol) {
        this.protocol = protocol;
    }
}
