/*
 * Feeds NineGridView its media list and freshly styled cells, and links the grid to the
 * full-screen preview. NineGridView reads getMediaList while rebuilding its children and calls
 * createImageView when its pool has no view to reuse. Each cell's click listener calls
 * previewImages with the URLs recorded during layout. ImagePreview then calls back through the
 * launcher methods to get the view and bounds for its transition.
 */
package com.quavotia.guigui.component.widget.ninegridimageview;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.quavotia.guigui.R;
import com.quavotia.guigui.base.HasBounds;
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;
import com.quavotia.guigui.helper.preview.ImagePreview;
import com.quavotia.guigui.image.request.ImageLoaderConfig;
import com.quavotia.guigui.image.request.ImageShape;
import com.quavotia.guigui.model.entity.MediaBean;
import com.quavotia.guigui.utils.AppInfo;

import java.util.List;

public class NineGridAdapter implements ImagePreview.ImagePreviewLauncher {

    private NineGridView gridView;
    private List<MediaBean> mediaList;

    public NineGridAdapter(NineGridView gridView, List<MediaBean> mediaList) {
        this.gridView = gridView;
        this.mediaList = mediaList;
    }

    @Override
    public void setPosition(int position, int previousPosition) {

    }

    /**
     * The position is the clicked cell's index, which matches the media index because cells are
     * added in media order.
     */
    protected void previewImages(Context context, int position, List<MediaBean> mediaList, List<String> imagePaths) {
        ImagePreview.show(
                AppInfo.getBaseActivity(context),
                mediaList,
                imagePaths,
                position,
                0L,
                this
        );
    }

    /**
     * Cells are MoreNumImageView so the grid can show a count of hidden items on its last cell.
     * The gray resource fills the cell before the loader sets the image.
     */
    protected HiGuiGuiImageView createImageView(Context context) {
        MoreNumImageView imageView = new MoreNumImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOptionsByName(ImageShape.ROUND_MINI_RECT);
        imageView.getOptions().setTransformEnabled(true).setTransform(ImageLoaderConfig.roundTransform);
        imageView.setImageResource(R.color.gray);
        return imageView;
    }

    public List<MediaBean> getMediaList() {
        return mediaList;
    }

    @Nullable
    @Override
    public View getTransitionView(MediaBean media, int position) {
        try {
            // Child index equals media index. ViewGroup.getChildAt returns null for an index past
            // the cells shown, such as a media item beyond maxSize.
            return gridView.getChildAt(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public RectF getTransitionRect(View itemView) {
        Context context = itemView.getContext();
        // Transition bounds are given only by an activity implementing HasBounds. Otherwise null
        // is returned.
        Activity activity = AppInfo.unwrapActivity(context);
        if (activity instanceof HasBounds) {
            return ((HasBounds) activity).getBounds();
        }
        return null;
    }

}
