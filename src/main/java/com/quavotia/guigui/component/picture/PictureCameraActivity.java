/*
 * Launches the system camera directly, with no media grid, and hands the captured file back to the
 * caller. initData only requests permissions, and onPermissionCancel then starts photo or video
 * capture according to the configured media type. A capture result with request code 99 goes to
 * handleCaptureResult. That method sends an image to cropping (request code 100), to asynchronous
 * compression, or straight back, and every successful path ends in returnResult. The output path
 * in capturedFilePath is the only state carried between launching the camera and reading its
 * result, so it is saved and restored across recreation.
 */
package com.quavotia.guigui.component.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.WindowManager;

import com.quavotia.guigui.App;
import com.quavotia.guigui.component.picture.compress.PictureCompressor;
import com.quavotia.guigui.component.picture.compress.PictureCropImageActivity;
import com.quavotia.guigui.component.picture.model.PictureMedia;
import com.quavotia.guigui.component.utils.BaseFileProvider;
import com.quavotia.guigui.component.utils.ScreenUtils;
import com.quavotia.guigui.cache.CacheFiles;
import com.quavotia.guigui.toast.Toaster;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 相机专用Activity
 * <p>
 * 直接启动系统相机进行拍照/录像，完成后返回结果或进入裁剪/压缩流程。
 * 不显示图片网格列表，仅处理权限请求和相机调用。
 * </p>
 */
public class PictureCameraActivity extends PictureBaseActivity {

    // 拍照/录像后保存到文件系统的路径
    private String capturedFilePath;

    @Override
    protected void onPermissionDenied() {
        ScreenUtils.showPermissionDialog(this, "需要相机权限才能拍照，去设置一下？", true);
    }

    @Override
    protected void checkLoginOrRedirect() {
        super.checkLoginOrRedirect();
        // After the base handling runs, this screen closes itself with no transition animation.
        finish();
        clearTransition();
    }

    @Override
    public void onPermissionCancel() {
        // 媒体类型 1 为图片，2 为视频
        switch (config.getMediaType()) {
            // Media types other than 1 and 2 match no case and start no capture.
            case 1:
                openImageCapture();
                break;
            case 2:
                openVideoCapture();
                break;
        }
    }

    /**
     * 调用系统相机拍照
     */
    public void openImageCapture() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            // The output file is created before launch and its path is remembered, because the
            // result intent is never read for a location; this path is the only link to what the
            // camera wrote.
            File mediaFile = CacheFiles.createMediaFile(this, "", config.getMediaType());
            capturedFilePath = mediaFile.getAbsolutePath();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Grants the camera app read and write access to the provider URI so it can write
                // into the cache file.
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, BaseFileProvider.getUriForFile(this, mediaFile));
            // Request code 99 is the one onActivityResult routes to handleCaptureResult.
            startActivityForResult(captureIntent, 99);
        } else {
            // With no camera app available, the error toast is delayed by 200 ms and the screen
            // closes, since it has nothing else to show.
            Toaster.showErrorAfter("相机启动失败", 200L);
            finish();
            clearTransition();
        }
    }

    /**
     * 调用系统相机录像
     */
    public void openVideoCapture() {
        Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            File mediaFile = CacheFiles.createMediaFile(this, "", config.getMediaType());
            capturedFilePath = mediaFile.getAbsolutePath();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, BaseFileProvider.getUriForFile(this, mediaFile));
            // The recording length limit and quality level come from the config.
            captureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, config.getMaxVideoDuration());
            captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, config.getVideoQuality());
            startActivityForResult(captureIntent, 99);
        }
    }

    /**
     * 返回单个媒体结果
     */
    public void returnSingleMedia(PictureMedia media) {
        List<PictureMedia> resultList = new ArrayList<>();
        // A null media gives an empty list, which is still returned with RESULT_OK.
        if (media != null) {
            resultList.add(media);
        }
        returnResult(resultList);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestPermissions();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path is kept because this activity may be recreated while the camera app is in
        // front; onRestoreInstanceState only overwrites it with a non-null saved value.
        outState.putString("capturedFilePath", capturedFilePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String savedPath = savedInstanceState.getString("capturedFilePath");
        if (savedPath != null) {
            capturedFilePath = savedPath;
        }
    }

    /**
     * 将结果返回给调用方
     */
    public void returnResult(List<PictureMedia> resultList) {
        ArrayList<PictureMedia> pictureMedias = new ArrayList<PictureMedia>();
        for (PictureMedia mc : resultList) {
            pictureMedias.add(mc);
        }
        // The launching intent is reused as the result, carrying the list under the key "result".
        Intent intent = getIntent();
        intent.putParcelableArrayListExtra("result", pictureMedias);
        setResult(Activity.RESULT_OK, intent);
        finish();
        animateExitDown();
    }

    @Override
    public void onExit() {
        super.onExit();
        clearTransition();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK closes the screen; an OK result with an unknown request
        // code backs out.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 99) {
                handleCaptureResult();
            } else if (requestCode == 100) {
                handleCropResult(intent);
            } else {
                onBackPressed();
            }
        } else {
            finish();
            clearTransition();
        }
    }

    /**
     * 处理相机拍照/录像结果
     */
    private void handleCaptureResult() {
        File capturedFile = new File(capturedFilePath);
        // The media scanner broadcast lets other apps' galleries see the new file.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(capturedFile)));
        PictureMedia media = new PictureMedia(capturedFilePath, config.getMediaType());
        // Cropping takes precedence over compression, and both apply only to images (type 1); a
        // video is always returned unchanged.
        if (config.isEnableCrop() && config.getMediaType() == 1) {
            cropThenReturn(media);
        } else if (config.isCompressEnabled() && config.getMediaType() == 1) {
            List<PictureMedia> mediaList = new ArrayList<PictureMedia>();
            mediaList.add(media);
            compressThenReturn(mediaList);
        } else {
            List<PictureMedia> mediaList = new ArrayList<PictureMedia>();
            mediaList.add(media);
            returnResult(mediaList);
        }
    }

    /**
     * 处理裁剪结果
     */
    private void handleCropResult(Intent intent) {
        if (intent == null) {
            return;
        }
        String originalPath = intent.getStringExtra("path");
        String compressPath = intent.getStringExtra("resultPath");
        // Both extras must be present: the original path identifies the media and the crop output
        // is stored as its compress path.
        if (originalPath != null && compressPath != null) {
            PictureMedia media = new PictureMedia(originalPath, config.getMediaType());
            media.setCompressPath(compressPath);
            returnSingleMedia(media);
        } else {
            Toaster.showError("图片裁切失败！");
        }
    }

    protected void cropThenReturn(PictureMedia media) {
        // A media that already has a compress path is treated as done and returned without
        // cropping again.
        if (media.getCompressPath() != null) {
            returnSingleMedia(media);
            return;
        }

        Intent intent = new Intent(App.instance, PictureCropImageActivity.class);
        intent.putExtra("path", media.getPath());
        int targetSize = config.getCropMode();
        // The output path is hashed from the source path with a suffix that carries the crop mode;
        // for example, mode 1 gives a name ending in "_camera_crop_1.jpg", so different modes
        // never share a file.
        intent.putExtra("resultPath", CacheFiles.getHashedFilePath(this, media.getPath(), "_camera_crop_" + targetSize + ".jpg"));
        intent.putExtra("targetSize", targetSize);
        startActivityForResult(intent, 100);
        animateEnterFromRight();
    }

    /**
     * 压缩选中的图片并返回结果
     */
    private void compressThenReturn(List<PictureMedia> mediaList) {
        if (mediaList == null || mediaList.size() == 0) {
            return;
        }
        // The loading dialog stays up until the compression callback has returned the results.
        showLoadingDialog(false);
        PictureCompressor.compressAsync(
                new PictureCompressor.CompressOptions(mediaList, config.getCropWidth(), config.getCropHeight(), config.getQuality()),
                (results) -> {
                    returnResult(results);
                    dismissLoadingDialog();
                });
    }

    @Override
    protected int getLayoutId() {
        // Fullscreen flags are applied as a side effect here; -1 is returned instead of a layout
        // resource, and initView is empty to match.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return -1;
    }
}
