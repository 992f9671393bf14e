package com.quavotia.guigui.helper.preview;

import android.graphics.RectF;
import android.view.View;

import com.quavotia.guigui.model.entity.MediaBean;

/**
 * Gives the image preview the on-screen view a picture zooms out of and back into.
 */
public interface ImageTransitionProvider {

    /**
     * The view showing the media at position, or null when it is not on screen.
     */
    View getTransitionView(MediaBean media, int position);

    /**
     * The area the zoom is clipped to, or null for none.
     */
    RectF getTransitionRect(View view);
}
