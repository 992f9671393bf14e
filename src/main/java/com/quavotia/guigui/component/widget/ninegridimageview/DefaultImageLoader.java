/*
 * Default grid image loader: builds a URL from the media and the target view, starts loading it
 * into that view, and returns the URL for the caller.
 */
package com.quavotia.guigui.component.widget.ninegridimageview;

import android.content.Context;

import com.quavotia.guigui.component.utils.StringUtils;
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;
import com.quavotia.guigui.model.entity.MediaBean;

public class DefaultImageLoader implements NineGridView.ImageLoader {

    @Override
    public String loadImage(Context context, HiGuiGuiImageView imageView, MediaBean media) {
        String url = StringUtils.buildMediaUrlForView(media, imageView, false);
        imageView.load(url);
        // NineGridView adds this returned URL to its loaded-path list, which a cell click passes
        // on to the preview.
        return url;
    }

}
