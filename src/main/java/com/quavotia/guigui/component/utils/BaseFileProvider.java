/*
 * Builds a Uri for a file. On API 23 and later it is a content Uri from FileProvider, and below
 * that it is a plain file Uri.
 */
package com.quavotia.guigui.component.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;

public class BaseFileProvider extends FileProvider {

    public static Uri getUriForFile(@NonNull Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return FileProvider.getUriForFile(context,
                    getAuthority(context),
                    file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static String getAuthority(@NonNull Context context) {
        // The authority is the package name plus ".provider" and must match the FileProvider
        // authority declared in the manifest.
        return context.getPackageName() + ".provider";
    }
}
