// Stands in for OkHttp 3's okhttp3.Callback (obfuscated f.k).
package f;

import java.io.IOException;

public interface k {
    void onFailure(j call, IOException e);

    void onResponse(j call, i0 response) throws IOException;
}
