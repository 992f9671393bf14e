/*
 * Shrinks a photo file in two stages. First a target resolution and a size cap in KB are chosen
 * from the image bounds, aspect ratio and byte size. Then compressAndRotate has
 * decodeSampledBitmap load a subsampled bitmap, rotateBitmap apply the EXIF orientation, and
 * saveBitmap re-encode it as JPEG, lowering quality until the bytes fit the cap. compressImage
 * takes resolution and cap from fixed tiers, while compressToSize derives them from caller maxima
 * and the file size. All methods are static and share no state.
 */
package com.quavotia.guigui.component.picture.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import androidx.annotation.NonNull;

import com.quavotia.guigui.component.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按宽高比和最长边分段缩放分辨率，再按目标大小进行质量压缩。
 */
@Deprecated
public class ImageCompressor {

  public static File compressImage(
      @NonNull
          File file, String filePath
  ) {

    //开始压缩
    String  tempFile = file.getAbsolutePath();
    // The angle is read from EXIF up front because BitmapFactory decodes pixels unrotated;
    // rotateBitmap applies it after decoding.
    int     degree   = getExifRotation(tempFile);
    int     fileW    = getImageSize(tempFile)[0];
    int     fileH    = getImageSize(tempFile)[1];
    int     outputW  = 0;
    int     outputH  = 0;
    // 宽高补为偶数
    if (fileW % 2 == 1) {
      fileW += 1;
    }
    if (fileH % 2 == 1) {
      fileH += 1;
    }
    // ratio is the short side over the long side, so it lies in (0, 1]; e.g. 3000x4000 gives 0.75
    // and lands in branch a.
    double ratio = (double) fileW > (double) fileH ? ((double) fileH / fileW) : ((double) fileW / fileH);
    int     newSize  = (fileW > fileH ? fileW : fileH); //取图片最大值
    int     shortSide = (fileW > fileH ? fileH : fileW); //取图片最小值
    // ratio2 is the long-side budget for strip images in branch f; e.g. 1000x4000 has ratio 0.25,
    // so ratio2 is 5120.
    double ratio2   = 1280.0 / ratio;
    double quality  = 60;
    // Branch a covers shapes from just wider than 9:16 up to square.
    if (ratio <= 1 && ratio > 0.5625) {   //a.宽高比在 0.5625 ~ 1 之间
      if (newSize < 1664) {
        // Small originals are returned as-is, so nothing is written to filePath in this case.
        if (file.length() / 1024 < 150) {
          return file;
        }
        outputW = fileW;
        outputH = fileH;
        // The result is a KB cap for saveBitmap, not a JPEG quality; e.g. 1200x1600 gives
        // 1200*1600/1664² *150 ≈ 104 KB.
        quality = (shortSide * newSize) / Math.pow(1664, 2) * 150;
        if (quality < 60) quality = 60d;
      } else if (newSize >= 1664 && newSize < 4990) {     //b.处理图片分辨在1664~4990
        // Both sides are halved and passed as short side then long side; e.g. 3000x4000 becomes
        // 1500x2000 with a cap of 3,000,000/2495² *300 ≈ 144 KB.
        outputW = shortSide / 2;
        outputH = newSize / 2;
        quality = (outputW * outputH) / Math.pow(2495, 2) * 300;
        if (quality < 60) quality = 60d;
      } else if (newSize >= 4990 && newSize < 10240) {   //c.处理图片分辨在4990 ~ 10240
        outputW = shortSide / 4;
        outputH = newSize / 4;
        quality = (outputW * outputH) / Math.pow(2560, 2) * 300;
        if (quality < 100) quality = 100d;
      } else {                                          //d.处理图片分辨在>=10240
        // The divisor brings the long side near 1280; e.g. 12000 gives 9, so about 1333. The zero
        // guard matters in branch e, where a long side below 1280 yields 0.
        int multiple = newSize / 1280;
        multiple = multiple == 0 ? 1 : multiple;
        outputW = shortSide / multiple;
        outputH = newSize / multiple;
        quality = (outputW * outputH) / Math.pow(2560, 2) * 300;
        if (quality < 100) quality = 100d;
      }
    } else if (ratio <= 0.5625 && ratio > 0.5) {       //e.宽高比在 0.5 ~ 0.5625 之间
      // Files under 1280 on the long side and under 200 KB are returned unchanged; larger ones are
      // scaled even when the divisor is 1.
      if (newSize < 1280 && file.length() / 1024 < 200) {
        return file;
      }
      int multiple = newSize / 1280;
      multiple = multiple == 0 ? 1 : multiple;
      outputW = shortSide / multiple;
      outputH = newSize / multiple;
      quality = (outputW * outputH) / (1280.0 * 2880.0) * 400;
      if (quality < 100) quality = 100d;
    } else {                                          //f.其余宽高比(长图)
      // For strips the divisor is the ceiling of long side over ratio2; e.g. 1000x4000 gives
      // ceil(4000/5120) = 1, so the output stays 1000x4000 with a cap of 4,000,000/(1280*5120)
      // *500 ≈ 305 KB.
      int multiple = (int) Math.ceil(newSize / ratio2);
      outputW = shortSide / multiple;
      outputH = newSize / multiple;
      quality = (outputW * outputH) / (1280 * ratio2) * 500;
      if (quality < 100) quality = 100d;
    }
    // The computed value is truncated to long and used by saveBitmap as the maximum output size in
    // KB.
    File file1 = compressAndRotate(tempFile,
        filePath, outputW,
        outputH, degree,
        (long) quality
    );
    return file1;
  }

  /**
   * 获取旋转角度
   *
   * @param filePath 源文件路径
   * @return 返回需要旋转的角度
   */
  private static int getExifRotation(String filePath
  ) {
    int degree = 0;
    try {
      // Only the three plain rotation tags map to an angle; mirrored orientations, missing tags
      // and read failures all yield 0, leaving the pixels unrotated.
      ExifInterface exifInterface = new ExifInterface(filePath);
      int attribute = exifInterface.getAttributeInt(
          ExifInterface.TAG_ORIENTATION,
          ExifInterface.ORIENTATION_NORMAL
      );
      switch (attribute) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          degree = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          degree = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          degree = 270;
          break;
        default:
          break;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return degree;
  }

  /**
   * 压缩图片到一定范围
   *
   * @param file     源文件
   * @param savePath 保存到的文件
   * @param maxW     最大宽度
   * @param maxH     最大高度
   * @return 返回图片压缩到的文件
   */
  public static File compressToSize(
      @NonNull
          File file, String savePath, int maxW, int maxH
  ) {
    String tempFile = file.getAbsolutePath();

    int degree = getExifRotation(tempFile);
    // The KB cap is the source size capped at 1024, so the output is never asked to exceed 1 MB or
    // the source size.
    long maxSize = 1024 < (file.length() / 1024) ? 1024 : (file.length() / 1024);

    int[] size = getImageSize(tempFile);

    int    fileWidth  = size[0];
    int    fileHeight = size[1];
    // Files over 1 MB have both sides divided by the square root of their size in MB, shrinking
    // pixel count in proportion to bytes; e.g. a 4 MB 4000x3000 image gets sc = 2 and becomes
    // 2000x1500.
    if (1024 < file.length() / 1024f) {
      float sc = (float) Math.sqrt((file.length() / 1024f / 1024f));
      fileWidth /= sc;
      fileHeight /= sc;
    }

    fileWidth = maxW > 0 ? Math.min(fileWidth, maxW) : fileWidth;
    fileHeight = maxH > 0 ? Math.min(fileHeight, maxH) : fileHeight;

    // One scale from the tighter limit keeps the aspect ratio; e.g. 2000x1500 against limits 1080
    // and 1920 gives min(1080/4000, 1500/3000) = 0.27, so the target is 1080x810.
    float scale =Math.min((float) fileWidth / size[0], (float) fileHeight / size[1]);

    int targetWidth = (int) (size[0] * scale);
    int targetHeught = (int) (size[1] * scale);
    // Under 1 MB with no scaling, the source is copied to savePath, but the source File itself is
    // returned.
    if(1024 > file.length() / 1024f && scale == 1f) {
      FileUtils.copyFile(file, new File(savePath));
      return file;
    }
    File file1 = compressAndRotate(tempFile,
        savePath, targetWidth,
        targetHeught, degree,
        (long) maxSize
    );
    return file1;
  }

  public static int[] getImageSize(String tempFile) {
    int[]             size      = new int[2];
    BitmapFactory.Options options   = new BitmapFactory.Options();
    // Bounds-only decoding fills outWidth and outHeight without allocating pixels; the array holds
    // width then height.
    options.inJustDecodeBounds = true;
    options.inSampleSize = 1;
    BitmapFactory.decodeFile(tempFile, options);
    size[0] = options.outWidth;
    size[1] = options.outHeight;
    return size;
  }

  /**
   * 按照目标分辨率缩放图片, 获取返回的Bitmap, 但是返回的bitmap不一定是目标尺寸
   *
   * @param pathName  文件路径名称
   * @param reqWidth  压缩图片宽度
   * @param reqHeight 压缩图片高度
   * @return 缩放后的bitmap
   */
  private static Bitmap decodeSampledBitmap(String pathName, int reqWidth,
                                            int reqHeight
  ) {
    // First deCode with inJustDecodeBounds=true to check dimension
    BitmapFactory.Options op = new BitmapFactory.Options();
    op.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(pathName, op);
    int height     = op.outHeight;
    int width      = op.outWidth;
    int inSampleSize = 1;              //表示不缩放
    if (height > reqHeight || width > reqWidth) {         //如果宽大于最大宽允许,或者高大于最大高允许, 计算缩放值
      int halfHeight = height / 2;
      int halfWidth = width / 2;
      // This loop picks a power of two that keeps both halved sides above the request; e.g.
      // 4000x3000 to 1000x750 stops at 2.
      while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
        inSampleSize *= 2;
      }
    }

    //load bitmap(option : inSampleSize)
    op.inSampleSize = inSampleSize;
    op.inJustDecodeBounds = false;
    // The ceiling ratios use the original height (widthRatio) and width (heightRatio), and the
    // larger one replaces the power-of-two value. In the example both are 4. The decoder rounds
    // non-power-of-two sample sizes down, which is why the bitmap may not match the target.
    int widthRatio = (int) Math.ceil(op.outHeight / (float) reqHeight);
    int heightRatio = (int) Math.ceil(op.outWidth / (float) reqWidth);


    if (widthRatio > 1 || heightRatio > 1) {
      if (widthRatio > heightRatio) {
        op.inSampleSize = widthRatio;
      } else {
        op.inSampleSize = heightRatio;
      }
    }
    op.inJustDecodeBounds = false;
    return BitmapFactory.decodeFile(pathName, op);
  }

  private static File compressAndRotate(String tmpFile,
                                        String filePath, int outputW, int outputH, int degree, long quality
  ) {
    // The steps run in a fixed order: decode subsampled, rotate, then save. The save recycles the
    // rotated bitmap.
    return saveBitmap(filePath,
        rotateBitmap(degree,
            decodeSampledBitmap(tmpFile, outputW, outputH)
        ), quality
    );
  }

  /**
   * 旋转图片
   *
   * @param angle 旋转角度
   * @param bm    旋转图片
   * @return 返回旋转后的bitmap
   */
  private static Bitmap rotateBitmap(int angle,
                                     Bitmap bm
  ) {
    //根据旋转角度，生成旋转矩阵
    Matrix    matrix    = new Matrix();
    matrix.postRotate(angle);
    //将原始图片按照旋转矩阵进行旋转，并得到新的图片
    Bitmap newBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    return newBitmap;
  }

  /**
   * 保存图片到本地, 图片质量压缩
   *
   * @param fileName 压缩后保存的文件地址
   * @param bm       要保存的图片
   * @param maxSize  目标文件大小(kb)
   * @return 返回保存的文件, 目录创建失败时返回 null
   */
  private static File saveBitmap(String fileName,
                                 Bitmap bm, long maxSize
  ) {
    requireNonNull(bm);
    // The parent directory is the text before the last '/', created if missing; if it cannot be
    // created the method returns null without writing.
    File file = new File(fileName.substring(0, fileName.lastIndexOf("/")));
    if (!file.exists()) {
      if (!file.mkdirs()) {
        return null;
      }
    }
    ByteArrayOutputStream baos              = new ByteArrayOutputStream();
    int                   options           = 100;
    int                   preCompressRatios = 6;

    bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
    //todo java 的 "/" 其实是floor
    while (baos.toByteArray().length / 1024 > maxSize && options > 6) {
      baos.reset();
      options -= preCompressRatios;
      bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
    }
    // The bitmap is recycled once encoded, so callers must not use it afterwards.
    bm.recycle();
    try {
      // A write failure is only printed; the File for fileName is still returned.
      FileOutputStream fos = new FileOutputStream(fileName);
      fos.write(baos.toByteArray());
      fos.flush();
      fos.close();

      baos.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return new File(fileName);
  }


  static <T> T requireNonNull(T obj) {
    // Throwing a null reference raises NullPointerException at this point.
    if (obj == null) throw null;
    return obj;
  }

}
