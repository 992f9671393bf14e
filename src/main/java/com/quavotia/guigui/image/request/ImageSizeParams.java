/*
 * Works out the on-screen rectangle for an image from its pixel size, based on half the screen
 * width. A short side below halfScreenWidth is scaled up to it, and larger images may be scaled
 * down toward scaledHalfWidth. An unscaled image is instead converted through dpToPx. Both sides
 * are finally capped at scaledHalfWidth. An unknown size gives a square whose side averages the
 * two static widths.
 */
package com.quavotia.guigui.image.request;

import android.graphics.Rect;

import com.quavotia.guigui.component.utils.ScreenUtils;
import com.quavotia.guigui.model.entity.MediaBean;
import com.quavotia.guigui.utils.AppInfo;

public class ImageSizeParams {

    /**
     * The integer division happens before the conversion to float, so an odd screen width loses
     * its half pixel: 1081 gives 540.
     */
    public static final float halfScreenWidth = ScreenUtils.getAppScreenWidth() / 2;

    public static final float scaledHalfWidth = halfScreenWidth / ScreenUtils.getScreenRatio();

    private float scale = 1f;

    private Rect dstRect;

    public Rect getDstRect() {
        return dstRect;
    }

    public ImageSizeParams(MediaBean mediaBean) {
        this(mediaBean.getWidth(), mediaBean.getHeight(),
                scaledHalfWidth, halfScreenWidth);
    }

    @Override
    public String toString() {
        return "ImageSizeParams{" +
                "scale=" + scale +
                ", dstRect=" + dstRect +
                '}';
    }

    public ImageSizeParams(int width, int height, float scaledHalfWidth, float halfScreenWidth) {
        // A zero side counts as an unknown size. The static fields are used here even when
        // different widths were passed in.
        if (width == 0 || height == 0) {
            // 尺寸未知时使用静态默认值
            dstRect = new Rect(0, 0,
                    (int) (ImageSizeParams.scaledHalfWidth + ImageSizeParams.halfScreenWidth) / 2,
                    (int) (ImageSizeParams.scaledHalfWidth + ImageSizeParams.halfScreenWidth) / 2);
            return;
        }
        //第一步：放大、缩小到确定的范围

        scale = 1f;

        if (width >= height) {
            //宽比高长
            if (height < halfScreenWidth) {
                //将短边放大到一半
                scale = halfScreenWidth / height;
            } else if (width > scaledHalfWidth) {
                float scaleW = scaledHalfWidth / width;
                float scaleH = halfScreenWidth / height;
                // Taking the larger factor shrinks less, so the side tied to halfScreenWidth never
                // ends up below it.
                scale = Math.max(scaleW, scaleH);
            } else if (height > scaledHalfWidth) {
                scale = scaledHalfWidth / height;
            }
        } else {
            //高比宽长
            if (width < halfScreenWidth) {
                //将短边放大到一半
                scale = halfScreenWidth / width;
            } else if (height > scaledHalfWidth) {
                float scaleW = scaledHalfWidth / height;
                float scaleH = halfScreenWidth / width;
                scale = Math.max(scaleW, scaleH);
            } else if (width > scaledHalfWidth) {
                scale = scaledHalfWidth / width;
            }
        }

        //真正的显示大小
        float showWidth = width * scale;
        float showHeight = height * scale;

        int dpShowWidth = (int) showWidth;
        int dpShowHeight = (int) showHeight;

        // Only an exact scale of 1, meaning no branch changed it, takes this path. The size is
        // then divided by 3.375 and converted with dpToPx instead of being used as is.
        if (scale == 1f) {
            dpShowWidth = AppInfo.dpToPx(showWidth / 3.375f);
            dpShowHeight = AppInfo.dpToPx(showHeight / 3.375f);
        }

        //限制最大显示尺寸
        if (dpShowWidth > scaledHalfWidth) {
            dpShowWidth = (int) scaledHalfWidth;
        }
        if (dpShowHeight > scaledHalfWidth) {
            dpShowHeight = (int) scaledHalfWidth;
        }
        dstRect = new Rect(0, 0, dpShowWidth, dpShowHeight);
    }
}
