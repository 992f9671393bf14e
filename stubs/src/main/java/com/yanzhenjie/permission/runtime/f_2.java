// Stand-in for AndPermission's runtime PermissionRequest under its obfuscated name: a(permissions)
// picks the permissions, a() is setting() (the app's settings page), a(rationale), a(granted action), b(denied action); start() runs the served request.
package com.yanzhenjie.permission.runtime;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;
import com.yanzhenjie.permission.runtime.setting.SettingRequest;

import java.util.List;

public class f_2 {
    private final RuntimeOption option;
    private PermissionRequest request;

    public f_2(RuntimeOption option) {
        this.option = option;
    }

    public SettingRequest a() {
        return option.setting();
    }

    public f_2 a(String... permissions) {
        request = option.permission(permissions);
        return this;
    }

    public f_2 a(Rationale<List<String>> rationale) {
        request.rationale(rationale);
        return this;
    }

    public f_2 a(Action<List<String>> granted) {
        request.onGranted(granted);
        return this;
    }

    public f_2 b(Action<List<String>> denied) {
        request.onDenied(denied);
        return this;
    }

    public void start() {
        request.start();
    }
}
