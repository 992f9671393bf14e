// Stand-in for AndPermission under its obfuscated name: a(activity) is with(activity), whose a() is
// runtime(); a(activity, denied) is hasAlwaysDeniedPermission. Hands the work to the served AndPermission.
package com.yanzhenjie.permission;

import android.app.Activity;

import com.yanzhenjie.permission.option.Option;
import com.yanzhenjie.permission.runtime.f_2;

import java.util.List;

public class b {
    private final Option option;

    private b(Option option) {
        this.option = option;
    }

    public static b a(Activity activity) {
        return new b(AndPermission.with(activity));
    }

    public static boolean a(Activity activity, List<String> deniedPermissions) {
        return AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions);
    }

    public f_2 a() {
        return new f_2(option.runtime());
    }
}
