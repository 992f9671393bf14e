/*
 * Builds an ImageViewInfo from a view: its padded content rect in window coordinates, the image
 * size, the scale type and a zoomable flag. fromView(View) delegates with allowBackground false,
 * and the allowBackground flag lets the view background stand in when the ImageView has no
 * drawable. A null view gives null.
 */
package com.quavotia.guigui.component.preview.model;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.flyge.image.util.DrawableUtils;
import com.quavotia.guigui.utils.ExceptionReporter;

import d.d.a.b;
import d.d.a.l.c_2;
import d.d.a.l.h;

public class ImageViewInfo extends BaseImageInfo {


    public ImageViewInfo(RectF rect, int w, int h) {
        super(rect, w, h);
    }

    @Nullable
    public static ImageViewInfo fromView(View view) {
      return fromView(view, false);
    }
    @Nullable
    public static ImageViewInfo fromView(View view, boolean allowBackground) {
        if (view == null) {
            return null;
        }

        int w = view.getWidth();
        int h = view.getHeight();
        // The image size starts as the view size and is replaced only for drawables of type c_2
        // with a known intrinsic size.
        int imageWidth = w;
        int imageHeight = h;

        boolean isGif = false;

        Drawable img = null;
        ImageView.ScaleType scaleType = null;
        Matrix imageMatrix = null;

        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            img = imageView.getDrawable();
            img = DrawableUtils.unwrap(img);
            if (img instanceof h) {
                // 保持视图尺寸
            } else if (img instanceof c_2
                    && img.getIntrinsicHeight() != -1
                    && img.getIntrinsicWidth() != -1) {
                imageWidth = ((c_2) img).b();
                imageHeight = ((c_2) img).e();
            }

            // The zoomable flag, stored in isGif, comes from checks on the options of a view of
            // type b. Any other view leaves it false.
            if (imageView instanceof b) {
                isGif = ((b) imageView).getOptions().s() instanceof d.d.a.r.a
                        || ((b) imageView).getOptions().f() instanceof d.d.a.p.a;
            }

            scaleType = imageView.getScaleType();
            imageMatrix = imageView.getImageMatrix();
        } else {
            // A non-ImageView is reported but still measured, with a null scale type and matrix.
            ExceptionReporter.reportIllegalArgument("暂时不支持非ImageView处理");
        }

        if (allowBackground && img == null) {
            img = view.getBackground();
        }
        RectF rect = new RectF();
        int[] location = new int[2];
        view.getLocationInWindow(location);

        // The rect is the window position inset by padding. For location (10,20), a 100x50 view
        // and padding 5 on every side, the result is left 15, top 25, right 110, bottom 70.
        rect.left = location[0] + view.getPaddingLeft();
        rect.top = location[1] + view.getPaddingTop();
        rect.right = rect.left + w - view.getPaddingRight();
        rect.bottom = rect.top + h - view.getPaddingBottom();

        ImageViewInfo imageinfo = new ImageViewInfo(rect, imageWidth, imageHeight);

        imageinfo.setDrawable(img);
        imageinfo.setImageMatrix(imageMatrix);
        imageinfo.setScaleType(scaleType);
        imageinfo.setZoomable(isGif);
        return imageinfo;
    }

    public ImageViewInfo setImageMatrix(Matrix imageMatrix) {
        return this;
    }

    public void setDrawable(Drawable img) {
    }

}
