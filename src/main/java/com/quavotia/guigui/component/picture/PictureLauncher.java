/*
 * Opens the picture screens with a PictureConfig and hands back the chosen media. Both launch
 * methods store the config in the intent under "function_config", the key PictureBaseActivity
 * reads. Both choose the camera screen or the grid screen by getMinSelectNum. launch returns
 * results through onActivityResult with a request code, and callers decode them with getResult.
 * launchWithListener goes through ActivityResultHelper and ActivityResultForwarder, which call a
 * PictureResultListener on the main thread.
 */
package com.quavotia.guigui.component.picture;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.quavotia.guigui.base.BaseActivity;
import com.quavotia.guigui.component.activity.ActivityResultHelper;
import com.quavotia.guigui.component.picture.model.PictureConfig;
import com.quavotia.guigui.component.picture.model.PictureMedia;
import com.quavotia.guigui.utils.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class PictureLauncher {


    /**
     * 执行图片选择功能
     * @param activity 上下文
     * @param config 定义选择行为配置
     * @param requestCode requestCode
     */
    public static void launch(BaseActivity activity, PictureConfig config, int requestCode) {
        if (config == null) {
            config = new PictureConfig.Builder().build();
        }

        // A minimum of 3 opens the camera screen directly with no transition. Any other value
        // opens the grid with an enter-from-below animation.
        if (config.getMinSelectNum() == 3) {
            Intent intent = new Intent(activity, PictureCameraActivity.class);
            intent.putExtra("function_config", config);
            activity.startActivityForResult(intent,requestCode);
            activity.clearTransition();
        } else {
            Intent intent = new Intent(activity, PictureImageGridActivity.class);
            intent.putExtra("function_config", config);
            activity.startActivityForResult(intent,requestCode);
            activity.animateEnterFromDown();
        }
    }




    public static void launchWithListener(BaseActivity activity,PictureConfig config, PictureResultListener listener) {

        if (config == null) {
            config = new PictureConfig.Builder().build();
        }

        if (config.getMinSelectNum() == 3) {
            Intent intent = new Intent(activity, PictureCameraActivity.class);
            intent.putExtra("function_config", config);
            // No request code is used here; the helper delivers the result to the forwarder.
            ActivityResultHelper.with(activity).startForResult(intent,new ActivityResultForwarder(listener));
            activity.clearTransition();
        } else {
            Intent intent = new Intent(activity, PictureImageGridActivity.class);
            intent.putExtra("function_config", config);
            ActivityResultHelper.with(activity).startForResult(intent,new ActivityResultForwarder(listener));
            activity.animateEnterFromDown();
        }
    }


    /**
     * Never returns null. An intent without a "result" list yields an empty list, so callers can
     * iterate over it directly.
     */
    public static List<PictureMedia> getResult(Intent data) {
        ArrayList<PictureMedia> result = data.getParcelableArrayListExtra("result");
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * 结果返回
     */
    public abstract static class PictureResultListener {

        /**
         * Receives the result code of any return other than RESULT_OK. It does nothing unless
         * overridden.
         */
        public void onResultFailed(int resultCode) {

        }

        /**
         * 返回图片列表
         * @param result
         */
        public abstract void onResult(@NonNull List<PictureMedia> result);

    }



    private static class ActivityResultForwarder implements ActivityResultHelper.ActivityResultListener {

        PictureResultListener listener;

        public ActivityResultForwarder(PictureResultListener listener) {
            this.listener = listener;
        }


        @Override
        public void onActivityResult(int resultCode, Intent data) {
            // Posted to the main thread, so listeners can update views. A null listener drops the
            // result.
            TaskRunner.runOnMain(() -> {
                if (listener != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        listener.onResult(getResult(data));
                    } else {
                        listener.onResultFailed(resultCode);
                    }
                }
            });
        }
    }

}
