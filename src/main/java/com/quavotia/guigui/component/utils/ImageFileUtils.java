/*
 * Detects image formats through ImageTypeDetector. isGif turns read errors into false, while
 * getImageType lets the IOException reach the caller.
 */
package com.quavotia.guigui.component.utils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.quavotia.guigui.imagetype.ImageType;
import com.quavotia.guigui.imagetype.ImageTypeDetector;

import java.io.File;
import java.io.IOException;

public class ImageFileUtils {
    @WorkerThread
    public static boolean isGif(File file) {
        try {
            return ImageTypeDetector.detectType(file) == ImageType.GIF;
        } catch (IOException e) {
            e.printStackTrace();
            // A file that cannot be read is reported as not a GIF.
            return false;
        }
    }

    @NonNull
    public static ImageType getImageType(File file) throws IOException {
        return ImageTypeDetector.detectType(file);
    }
}
