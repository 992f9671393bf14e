/*
 * encode prefixes a path with its own scheme, match claims only uris with that prefix, and
 * getModel strips the prefix again to hand the loader a File. For example, "/sdcard/a.mp4"
 * round-trips to a File of "/sdcard/a.mp4". getModel assumes match already returned true.
 */
package com.quavotia.guigui.image.request.video;

import java.io.File;

import lib.image.loader.uri.UriModel;

/**
 * Turns a local video's path into an image uri of its own kind, so the image loader shows a frame
 * of the video instead of reading the file as a picture.
 */
public class PathEncoder extends UriModel {

    private static final String SCHEME = "video.thumbnail://";

    public static String encode(String path) {
        return SCHEME + path;
    }

    @Override
    public boolean match(String uri) {
        return uri != null && uri.startsWith(SCHEME);
    }

    /**
     * Glide decodes a frame from a video file.
     */
    @Override
    public Object getModel(String uri) {
        return new File(uri.substring(SCHEME.length()));
    }
}
