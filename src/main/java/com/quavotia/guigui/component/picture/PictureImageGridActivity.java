/*
 * Shows the device's media as a grid grouped into folders, lets the user pick items, and returns
 * the selection to the caller. initView wires the views, sets up the storage permission request
 * whose callback runs loadFolders, seeds folderList from FolderCache and builds the adapter over
 * the inherited selectedList. The background folder scan replaces folderList, and
 * updateFolderDisplay shows whichever folder currentFolderName names, falling back to the first
 * one. Selection changes come from the adapter callbacks and from RxBus events. Request codes tie
 * the round trips together: 99 is camera, 100 is crop and 101 is preview. All exits go through
 * returnResult.
 */
package com.quavotia.guigui.component.picture;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.qmuiteam.qmui.util.j;
import com.quavotia.guigui.App;
import com.quavotia.guigui.R;
import com.quavotia.guigui.component.picture.adapter.PictureGridAdapter;
import com.quavotia.guigui.component.picture.compress.PictureCompressor;
import com.quavotia.guigui.component.picture.compress.PictureCropImageActivity;
import com.quavotia.guigui.component.picture.data.FolderCache;
import com.quavotia.guigui.component.picture.data.FolderLoadTask;
import com.quavotia.guigui.component.picture.data.MediaSelectEvent;
import com.quavotia.guigui.component.picture.model.MediaFolder;
import com.quavotia.guigui.component.picture.model.PictureMedia;
import com.quavotia.guigui.component.recyclerview.sticky.StickyHeadHolder;
import com.quavotia.guigui.component.recyclerview.sticky.StickyItemDecoration;
import com.quavotia.guigui.component.utils.BaseFileProvider;
import com.quavotia.guigui.component.utils.ScreenUtils;
import com.quavotia.guigui.cache.CacheFiles;
import com.quavotia.guigui.toast.Toaster;
import com.quavotia.guigui.utils.AppInfo;
import com.quavotia.guigui.utils.RxBus;
import com.quavotia.guigui.utils.ViewUtils2;
import com.yanzhenjie.permission.runtime.f_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 图片列表Activity
 */
public class PictureImageGridActivity extends PictureBaseActivity implements View.OnClickListener,
        PictureGridAdapter.PictureSelectListener,
        AlbumPopupWindow.OnAlbumSelectListener {

    /**
     * RecyclerView
     */
    private RecyclerView recyclerView;

    /**
     * 底部预览、选择区域
     */
    private RelativeLayout bottomLayout;

    /**
     * 标题文字
     */
    private TextView titleText;

    /**
     * 确定按钮
     */
    private TextView okText;

    /**
     * 确定按钮布局
     */
    private View okLayout;

    /**
     * 预览布局
     */
    private View previewLayout;

    /**
     * 已选数量文字
     */
    private TextView imageNumText;

    /**
     * 下拉/收起箭头
     */
    private View arrowView;

    /**
     * 图片列表适配器
     */
    private PictureGridAdapter pictureAdapter;

    /**
     * 相机拍摄文件路径
     */
    private String cameraPath;
    /**
     * 文件夹加载任务
     */
    private FolderLoadTask loadTask;
    /**
     * 图片文件夹数据列表
     */
    private List<MediaFolder> folderList = new ArrayList<>();

    /**
     * 当前选中的文件夹名称
     */
    private String currentFolderName;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_image_grid;
    }

    @Override
    protected boolean usesAutoStatusBar() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Nothing is loaded here; the folder scan starts from the storage-permission callback set up
     * in initView.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "CameraPath" is read back in initView, so a capture started before recreation
        // can still be resolved in handleCameraResult.
        outState.putString("CameraPath", cameraPath);
    }

    /**
     * Called from onDestroy. It clears the shared folder cache, then cancels the scan only if it
     * is still running and not already cancelled; cancel(true) may interrupt its worker thread.
     */
    protected void cancelPendingTasks() {
        FolderCache.getInstance().clear();
        if (loadTask != null && (loadTask.getStatus() != AsyncTask.Status.FINISHED && !loadTask.isCancelled())) {
            loadTask.cancel(true);
        }
    }

    /**
     * 确认选择：图片类型且开启压缩时先压缩，否则直接返回已选媒体
     */
    protected void confirmSelection() {
        List<PictureMedia> selectedList = pictureAdapter.getSelectedList();
        // Compression is used only for images (type 1); videos, or images with compression off,
        // are returned as selected.
        if (config.isCompressEnabled() && config.getMediaType() == 1) {
            compressThenReturn(selectedList);
        } else {
            returnResult(selectedList);
        }
    }

    /**
     * 获取文件夹列表
     */
    @SuppressLint("StaticFieldLeak")
    protected void loadFolders() {
        // If a scan is already in progress and not cancelled, this call does nothing, so repeated
        // permission callbacks never start parallel scans.
        if (loadTask != null && (loadTask.getStatus() != AsyncTask.Status.FINISHED && !loadTask.isCancelled())) {
            return;
        }
        showLoading();
        loadTask = new FolderLoadTask(this, config.getMediaType(), config.getSortOrder()) {
            @Override
            protected void onPostExecute(ArrayList<MediaFolder> result) {
                // onPostExecute runs on the main thread. A null or empty result keeps the current
                // folders and cache untouched, but the loading dialog is dismissed either way.
                super.onPostExecute(result);
                if (result != null && result.size() > 0) {
                    folderList = result;
                    updateFolderDisplay();
                    FolderCache.getInstance().saveFolders(result);
                }
                dismissLoadingDialog();
            }
        };
        // The thread pool executor lets the scan run without queueing behind other AsyncTasks on
        // the default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onPermissionCancel() {
        // 媒体类型 1 为图片，2 为视频
        switch (config.getMediaType()) {
            // Same dispatch as for a camera tap: type 1 photographs, type 2 records, and other
            // types do nothing.
            case 1:
                openImageCapture();
                break;
            case 2:
                openVideoCapture();
                break;
        }
    }

    /**
     * 相机 - 拍照
     */
    public void openImageCapture() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles the intent, nothing is launched and the grid stays as it is.
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            File mediaFile = CacheFiles.createMediaFile(this, "", config.getMediaType());
            // The path is stored before launch; handleCameraResult reads it when request 99
            // returns.
            cameraPath = mediaFile.getAbsolutePath();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, BaseFileProvider.getUriForFile(this, mediaFile));
            startActivityForResult(captureIntent, 99);
        }
    }

    /**
     * 相机 - 摄像
     */
    public void openVideoCapture() {
        Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            File mediaFile = CacheFiles.createMediaFile(this, "", config.getMediaType());
            cameraPath = mediaFile.getAbsolutePath();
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
     * 更新选中媒体的UI状态（选择数量、预览/确定按钮状态）
     * <p>
     * 根据当前选中数量启用/禁用按钮，并更新确定按钮文字。
     * </p>
     */
    public void updateSelectionState() {
        // selectedList is the inherited selection list that the adapter shares. With at least one
        // item, preview and OK are enabled at full opacity and the count is shown, so 3 items
        // display "(3)". With none, both are dimmed to half opacity, disabled, and OK shows a
        // fixed prompt.
        boolean boolSelectedList = selectedList.size() != 0;
        if (boolSelectedList) {
            previewLayout.setAlpha(1f);
            okText.setEnabled(true);
            okLayout.setEnabled(true);
            okText.setAlpha(1f);
            previewLayout.setEnabled(true);
            imageNumText.setVisibility(View.VISIBLE);
            imageNumText.setText(String.format(Locale.getDefault(), "(%d)", selectedList.size()));
            okText.setText(config.getConfirmText());
        } else {
            okText.setEnabled(false);
            okLayout.setEnabled(false);
            previewLayout.setAlpha(0.5f);
            previewLayout.setEnabled(false);
            okText.setAlpha(0.5f);
            imageNumText.setVisibility(View.GONE);
            okText.setText("请选择");
        }
    }


    @Override
    public void onCameraClick() {
        requestPermissions();
    }

    @Override
    public void onSelectionChanged(List<PictureMedia> selectedList) {
        // The argument is ignored; the button state is recomputed from selectedList itself.
        updateSelectionState();
    }

    @Override
    public void onMediaClick(PictureMedia media, int position, View view) {
        List<PictureMedia> imagesDatas = pictureAdapter.getMediaList();
        // The branch follows the clicked media's own type, not the configured type.
        int mediaType = media.getMediaType();
        // 选择模式 2 为单选
        switch (mediaType) {
            case 1:
                if (config.getSelectMode() == 2) {
                    // Single-select image with cropping: the crop screen opens and its result
                    // comes back as request 100.
                    if (config.isEnableCrop()) {
                        cropThenReturn(media);
                    } else {
                        // Single-select without cropping replaces the whole selection with a fresh
                        // copy of the clicked item before previewing it; confirming in the preview
                        // comes back as 101 and runs confirmSelection.
                        selectedList.clear();
                        selectedList.add(new PictureMedia(media.getPath(), mediaType));
                        // 单选模式：启动预览Activity，复用预览选择逻辑
                        Intent intent=new Intent(this,PicturePreviewActivity.class);
                        intent.putExtra("position",position);
                        intent.putExtra("function_config",config);
                        intent.putExtra("preview_select",true);
                        startActivityForResult(intent,101);
                        animateFadeIn();
                    }
                } else {
                    // Multi-select preview opens at the tapped position; its OK result also runs
                    // confirmSelection.
                    Intent intent = new Intent(this, PicturePreviewActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("function_config", config);
                    startActivityForResult(intent, 101);
                    animateFadeIn();
                }
                break;
            case 2:
                if (config.getSelectMode() == 2) {
                    // Single-select video returns immediately, with no preview.
                    returnResult(AppInfo.wrapInList(new PictureMedia(media.getPath(), mediaType)));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("video_path", media.getPath());
                    bundle.putParcelable("function_config", config);
                }
                break;
        }
    }

    /**
     * 显示目录（相册列表）
     * <p>
     * 弹出目录选择PopupWindow，点击切换文件夹。
     * </p>
     *
     * @param v 目录按钮View
     */
    public void showDirectory(View v) {
        if (ViewUtils2.isDoubleClick(v)) return;
        AlbumPopupWindow albumPopup = new AlbumPopupWindow(this, folderList, selectedList, this.config.getMediaType());
        int[] location = new int[2];
        ((View) v.getParent()).getLocationInWindow(location);
        // The popup fills the space below the title bar: screen height minus the bar's top minus
        // its height. For example, 2000 − 100 − 150 gives 1750.
        int albumHeight = ScreenUtils.getAppScreenHeight() - location[1] - ((View) v.getParent()).getHeight();
        albumPopup.setHeight(albumHeight);
        albumPopup.setOnAlbumSelectListener(this);
        // On dismiss the arrow rotates back from 180 to 0; on open it rotates from 0 to 180.
        // fillAfter keeps the final angle after each 300 ms animation.
        albumPopup.setOnDismissListener(() -> {
            Animation animation = new RotateAnimation(180, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300L);
            animation.setFillAfter(true);
            arrowView.startAnimation(animation);
        });
        Animation animation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        arrowView.startAnimation(animation);
        albumPopup.showAsDropDown((View) v.getParent());
    }

    /**
     * 根据媒体文件路径查找或创建对应的MediaFolder
     *
     * @param mediaPath 媒体文件绝对路径
     * @param folders   文件夹列表
     * @return 对应的MediaFolder，若不存在则自动创建
     */
    private MediaFolder findOrCreateFolder(String mediaPath, List<MediaFolder> folders) {
        // Matching compares only the parent directory's own name, not its full path. A new folder
        // is appended at the end, labelled with the absolute path and using the media as its
        // cover.
        File parentFile = new File(mediaPath).getParentFile();
        for (MediaFolder folder : folders) {
            if (folder.getName().equals(parentFile.getName())) {
                return folder;
            }
        }
        MediaFolder newFolder = new MediaFolder();
        newFolder.setName(parentFile.getName());
        newFolder.setLabel(parentFile.getAbsolutePath());
        newFolder.setCoverPath(mediaPath);
        folders.add(newFolder);
        return newFolder;
    }

    /**
     * 文件夹列表为空时添加一个默认的全部媒体文件夹
     */
    private void ensureDefaultFolder(List<MediaFolder> folders) {
        // Only an empty list gets a default entry. Its name follows the type: 1 gives all images,
        // 2 gives all videos, and any other type gives an empty string.
        if (folders.size() == 0) {
            MediaFolder folder = new MediaFolder();
            int mediaType = config.getMediaType();
            folder.setName(mediaType != 1 ? mediaType != 2 ? "" : getString(R.string.picture_all_video) : getString(R.string.picture_all_image));
            folder.setLabel("");
            folder.setCoverPath("");
            folder.setType(config.getMediaType());
            folders.add(folder);
        }
    }

    /**
     * 更新文件夹显示（标题、图片列表）
     * <p>
     * 根据当前文件夹名称查找对应文件夹，找不到时使用第一个文件夹，
     * 更新标题文字、加载图片列表并滚动到顶部。
     * </p>
     */
    private void updateFolderDisplay() {
        MediaFolder folder = null;
        int folderIndex = 0;
        // folderIndex counts up to the matching folder. For [All, Camera, Download] with
        // currentFolderName "Download", it ends at 2. With no match, the first folder and index 0
        // are used.
        for (MediaFolder mf : folderList) {
            if (mf.getName().equals(currentFolderName)) {
                folder = mf;
                break;
            }
            folderIndex++;
        }
        if (folder == null && folderList.size() > 0) {
            folder = folderList.get(0);
            folderIndex = 0;
        }

        // A null or empty name means the default all-media folder, so the title is chosen by media
        // type instead.
        if (currentFolderName == null || "".equals(currentFolderName)) {
            switch (config.getMediaType()) {
                case 1:
                    titleText.setText(getString(R.string.picture_all_image));
                    break;
                case 2:
                    titleText.setText(getString(R.string.picture_all_video));
                    break;
            }
        } else {
            titleText.setText(currentFolderName);
        }

        // The time header appears only for the first folder and only in single-select
        // configuration.
        pictureAdapter.setShowTimeHeader(folderIndex == 0 && config.isSingleSelect());

        // With no folders at all, folder is null and the adapter keeps its current list.
        if (folder != null) {
            pictureAdapter.setMediaList(folder.getMedias());
        }

        // The chosen folder, possibly null, is stored in the shared cache as current.
        FolderCache.getInstance().setCurrentFolder(folder);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onAlbumSelected(String folderName, List<PictureMedia> images) {
        // A reload happens only when the name actually changes; the images passed in are not used.
        if (currentFolderName == null || !currentFolderName.equals(folderName)) {
            currentFolderName = folderName;
            updateFolderDisplay();
        }
    }

    /**
     * 压缩选中的图片并返回结果
     */
    private void compressThenReturn(List<PictureMedia> result) {
        // An empty or null selection returns without showing a dialog or finishing.
        if (result == null || result.size() == 0) {
            return;
        }
        showLoadingDialog(false);
        PictureCompressor.compressAsync(
                new PictureCompressor.CompressOptions(result, config.getCropWidth(), config.getCropHeight(), config.getQuality()),
                (results) -> {
                    dismissLoadingDialog();
                    returnResult(results);
                });
    }

    /**
     * 将结果返回给调用方（Activity完成）
     * <p>
     * 构建包含选中媒体数据的Intent，设置 RESULT_OK 并关闭Activity。
     *
     * @param result 选中的媒体列表
     */
    public void returnResult(List<PictureMedia> result) {
        Intent intent = getIntent();
        // The list is copied via AppInfo.copyList and attached to the launching intent under
        // "result".
        intent.putParcelableArrayListExtra("result", AppInfo.copyList(result));
        setResult(RESULT_OK, intent);
        finish();
        animateExitDown();
    }

    @Override
    protected boolean v() {
        return false;
    }

    @Override
    public void onExit() {
        super.onExit();
        animateExitDown();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            // Results that are not RESULT_OK are ignored and the grid stays open.
            switch (requestCode) {
                case 99:
                    handleCameraResult();
                    break;
                case 100:
                    handleCropResult(intent);
                    break;
                case 101:
                    confirmSelection();
                    break;
            }
        }
    }

    /**
     * 处理相机拍照/录像结果
     */
    private void handleCameraResult() {
        File captureFile = new File(cameraPath);
        // The media scanner broadcast lets the new file appear in the system media store.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(captureFile)));

        // Single-select returns the capture at once: crop first if enabled, otherwise compress,
        // and both only for images; any other case returns it directly.
        if (config.getSelectMode() == 2) {
            PictureMedia media = new PictureMedia(cameraPath, config.getMediaType());
            if (config.isEnableCrop() && config.getMediaType() == 1) {
                cropThenReturn(media);
            } else if (config.isCompressEnabled() && config.getMediaType() == 1) {
                compressThenReturn(AppInfo.wrapInList(media));
            } else {
                returnResult(AppInfo.wrapInList(media));
            }
        } else {
            // Multi-select inserts the capture into the grid instead of returning it.
            int duration;
            if (config.getMediaType() != 2) {
                // 非视频时取当前秒级时间戳
                duration = Integer.parseInt(String.valueOf(System.currentTimeMillis()).substring(0, 10));
            } else {
                duration = 0;
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(captureFile.getPath());
                    // The video duration is read from the file's metadata in milliseconds. A
                    // missing value makes parseInt throw NumberFormatException, a subtype of
                    // IllegalArgumentException, so duration stays 0.
                    duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // The retriever is released in finally, whether or not reading succeeded.
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // This guarantees that index 0 exists before get(0) below. When the list starts empty,
            // the default entry lands at index 0 and any folder created by findOrCreateFolder
            // comes after it.
            ensureDefaultFolder(folderList);
            PictureMedia media = new PictureMedia(captureFile.getPath(), System.currentTimeMillis(), duration, config.getMediaType());

            MediaFolder imageFolder = findOrCreateFolder(media.getPath(), folderList);
            List<PictureMedia> cameraFiles = imageFolder.getMedias();
            // The capture goes to the front of its own folder, whose count and cover are updated
            // to match.
            cameraFiles.add(0, media);
            imageFolder.setCount(imageFolder.getCount() + 1);
            imageFolder.setCoverPath(media.getPath());
            imageFolder.setType(config.getMediaType());

            // Index 0 is treated as the all-media folder and also gets the new cover.
            MediaFolder allFolder = folderList.get(0);
            allFolder.setCoverPath(media.getPath());
            allFolder.setType(config.getMediaType());

            List<PictureMedia> allMedia = allFolder.getMedias();
            // The all-media list is capped. At 100 or more items, the last one is dropped before
            // the insert, so 100 stays at 100.
            if (allMedia.size() >= 100) {
                allMedia.remove(allMedia.size() - 1);
            }
            allMedia.add(0, media);
            allFolder.setMedias(allMedia);
            // The count is reset from the list size rather than incremented, so it reflects the
            // cap.
            allFolder.setCount(allFolder.getMedias().size());
            // The capture is auto-selected only below the limit. For example, with a maximum of 9
            // and 9 already selected, it is shown but not selected.
            if (pictureAdapter.getSelectedList().size() < config.getMaxSelectNum()) {
                selectedList.add(media);
                pictureAdapter.refreshOrder();
            }

            // Refreshes the grid and then the button state for the new selection.
            updateFolderDisplay();
            onSelectionChanged(selectedList);
        }
    }

    /**
     * 处理裁剪结果
     */
    private void handleCropResult(Intent intent) {
        // A null intent returns silently and leaves the grid open.
        if (intent == null) {
            return;
        }
        String originalPath = intent.getStringExtra("path");
        String compressPath = intent.getStringExtra("resultPath");
        // Both extras are required; otherwise a failure toast is shown and nothing is returned.
        if (originalPath != null && compressPath != null) {
            // 找到对应的PictureMedia并设置裁剪路径
            PictureMedia targetMedia = null;
            List<PictureMedia> medias = pictureAdapter.getMediaList();
            for (PictureMedia media : medias) {
                // The crop's source path is looked up in the currently displayed list.
                // A new media is built below when it is not there.
                if (originalPath.equals(media.getPath())) {
                    media.setCompressPath(compressPath);
                    targetMedia = media;
                    break;
                }
            }
            // A source path not found in the shown list becomes a new media of the configured
            // type.
            if (targetMedia == null) {
                targetMedia = new PictureMedia(originalPath, config.getMediaType());
                targetMedia.setCompressPath(compressPath);
            }
            returnSingleMedia(targetMedia);
        } else {
            Toaster.showError("图片裁切失败！");
        }
    }

    /**
     * 裁剪指定媒体文件，若已有压缩/裁剪路径则直接返回
     * <p>
     * 启动 {@link PictureCropImageActivity} 进行图片裁剪，
     * 若已有压缩或裁剪路径则直接通过 {@link #returnSingleMedia(PictureMedia)} 返回。
     *
     * @param media 待裁剪的媒体对象
     */
    protected void cropThenReturn(PictureMedia media) {
        // A media that already has a compress path is returned without cropping again.
        if (media.getCompressPath() != null) {
            returnSingleMedia(media);
            return;
        }

        Intent intent = new Intent(App.instance, PictureCropImageActivity.class);
        intent.putExtra("path", media.getPath());
        int targetSize = config.getCropMode();
        // The output name is hashed from the source path with a crop-mode suffix; for example,
        // mode 1 ends in "_crop_1.jpg".
        intent.putExtra("resultPath", CacheFiles.getHashedFilePath(this, media.getPath(), "_crop_" + targetSize + ".jpg"));
        intent.putExtra("targetSize", targetSize);
        startActivityForResult(intent, 100);
        animateEnterFromRight();
    }

    /**
     * 返回单个媒体结果
     * <p>
     * 将单个媒体对象包装为列表后调用 {@link #returnResult(List)} 返回。
     *
     * @param media 裁剪/处理完成的媒体对象
     */
    public void returnSingleMedia(PictureMedia media) {
        returnResult(AppInfo.wrapInList(media));
    }

    @Override
    protected void onDestroy() {
        // Pending work is cancelled before the base teardown runs.
        cancelPendingTasks();
        super.onDestroy();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        j.b(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setScrollingTouchSlop(10);
        // bottom layout
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        titleText = (TextView) findViewById(R.id.tv_title);
        okText = (TextView) findViewById(R.id.tv_ok);
        okLayout = findViewById(R.id.id_ll_ok);
        okLayout.setOnClickListener(this);
        previewLayout = findViewById(R.id.id_preview);
        imageNumText = (TextView) findViewById(R.id.tv_img_num);
        arrowView = findViewById(R.id.iv_degree_arrow);
        previewLayout.setOnClickListener(this);
        findViewById(R.id.picture_left_back).setOnClickListener(this);

        if (savedInstanceState != null) {
            // Restores the capture path saved under "CameraPath" so a camera result arriving after
            // recreation still has its file.
            cameraPath = savedInstanceState.getString("CameraPath");
        }

        f_2 storageAction = com.yanzhenjie.permission.b.a(this).a()
                .a(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        storageAction.a((context,permissions,executor)->{
            ScreenUtils.showConfirmDialog(PictureImageGridActivity.this, "需要存储卡读取权限才能读取相册", executor);
        });
        storageAction.b((finish) -> {
            if (com.yanzhenjie.permission.b.a(PictureImageGridActivity.this, finish)) {
                ScreenUtils.showPermissionDialog(PictureImageGridActivity.this, "需要存储卡读取权限才能读取相册，去设置一下？", false);
            } else {
                Toaster.showError("需要存储卡读取权限才能读取相册！");
            }
        });
        storageAction.a((onAction) -> {
            loadFolders();
        });
        storageAction.start();
        // Cached folders seed the list so the grid can show content before a scan finishes; a null
        // cache becomes an empty list. A scan result is delivered later on the main thread and
        // replaces this list only if it is non-empty.
        this.folderList=FolderCache.getInstance().getFolders();
        if (this.folderList == null) {
            this.folderList = new ArrayList<MediaFolder>();
        }
        // 选择模式 1 为多选，2 为单选
        if (config.isEnableCamera() && config.getSelectMode() == 1) {
            if (config.getMediaType() == 2) {
                previewLayout.setVisibility(View.GONE);
            } else {
                previewLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (config.getSelectMode() == 2) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                previewLayout.setVisibility(View.GONE);
            }
        }

        // The adapter must exist before updateFolderDisplay, which fills it. setSelectedList hands
        // it selectedList so both work on one selection.
        this.pictureAdapter = new PictureGridAdapter(this, this.recyclerView, config.isSingleSelect(), config.getMaxSelectNum(), config.getSelectMode(), config.isEnablePreview(), false, checkedDrawable, config.isShowOrder());
        this.pictureAdapter.setSelectedList(selectedList);
        this.pictureAdapter.setListener(this);
        updateFolderDisplay();

        GridLayoutManager layoutManager = new GridLayoutManager(this, config.getSpanCount());
        layoutManager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // View type 3 spans the full row, and it is the same type the sticky
                        // header decoration below tracks.
                        return pictureAdapter.getItemViewType(position) == 3 ? config.getSpanCount() : 1;
                    }
                });
        this.recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.recyclerView.setAdapter(this.pictureAdapter);
        StickyItemDecoration<RecyclerView.ViewHolder> itemDecoration = new StickyItemDecoration<>((StickyHeadHolder) findViewCached(R.id.layout_sticky_holder), 3);
        itemDecoration.attachTo(this.recyclerView);
        updateSelectionState();

        // Each event replaces the whole selection with the event's list. bindUntilDestroy ends the
        // subscription when the activity is destroyed.
        RxBus.getInstance().toObservable(MediaSelectEvent.class)
                .compose(this.<MediaSelectEvent>bindUntilDestroy())
                .subscribe(
                        event -> {
                            List<PictureMedia> mediaList = event.getMediaList();
                            // An event without a list leaves the selection unchanged.
                            if (mediaList != null) {
                                selectedList.clear();
                                selectedList.addAll(mediaList);
                                pictureAdapter.notifySelectionChanged();
                                updateSelectionState();
                            }
                        }
                );
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils2.isDoubleClick(v)) return;
        int id = v.getId();
        if (id == R.id.picture_left_back) {
            onBackPressed();
        } else if (id == R.id.id_preview) {
            // Preview opens in select mode at position 0, and its OK result runs confirmSelection
            // through request 101.
            Intent intent=new Intent(this,PicturePreviewActivity.class);
            intent.putExtra("position",0);
            intent.putExtra("function_config",config);
            intent.putExtra("preview_select",true);
            startActivityForResult(intent,101);
            animateFadeIn();
        } else if (id == R.id.id_ll_ok) {
            // Same confirmation path as a preview OK: compress images if enabled, then return.
            confirmSelection();
        }
    }
}
