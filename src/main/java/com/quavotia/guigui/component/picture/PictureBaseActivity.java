/*
 * Base for the picture screens. On start it loads a PictureConfig, takes the preselected media
 * from it and picks the numbered checkbox style. It saves the config so a recreated screen can
 * read it back. requestPermissions asks for camera and storage access at runtime and sends the
 * outcome to hooks that subclasses can override.
 */
package com.quavotia.guigui.component.picture;

import android.os.Bundle;

import com.quavotia.guigui.R;
import com.quavotia.guigui.base.BaseActivity;
import com.quavotia.guigui.component.picture.model.PictureConfig;
import com.quavotia.guigui.component.picture.model.PictureMedia;
import com.quavotia.guigui.component.utils.ScreenUtils;
import com.quavotia.guigui.toast.Toaster;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

public abstract class PictureBaseActivity extends BaseActivity {
    protected PictureConfig config;
    protected List<PictureMedia> selectedList = new ArrayList<>();
    /**
     * Set only when the config enables rotation; otherwise it stays 0.
     */
    protected int checkedDrawable;//选择圆圈样式




    //权限授予后调用，子类按需覆盖
    protected void onPermissionCancel() {
    }


    protected void onPermissionDenied() {
        Toaster.showError("需要相机和图片读取才能拍照！");
    }

    //权限被永久拒绝时调用
    protected void checkLoginOrRedirect() {
        Toaster.showError("需要相机和图片读取才能拍照！");
    }

    /**
     * Requests camera, read-storage and write-storage permission together. The rationale dialog
     * receives the executor, so the user's choice continues or cancels the request. A grant calls
     * onPermissionCancel, a permanent denial calls checkLoginOrRedirect, and any other denial
     * calls onPermissionDenied. Nothing is asked until start() runs.
     */
    public void requestPermissions() {
        /*
         * 检查是否有相机和读写权限,没有即时弹窗申请
         */
        PermissionRequest request = AndPermission.with(PictureBaseActivity.this)
                .runtime()
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE");
        //权限已经申请过了
        request.rationale((context, data, executor) -> ScreenUtils.showConfirmDialog(PictureBaseActivity.this,
                "需要相机和照片读取权限权限",
                executor));
        request.onDenied(data -> {
            if (AndPermission.hasAlwaysDeniedPermission(PictureBaseActivity.this, data)) {
                //权限被永久拒绝
                checkLoginOrRedirect();
            } else {
                //相机与存储权限被禁止
                onPermissionDenied();
            }
        });
        request.onGranted(data -> onPermissionCancel());
        request.start();
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }


    @Override
    protected void onInitialize(Bundle state) {
        super.onInitialize(state);

        // The intent extra wins. Saved state is read only when the intent has no config, and a
        // default config is built only when there is no saved state either.
        config = getIntent().getParcelableExtra("function_config");
        if (config == null) {
            if (state != null) {
                config = state.getParcelable("function_config");
            } else {
                config = new PictureConfig.Builder().build();
            }
        }

        selectedList = config.getSelectedMedias();

        if (config.isEnableRotate()) {//样式
            checkedDrawable = R.drawable.checkbox_num_selector;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("function_config", config);
    }
}
