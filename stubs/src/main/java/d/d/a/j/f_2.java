// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.j.f_2: decides read mode for
// long images and the sample size an image is decoded at.
package d.d.a.j;

public class f_2 {
    /** Read mode by height: the image is much taller than wide. */
    public boolean a(int imageWidth, int imageHeight) {
        return imageHeight > imageWidth * 3;
    }

    /** Read mode by width: the image is much wider than tall. */
    public boolean b(int imageWidth, int imageHeight) {
        return imageWidth > imageHeight * 3;
    }

    /** Thumbnail mode: the image's aspect ratio is far from the view's, and it is not larger on both sides. */
    public boolean a(int viewWidth, int viewHeight, int imageWidth, int imageHeight) {
        if (imageWidth > viewWidth && imageHeight > viewHeight) {
            return false;
        }
        float imageRatio = imageWidth / (float) imageHeight;
        float viewRatio = viewWidth / (float) viewHeight;
        return Math.max(imageRatio, viewRatio) > 2f * Math.min(imageRatio, viewRatio);
    }

    /** The power of two an image is scaled down by to fit the target; read-mode images fit by width alone. */
    public int a(int imageWidth, int imageHeight, int targetWidth, int targetHeight, boolean smallerThumbnails) {
        boolean byWidthOnly = a(imageWidth, imageHeight);
        int sampleSize = 1;
        while (targetWidth > 0 && imageWidth / (sampleSize * 2) >= targetWidth
                && (byWidthOnly || targetHeight <= 0 || imageHeight / (sampleSize * 2) >= targetHeight)) {
            sampleSize *= 2;
        }
        return smallerThumbnails ? sampleSize * 2 : sampleSize;
    }
}
