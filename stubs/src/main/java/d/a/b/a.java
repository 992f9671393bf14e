// Stands in for the HTTP-DNS SDK's entry class (obfuscated d.a.b.a), a host these machines lack:
// settings are taken and nothing is resolved, so requests use the system resolver.
package d.a.b;

import android.content.Context;

public class a {
    private static final a config = new a();

    public static void a(Context context, String accountId) {
    }

    public static void b(boolean enabled) {
    }

    public static void c(boolean enabled) {
    }

    public static void d(boolean enabled) {
    }

    public static void e(boolean enabled) {
    }

    public static void b(int value) {
    }

    public static void c(int value) {
    }

    public static void c(String scheme) {
    }

    /** The SDK's settings object. */
    public static a e() {
        return config;
    }

    public void a(int value) {
    }

    public void a(String id, String[] hosts) {
    }
}
