/*
 * Static helpers for image files and bitmaps: compressing a file with its EXIF rotation applied,
 * reading EXIF rotation and image bounds, saving bitmaps, detecting the file type from its header
 * bytes, capturing a view, and drawing a rounded card with a shadow. compressImageFile links most
 * of them: it detects the type, reads only the bounds, scales during decoding through the density
 * fields, rotates by readExifRotation, and then writes PNG or JPEG. Failures are caught and
 * printed, and are reported as false, null, UNKNOWN, 0 or a default Rect instead of being thrown.
 */
package com.quavotia.guigui.component.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.Nullable;

/**
 * description 位图工具
 */

public class BitmapUtils {
    
    /**
     * 压缩bitmap的大小，调用线程为工作线程
     * @param srcFile   原文件
     * @param destPath  目标地址
     * @param maxSize   最大值
     * @param quality   质量
     * @return  是否成功
     */
    public static boolean compressImageFile(File srcFile, String destPath, float maxSize, int quality) {
        // maxSize is the target length of the shorter edge; writing the test as !(maxSize > 0)
        // also rejects NaN.
        if (srcFile == null || !srcFile.exists() || !(maxSize > 0)) {
            return false;
        }

        File thumbFile = new File(destPath);
        try {
            //获取源文件的类型
            ImageType imageType = getImageType(srcFile);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options);

            int minSize;        // 最小尺寸
            minSize = Math.min(options.outWidth, options.outHeight);

            // With inDensity set to the shorter edge and inTargetDensity set to maxSize, the
            // decoder scales by maxSize divided by that edge; for example, 3000x4000 with maxSize
            // 1080 decodes to 1080x1440. Images whose shorter edge is at most maxSize decode at
            // full size, and the cast truncates a fractional maxSize.
            if (minSize > maxSize) {
                if (options.outWidth < options.outHeight) {
                    options.inDensity = options.outWidth;
                    options.inTargetDensity = (int) maxSize;
                } else {
                    options.inDensity = options.outHeight;
                    options.inTargetDensity = (int) maxSize;
                }
            }

            // The second pass decodes the pixels using the scaling set above.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(srcFile.getAbsolutePath(),
                    options);
            int bitmapRotate = readExifRotation(srcFile.getAbsolutePath());

            Bitmap outBitmap = bitmap;
            // Rotating by 90 or 270 produces a new bitmap with width and height swapped, and the
            // unrotated source is recycled to free its pixels.
            if (bitmapRotate != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(bitmapRotate);
                outBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                bitmap.recycle();
            }

            FileOutputStream fos;
            fos = new FileOutputStream(thumbFile);

            // 按解码后未旋转的尺寸判断是否为大图
            if (quality > 50 && (bitmap.getWidth() > 4000 || bitmap.getHeight() > 4000)) {
                //大图需要压得更狠
                quality -= 20;
            }

            // Only a PNG source stays PNG; JPG, GIF and UNKNOWN are all written as JPEG, the only
            // format here where quality takes effect.
            if (outBitmap.compress(imageType == ImageType.PNG ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, fos)) {
                fos.flush();
                fos.close();
            }

            outBitmap.recycle();
            // true means no exception was thrown, whatever compress() returned.
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

    }


    /**
     * 获取图片的真实方向
     *
     * @param filePath 图片路径
     * @return 角度
     */
    public static int readExifRotation(String filePath) {
        int result = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // A missing orientation tag defaults to normal, which gives 0; mirrored and transposed
            // orientations also fall through to 0.
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
            }
        } catch (IOException e) {
            // An unreadable file is treated as unrotated.
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 保存bitmap，使用要注意！！！！！
     */
    public static boolean saveBitmap(Bitmap bitmap, File output) {
        // Defaults to JPEG at quality 100 through the overloads below.
        return saveBitmap(bitmap, output, Bitmap.CompressFormat.JPEG);
    }

    public static boolean saveBitmap(Bitmap bitmap, File output, Bitmap.CompressFormat compressFormat) {
        return saveBitmap(bitmap, output, compressFormat, 100);
    }

    public static boolean saveBitmap(Bitmap bitmap, File output, Bitmap.CompressFormat compressFormat, int quality) {
        boolean success = false;
        if (output == null || bitmap == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(output);
            if (bitmap.compress(compressFormat, quality, fileOutputStream)) {
                fileOutputStream.flush();
            }
            // success only records that no exception was thrown; it stays true even when
            // compress() returns false.
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both paths, so the stream is closed even if compress throws.
            closeQuietly(fileOutputStream);
        }
        return success;
    }

    @WorkerThread
    public static ImageType getImageType(File file) {
        BufferedInputStream bis = null;
        ImageType type = ImageType.UNKNOWN;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            bis.mark(6);
            // Reads up to 8 header bytes; a shorter file leaves the remaining slots at 0, so it
            // can only match the shorter GIF or JPEG checks.
            byte[] bytes = new byte[8];
            if (bis.read(bytes) != -1) {
                // Java bytes are signed, so header values above 127 appear as negative numbers in
                // these comparisons.
                if (!(bytes[0] != 71 || bytes[1] != 73 || bytes[2] != 70)) {
                    type = ImageType.GIF;
                } else if (bytes[0] == -1 && bytes[1] == -40) {
                    type = ImageType.JPG;
                } else if (bytes[0] == -119 && bytes[1] == 80 && bytes[2] == 78 && bytes[3] == 71 && bytes[4] == 13 && bytes[5] == 10 && bytes[6] == 26 && bytes[7] == 10) {
                    type = ImageType.PNG;
                }
            }

            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any read failure, including a missing file, returns UNKNOWN.
        return type;
    }

    /**
     * 执行关闭，不抛出异常
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public enum ImageType {
        JPG,
        PNG,
        GIF,
        UNKNOWN,
    }

    /**
     * 获取图片尺寸
     */
    public static Rect getImageSize(String path) {
        // Applies EXIF rotation by default.
        return getImageSize(path, true);
    }

    /**
     * 获取Exif中的rotation数据，根据数据调整大小
     */
    public static Rect getImageSize(String path, boolean useExifRotation) {
        Rect rect = new Rect();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            // Only the bounds are decoded; if the file cannot be decoded, outWidth and outHeight
            // are -1, so the Rect ends up with right and bottom at -1.
            BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rect.left = 0;
        rect.top = 0;
        int imageRotation = useExifRotation ? readExifRotation(path) : 0;
        // A 90 or 270 rotation swaps the stored dimensions, so a 4000x3000 image tagged ROTATE_90
        // reports right 3000 and bottom 4000.
        switch (imageRotation) {
            case 90:
            case 270:
                rect.bottom = options.outWidth;
                rect.right = options.outHeight;
                break;
            case 0:
            case 180:
            default:
                rect.bottom = options.outHeight;
                rect.right = options.outWidth;
                break;
        }

        return rect;
    }


    // ----------------------- 获取截图

    /**
     * 获取指定View的截图，内存不足时回收后重试一次
     */
    @Nullable
    public static Bitmap captureView(@NonNull View view, int maxWidth, int bgColor) {
        float scale = 1;
        // scale fits the view into maxWidth but never enlarges it: a 1080px view with maxWidth 540
        // gives 0.5, while maxWidth 0 or a view with no width yet keeps 1.
        if (maxWidth > 0 && view.getWidth() > 0) {
            scale = (float) maxWidth / view.getWidth();
        }
        if (scale > 1) {
            scale = 1;
        }
        Bitmap bitmap = null;
        // The cast truncates, so a 1081x601 view at scale 0.5 becomes 540x300.
        int width = (int) (view.getWidth() * scale);
        int height = (int) (view.getHeight() * scale);
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            // After an OutOfMemoryError a collection is requested and the allocation is tried once
            // more; a second failure leaves bitmap null.
            System.gc();
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        // -1 表示不绘制背景色
        if (bgColor != -1) {
            canvas.drawColor(bgColor);
        }
        if (scale != 1) {
            // Scaling the canvas instead of the view makes view.draw() render the whole layout
            // into the smaller bitmap.
            canvas.scale(scale, scale);
        }
        view.draw(canvas);
        return bitmap;
    }


    /**
     * 获取阴影位图
     */
    public static Bitmap createShadowBitmap(int width, int height, int radius, int shadowSize, int leftOffset, int topOffset, int shadowColor, int color) {
        Bitmap shadowBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);//生成一个ARGB_8888的图片,卡片和阴影保留各自的颜色
        Canvas canvas = new Canvas(shadowBitmap);
        RectF shadowRect = new RectF(shadowSize, shadowSize, width - shadowSize, height - shadowSize);//画布也有padding,包括阴影区域
        // Each offset shrinks the rect by its absolute value on both opposite sides, keeping it
        // centred, while the shadow layer shifts by the signed offset; for example, width 200,
        // shadowSize 10 and leftOffset -5 give left 15 and right 185.
        if (topOffset > 0) {
            shadowRect.top += topOffset;
            shadowRect.bottom -= topOffset;
        } else if (topOffset < 0) {
            shadowRect.top += Math.abs(topOffset);
            shadowRect.bottom -= Math.abs(topOffset);
        }
        if (leftOffset > 0) {
            shadowRect.left += leftOffset;
            shadowRect.right -= leftOffset;
        } else if (leftOffset < 0) {
            shadowRect.left += Math.abs(leftOffset);
            shadowRect.right -= Math.abs(leftOffset);
        }
        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(color);
        shadowPaint.setStyle(Paint.Style.FILL);
        // The blurred copy in shadowColor is drawn beneath the fill in color, shifted by
        // leftOffset and topOffset.
        shadowPaint.setShadowLayer(shadowSize, leftOffset, topOffset, shadowColor);//设置阴影样式
        canvas.drawRoundRect(shadowRect, radius, radius, shadowPaint);
        return shadowBitmap;
    }

}
