// Stand-in for the image library's com.flyge.image.util.StorageUtils (not served).
package com.flyge.image.util;

import android.os.StatFs;

import java.io.File;

public class StorageUtils {
    /** Total bytes of the file system holding dir. */
    public static long getStorageSize(File dir) {
        return new StatFs(dir.getPath()).getTotalBytes();
    }
}
