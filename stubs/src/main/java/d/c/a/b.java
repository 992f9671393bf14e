// Plain stand-in for the analytics SDK under its obfuscated name d.c.a.b (its host can't be reached
// here): keeps what it is told and sends nothing.
package d.c.a;

import android.app.Application;

public class b {
    static Application application;
    static String appVersion;
    static String userId;
    static String channel;

    public static void c(String version) {
        appVersion = version;
    }

    public static void b(String uid) {
        userId = uid;
    }

    public static void a(String channelName) {
        channel = channelName;
    }

    /** The SDK's builder. */
    public static class a {
        boolean debug;
        int reportLevel;
        boolean enabled;

        public a b(boolean debug) {
            this.debug = debug;
            return this;
        }

        public a a(int reportLevel) {
            this.reportLevel = reportLevel;
            return this;
        }

        public a a(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public void a(Application app, String apiKey) {
            application = app;
        }
    }
}
