/*
 * Adds to the base preview a colour-sampled backdrop and saving to the gallery. Each selected page
 * loads its thumbnail or full URL into a PaletteBitmapTarget applied to backgroundView, and each
 * new load cancels the previous one. A long press opens a dialog whose callback starts the storage
 * permission request 200 ms later. On grant, downloadAndSave fetches the full image, and
 * saveImageToGallery copies the cached file to a new path and scans it. onDestroy cancels any
 * download still running.
 */
package com.quavotia.guigui.component.preview.image;

import android.Manifest;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.CallSuper;

import com.qmuiteam.qmui.widget.dialog.b.e_2;
import com.quavotia.guigui.App;
import com.quavotia.guigui.component.image.palette.PaletteBitmapTarget;
import com.quavotia.guigui.component.utils.FileUtils;
import com.quavotia.guigui.component.utils.ScreenUtils;
import com.quavotia.guigui.component.utils.listeners.EmptyAction;
import com.quavotia.guigui.cache.CacheFiles;
import com.quavotia.guigui.image.request.ImageRequestBuilder;
import com.quavotia.guigui.toast.Toaster;
import com.quavotia.guigui.model.entity.MediaBean;
import com.quavotia.guigui.utils.TaskRunner;
import com.quavotia.guigui.utils.ViewUtils2;
import com.yanzhenjie.permission.b;
import com.yanzhenjie.permission.runtime.f_2;

import lib.image.loader.ImageLoader;
import lib.image.loader.cache.DiskCache;
import lib.image.loader.request.CancelCause;
import lib.image.loader.request.DisplayHelper;
import lib.image.loader.request.DisplayRequest;
import lib.image.loader.request.DownloadRequest;
import lib.image.loader.request.DownloadResult;
import lib.image.loader.request.ErrorCause;
import lib.image.loader.request.RequestPriority;

public class ImagePreviewActivity extends BasePreviewActivity implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Kept so that onDestroy can cancel a download still in flight.
	 */
	private DownloadRequest downloadRequest;
	/**
	 * The current page's backdrop load, replaced as BE_REPLACED whenever another page is selected.
	 */
	private DisplayRequest imageRequest;

	/**
	 * The URL is built for the page shown now. Saving happens only when a disk-cache entry is
	 * returned, and the loading dialog is dismissed on success, error and cancel alike.
	 */
	private void downloadAndSave() {
		showLoading();
		String url = getCacheFilePath(getCurrentPosition());
		downloadRequest = ImageLoader.with(App.appContext).download(url, new EmptyAction() {
			@Override
			public void onCompleted(DownloadResult result) {
				DiskCache.Entry cacheResource = result.getDiskCacheEntry();
				if (cacheResource != null) {
					String cacheFilePath = cacheResource.getFile().getAbsolutePath();
					saveImageToGallery(cacheFilePath, url);
				}
				dismissLoadingDialog();
			}

			@Override
			public void onError(ErrorCause error) {
				Toaster.showError("图片下载失败");
				dismissLoadingDialog();
			}

			@Override
			public void onCanceled(CancelCause cause) {
				dismissLoadingDialog();
			}
		}).commit();
	}

	private void requestStoragePermission() {
		f_2 request = b.a(this).a()
				.a(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The callback that receives an executor shows a confirm dialog. The refusal callback
		// shows either a settings dialog or an error toast, depending on the check it runs. The
		// last callback starts downloadAndSave.
		request.a((context, permissions, executor) -> ScreenUtils.showConfirmDialog(ImagePreviewActivity.this, "需要存储卡读取权限才能保存照片", executor));
		request.b(permissions -> {
			if (b.a(ImagePreviewActivity.this, permissions)) {
				ScreenUtils.showPermissionDialog(ImagePreviewActivity.this, "需要存储卡权限才能保存照片，去设置一下？", false);
			} else {
				Toaster.showError("需要存储卡权限才能保存照片！");
			}
		});
		request.a(permissions -> downloadAndSave());
		request.start();
	}

	/**
	 * Builds the request URL from the media URL and its stored size, with compression skipped. GIF
	 * items are marked original-only.
	 */
	private String getCacheFilePath(int position) {
		MediaBean mediaBean = previewList.get(position).getMediaBean();
		ImageRequestBuilder builder = new ImageRequestBuilder(mediaBean.getUrl());
		builder.setOriginalOnly(mediaBean.isGif());
		builder.setTargetSize(mediaBean.getWidth(), mediaBean.getHeight());
		builder.setSkipCompression(true);
		return builder.buildUrl();
	}

	/**
	 * Prefers a non-empty thumbnail and falls back to the full URL.
	 */
	private String getPreviewSource(int position) {
		String thumb = previewList.get(position).getThumb();
		if (TextUtils.isEmpty(thumb)) {
			return getCacheFilePath(position);
		}
		return thumb;
	}

	@Override
	@CallSuper
	public void onPageSelected(int position) {
		super.onPageSelected(position);

		if (this.imageRequest != null) {
			this.imageRequest.cancel(CancelCause.BE_REPLACED);
		}

		// Posted to backgroundView, so the load starts after this selection call returns. Sources
		// containing "=C" are swapped for the built full URL.
		backgroundView.post(() -> {
			String source = getPreviewSource(position);
			if (source.contains("=C")) {
				source = getCacheFilePath(position);
			}
			ImageLoader requestManager = ImageLoader.with(ImagePreviewActivity.this);
			PaletteBitmapTarget target = PaletteBitmapTarget.fromPath(source);
			int maxPaletteColor = 6;        // paletteColor max number
			target.setMaxColorCount(maxPaletteColor);
			// Palette sampling uses at most 6 colours, is enabled after 500 ms, and its result is
			// applied to backgroundView.
			target.setEnabledWithDelay(true, 500);
			target.applyToView(backgroundView, 3);
			DisplayHelper request = requestManager.display(source, target);
			request.setPriority(RequestPriority.LOW);
			imageRequest = request.commit();
		});
	}

	@Override
	public void onClick(View v) {
		// A double click is ignored; a single click behaves like the back button.
		if (ViewUtils2.isDoubleClick(v)) {
			return;
		}
		onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels only a download that is neither cancelled nor finished.
		if (downloadRequest != null && !downloadRequest.isCanceled() && !downloadRequest.isFinished()) {
			downloadRequest.cancel(CancelCause.BE_CANCELLED);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		e_2 builder = new e_2(this);
		builder.a("保存图片");
		builder.c(true);
		builder.a(true);
		builder.b(true);
		builder.a((dialog, view, index, content) -> {
			// The dialog is dismissed at once, and the permission request follows 200 ms later.
			TaskRunner.runDelayedOnMain(200L, () -> requestStoragePermission());
			dialog.dismiss();
		});
		builder.a().show();
		return true;
	}

	/**
	 * 保存图片到公共文件夹(共享相册)
	 */
	private void saveImageToGallery(String imgSrc, String url) {
		// If the copy to the new path fails, an error toast is shown and nothing is scanned. On
		// success, the media scanner is told of the file, and the toast shows its path.
		String imagePath = CacheFiles.newImagePath(url);
		if (!FileUtils.copyFile(imgSrc, imagePath)) {
			Toaster.showError("图片保存失败");
			return;
		}
		MediaScannerConnection.scanFile(App.appContext, new String[]{imagePath}, null, null);
		Toaster.show("图片保存成功：" + imagePath);
	}

	@Override
	protected boolean n() {
		return false;
	}

}
