/*
 * Shows the image named by the "path" extra in a crop view and, on confirm, saves the crop as a
 * JPEG of targetSize by targetSize at the given quality to "resultPath". Extras are read in
 * checkAccess and listeners are set in initData. The save finishes asynchronously: the completion
 * listener hides the loading dialog and returns RESULT_OK with both paths, while the error
 * listener shows a toast and keeps the screen open.
 */
package com.quavotia.guigui.component.picture.compress;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.j;
import com.steelkiwi.cropiwa.CropIwaView;
import com.steelkiwi.cropiwa.a;
import com.steelkiwi.cropiwa.g.b;
import com.steelkiwi.cropiwa.g.c_2;
import com.steelkiwi.cropiwa.g.d_2;
import com.quavotia.guigui.R;
import com.quavotia.guigui.base.BaseActivity;
import com.quavotia.guigui.toast.Toaster;
import com.quavotia.guigui.utils.ViewUtils2;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public class PictureCropImageActivity extends BaseActivity {

  @BindView(R.id.crop_view)
  CropIwaView cropView;

  private String imagePath;
  private String resultPath;
  private int targetSize = 1080;
  private int quality;

  @Override protected int getLayoutId() {
    return R.layout.activity_picture_crop_image;
  }

  @Override protected boolean checkAccess() {
    this.imagePath = getIntent().getStringExtra("path");
    this.resultPath = getIntent().getStringExtra("resultPath");
    this.targetSize = getIntent().getIntExtra("targetSize", 1080);
    this.quality = getIntent().getIntExtra("Quality", 80);
    // The screen opens only when both paths are supplied; targetSize defaults to 1080 and quality,
    // read under the key "Quality", to 80.
    return resultPath != null && imagePath != null && super.checkAccess();
  }

  @Override protected void initView(@Nullable Bundle savedInstanceState) {

  }

  @Override protected void initData(Bundle savedInstanceState) {
    j.c(this);
    j.a(this);
    Uri uri      = Uri.fromFile(new File(this.imagePath));
    this.cropView.setImageUri(uri);
    this.cropView.setCropSaveCompleteListener(data -> {
      this.dismissLoadingDialog();
      // The launching intent is returned, so the caller gets back its own extras along with both
      // paths.
      Intent intent = getIntent();
      intent.putExtra("path", imagePath);
      intent.putExtra("resultPath", resultPath);
      setResult(RESULT_OK, intent);
      onBackPressed();
    });

    this.cropView.setErrorListener(throwable -> {
      this.dismissLoadingDialog();
      Toaster.showError("裁切错误");
    });

    c_2 controller = cropView.b();
    controller.a(new a(1, 1));
    controller.a(false);
    controller.a();
    b settings = cropView.a();
    settings.b(0.2f);
    settings.c(0.2f);
    settings.a();
  }

  @Override public void finish() {
    super.finish();
    animateEnterFromLeft();
  }

  @OnClick({R.id.btn_cancel, R.id.btn_sure}) void onBtnClick(View view) {
    // Repeated taps are ignored, so a second save cannot start while one is running.
    if(ViewUtils2.isDoubleClick(view)){
      return;
    }
    switch (view.getId()) {
      case R.id.btn_cancel:
        onBackPressed();
        break;
      case R.id.btn_sure:
        // The loading dialog stays up until the save completion or error listener set in initData
        // dismisses it.
        showLoading();
        d_2.a options = new d_2.a(Uri.fromFile(new File(resultPath)));
        options.a(Bitmap.CompressFormat.JPEG);
        options.a(targetSize, targetSize);
        options.a(quality);
        d_2 data = options.a();
        this.cropView.a(data);
        break;
    }
  }
}
