// Stand-in for the device-name lookup (com.jaredrummler android-device-names) under its obfuscated name
// d.g.a.a.b, handing on to the served DeviceName.
package d.g.a.a;

import android.content.Context;

import com.jaredrummler.android.device.DeviceName;

public class b {
    private final DeviceName.Request request;

    private b(DeviceName.Request request) {
        this.request = request;
    }

    public static b a(Context context) {
        return new b(DeviceName.with(context));
    }

    public void a(b_2 callback) {
        request.request(callback);
    }

    public interface b_2 extends DeviceName.Callback {
        void a(c_2 info, Exception error);

        @Override
        default void onFinished(DeviceName.DeviceInfo info, Exception error) {
            a(info == null ? null : new c_2(info), error);
        }
    }

    /** The device's market name (d_4) and name (a()). */
    public static class c_2 {
        /**
         * Only the market name and the name are exposed here, while the library's DeviceInfo also
         * carries the manufacturer, codename and model.
         */
        public final String d_4;
        private final DeviceName.DeviceInfo info;

        c_2(DeviceName.DeviceInfo info) {
            this.info = info;
            this.d_4 = info.marketName;
        }

        public String a() {
            return info.getName();
        }
    }
}
