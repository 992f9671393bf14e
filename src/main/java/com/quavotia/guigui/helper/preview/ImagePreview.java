/*
 * Starts ImagePreviewActivity with the pictures packed into a PreviewList under "key_config". It
 * also parks the caller's launcher in a static field, which the preview reads back through
 * getCurrent and empties with clear. The single-picture entry points wrap the tapped view in a
 * ViewLauncher so the preview can zoom from it, while the list entry points take any launcher.
 * Each show replaces the previous launcher, even with null.
 */
package com.quavotia.guigui.helper.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.view.View;

import com.quavotia.guigui.component.preview.image.ImagePreviewActivity;
import com.quavotia.guigui.component.preview.model.PreviewList;
import com.quavotia.guigui.model.entity.MediaBean;

import java.util.Collections;
import java.util.List;

/**
 * Opens ImagePreviewActivity on one or several pictures. The launcher of the preview on screen is
 * kept until the preview clears it, so the preview can zoom from and back to its views.
 */
public final class ImagePreview {

    /**
     * A launcher also hears the preview's page changes.
     */
    public interface ImagePreviewLauncher extends ImageTransitionProvider {
        void setPosition(int position, int previousPosition);
    }

    /**
     * A launcher whose pictures the preview may delete.
     */
    public interface ImageTransitionSource extends ImagePreviewLauncher {
        void removeItem(MediaBean media, int position);
    }

    /**
     * Holds one launcher at a time. A ViewLauncher keeps its view reachable until clear runs or
     * the next show replaces it.
     */
    private static ImagePreviewLauncher current;

    private ImagePreview() {
    }

    /**
     * Previews one picture, zooming from view when given. thumb is the URL the view already shows.
     */
    public static void launch(Activity activity, MediaBean media, String thumb, View view) {
        // One picture always opens at index 0 with start position 0. A null thumb gives no thumb
        // list, and a null view gives no launcher, so getCurrent then returns null.
        show(activity, Collections.singletonList(media), thumb == null ? null : Collections.singletonList(thumb),
                0, 0L, view == null ? null : new ViewLauncher(view));
    }

    /** launch without a view to zoom from. */
    public static void launch(Activity activity, MediaBean media, String thumb) {
        launch(activity, media, thumb, null);
    }

    // Other names the callers use for launch and show.
    public static void start(Activity activity, MediaBean media, String thumb, View view) {
        launch(activity, media, thumb, view);
    }

    public static void open(Activity activity, List<MediaBean> medias, List<String> thumbs, int position,
                            long startPlayPosition, ImagePreviewLauncher launcher) {
        show(activity, medias, thumbs, position, startPlayPosition, launcher);
    }

    public static void show(Activity activity, List<MediaBean> medias, List<String> thumbs, int position,
                            long startPlayPosition, ImagePreviewLauncher launcher) {
        // Set before the activity starts, so the preview can find its launcher as soon as it
        // opens.
        current = launcher;
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("key_config", PreviewList.create(medias, thumbs, null, position, startPlayPosition));
        activity.startActivity(intent);
        // The preview draws its own zoom from the launcher's view.
        activity.overridePendingTransition(0, 0);
    }

    public static ImagePreviewLauncher getCurrent() {
        return current;
    }

    public static void clear() {
        current = null;
    }

    /**
     * Zooms from the same view whatever page is shown, with no clipping rect and no reaction to
     * page changes.
     */
    private static class ViewLauncher implements ImagePreviewLauncher {
        private final View view;

        ViewLauncher(View view) {
            this.view = view;
        }

        @Override
        public View getTransitionView(MediaBean media, int position) {
            return view;
        }

        @Override
        public RectF getTransitionRect(View view) {
            return null;
        }

        @Override
        public void setPosition(int position, int previousPosition) {
        }
    }
}
