// Stands in for OkHttp 3's okhttp3.Call (obfuscated f.j).
package f;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Offers no cancel, clone or isExecuted, unlike Call.
 */
public class j {
    private final Call call;

    j(Call call) {
        this.call = call;
    }

    public i0 execute() throws IOException {
        return new i0(call.execute());
    }

    /** enqueue */
    public void a(k callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call real, IOException e) {
                callback.onFailure(j.this, e);
            }

            @Override
            public void onResponse(Call real, Response response) throws IOException {
                callback.onResponse(j.this, new i0(response));
            }
        });
    }
}
