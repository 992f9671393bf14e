// Stand-in for CropIwa's CropIwaView (CropIwa is not served): shows the image from setImageUri and,
// on a(saveConfig), cuts the largest centred rectangle of the overlay's aspect ratio, scales it to
// the requested size, writes it to the destination file and reports the destination uri (or the error).
package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.steelkiwi.cropiwa.g.b;
import com.steelkiwi.cropiwa.g.c_2;
import com.steelkiwi.cropiwa.g.d_2;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class CropIwaView extends AppCompatImageView {
    private final b imageConfig = new b();
    private final c_2 overlayConfig = new c_2();
    private Uri imageUri;
    private CropSaveCompleteListener cropSaveCompleteListener;
    private ErrorListener errorListener;

    public interface CropSaveCompleteListener {
        void onCroppedRegionSaved(Uri bitmapUri);
    }

    public interface ErrorListener {
        void onError(Throwable e);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUri(Uri uri) {
        imageUri = uri;
        setImageURI(uri);
    }

    public void setCropSaveCompleteListener(CropSaveCompleteListener listener) {
        cropSaveCompleteListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public b a() {
        return imageConfig;
    }

    public c_2 b() {
        return overlayConfig;
    }

    /**
     * This stub decodes, crops and writes on the calling thread, and calls a listener before it
     * returns. CropIwa does this work in a background task.
     */
    public void a(d_2 saveConfig) {
        try {
            Bitmap source = BitmapFactory.decodeFile(imageUri.getPath());
            if (source == null) {
                throw new IllegalStateException("cannot decode " + imageUri);
            }
            a ratio = overlayConfig.aspectRatio;
            int width = Math.min(source.getWidth(), source.getHeight() * ratio.width / ratio.height);
            int height = width * ratio.height / ratio.width;
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, width, height);
            if (saveConfig.width > 0 && saveConfig.height > 0) {
                cropped = Bitmap.createScaledBitmap(cropped, saveConfig.width, saveConfig.height, true);
            }
            try (OutputStream out = new FileOutputStream(saveConfig.destination.getPath())) {
                cropped.compress(saveConfig.format, saveConfig.quality, out);
            }
            if (cropSaveCompleteListener != null) {
                cropSaveCompleteListener.onCroppedRegionSaved(saveConfig.destination);
            }
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(e);
            }
        }
    }
}
