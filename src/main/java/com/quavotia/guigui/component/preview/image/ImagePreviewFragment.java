/*
 * Shows one media item on a preview page. It builds a full-size image URL from the item's
 * MediaBean and first shows a cached thumbnail when one exists, loading the full image once the
 * thumbnail has been displayed or has failed. The hasLoaded flag links setupContentView, the
 * display listener and loadImage, so that the first display callback issues the full request and
 * later callbacks only hide the loading layout. Taps and long presses go to the host activity when
 * it implements the listener interfaces. A vertical pull is reported to the PreviewListener as a
 * drag ratio or an exit, and visibility changes pause or resume animated drawables.
 */
package com.quavotia.guigui.component.preview.image;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import com.flyge.image.util.DrawableUtils;
import com.quavotia.guigui.R;
import com.quavotia.guigui.image.request.ImageRequestBuilder;
import com.quavotia.guigui.image.request.ImageShape;
import com.quavotia.guigui.image.request.LoadingIndicatorDrawable;
import com.quavotia.guigui.image.drawable.ResourceDrawableFactory;
import com.quavotia.guigui.logging.Logger;
import com.quavotia.guigui.component.preview.model.PreviewInfo;
import com.quavotia.guigui.component.utils.FileUtils;
import com.quavotia.guigui.component.utils.ScreenUtils;
import com.quavotia.guigui.component.utils.listeners.EmptyAdapter;
import com.quavotia.guigui.component.widget.PullToFlingLayout;
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;
import com.quavotia.guigui.model.entity.MediaBean;

import d.d.a.k.a;
import d.d.a.q.h;
import d.d.a.q.k0;
import d.d.a.q.v;
import d.d.a.s.c_2;
import d.d.a.t.s.d_2;

/**
 * 负责单张图片加载，Gif、局部图片加载也放在这里
 */
public class ImagePreviewFragment extends BasePreviewFragment implements View.OnClickListener {

    private HiGuiGuiImageView imageView;
    private PullToFlingLayout pullLayout;

    private String imageUrl;
    /**
     * Set once the full-size request has been issued. It is also set when the thumbnail URL is a
     * prefix of the full URL, so the thumbnail counts as the full image and the next display
     * callback only hides the loading layout.
     */
    private boolean hasLoaded;
    /**
     * Built in setupContentView from the media's width and height. It is used as the placeholder
     * for the full-size request.
     */
    private ResourceDrawableFactory placeholderDrawable;

    @Override
    public void onClick(View v) {
        // The tap is ignored unless the activity implements View.OnClickListener. The zoomer's tap
        // callback set in setupContentView also lands here.
        FragmentActivity activity = getActivity();
        if (activity instanceof View.OnClickListener) {
            ((View.OnClickListener) activity).onClick(v);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The zoomer is touched only after a load has started. It is null-checked because zoom is
        // enabled only for some media in setupContentView.
        if (hasLoaded) {
            d_2 zoomer = imageView.getImageZoomer();
            if (zoomer != null) {
                zoomer.z();
            }
        }
    }

    public static ImagePreviewFragment newInstance(PreviewInfo data, int position, BasePreviewActivity.PreviewListener listener) {
        ImagePreviewFragment imagePreviewFragment = new ImagePreviewFragment();

        // Only data and position go into the arguments bundle. The listener is set on the
        // instance, so it is not part of what the bundle carries.
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putInt("position", position);

        imagePreviewFragment.setArguments(args);
        imagePreviewFragment.listener = listener;
        return imagePreviewFragment;
    }

    /**
     * Called from the display listener: with true after a drawable was shown, and with false after
     * a failure. For example, a thumbnail is displayed, so loadImage(true) sees hasLoaded false
     * and requests the full image; the full image is then displayed, so loadImage(true) takes the
     * else branch and hides the loading layout.
     */
    private void loadImage(boolean isAppendMaxMemCache) {
        if (isLifecycleDestroyed()) {
            return;
        }
        if (listener != null) {
            listener.onPageEntered(position);
        }

        if (!hasLoaded) {
            hasLoaded = true;

            // The extra options, including the placeholder drawable, are added only when the
            // previous display succeeded.
            if (isAppendMaxMemCache) {
                h options = imageView.getOptions();
                options.a(new a());
                options.a(new c_2(imageView.getOptions().q()));
                options.b(new c_2(placeholderDrawable));
            }

            imageView.setShowDownloadProgressEnabled(new LoadingIndicatorDrawable(imageView));
            // startLoad may return without requesting if the page is not active at this moment.
            startLoad(imageView.a(imageUrl));
        } else {
            findView(R.id.loading_layout).setVisibility(View.GONE);

            // Only the view's own click listeners are dropped; the zoomer's tap callbacks set in
            // setupContentView stay in place.
            if (isAppendMaxMemCache && imageView.d()) {
                //disable 点击事件
                imageView.setOnClickListener(null);
                imageView.setOnLongClickListener(null);
            }

        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        pullLayout = (PullToFlingLayout) inflater.inflate(R.layout.fragment_preview, container, false);

        imageView = new HiGuiGuiImageView(getContext());
        imageView.setId(R.id.image_view);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 places the image view beneath the children the inflated layout already has.
        pullLayout.addView(imageView, 0, params);

        pullLayout.setScrollPositionListener((posX, posY) -> {
            int imageHeight = contentView.getHeight();
            // The pull distance is measured against the content height. With a height of 1000,
            // posY -400 gives scale 0.4 and onDrag(0.6, position), while posY 1000 gives scale 1.0
            // and onExit(position).
            float scale = (float) Math.abs(posY) / imageHeight;
            if (listener != null) {
                int transY = (int) scale;
                if (transY >= 1) {
                    listener.onExit(position);
                } else {
                    float x = 1 - scale;
                    listener.onDrag(x, position);
                }
            } else {
                // With no listener, a pull of at least a full content height acts like the back
                // button.
                int transY = (int) scale;
                if (transY >= 1) {
                    ComponentActivity activity = getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
            }
        });

        return pullLayout;
    }

    @Override
    protected void setupContentView(View view) {
        MediaBean mediaBean = previewInfo.getMediaBean();
        ImageRequestBuilder requestBuilder = new ImageRequestBuilder(mediaBean.getUrl());
        // GIFs are requested as originals only, and the media's own width and height are passed as
        // the target size.
        requestBuilder.setOriginalOnly(mediaBean.isGif());
        requestBuilder.setTargetSize(mediaBean.getWidth(), mediaBean.getHeight());
        requestBuilder.setSkipCompression(true);

        // Becomes true when there is no thumbnail URL, or when its cache entry is missing or
        // points to an empty file.
        boolean notLoadThumb = false;
        imageUrl = requestBuilder.buildUrl();
        String thumbUrl = previewInfo.getThumb();

        // Reset on each setup so the thumbnail-first sequence starts again.
        hasLoaded = false;
        imageView.setOptionsByName(ImageShape.RECT);

        // 封面占位图
        placeholderDrawable = new ResourceDrawableFactory(0xFF999999, mediaBean.getWidth(), mediaBean.getHeight(), -1);
        h imageViewOptions = imageView.getOptions();
        imageViewOptions.f(true);
        h sizedOptions = imageViewOptions.a_7(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
        sizedOptions.b(new d.d.a.s.a(0));
        ResourceDrawableFactory errorDrawable = new ResourceDrawableFactory(0xFF999999, mediaBean.getWidth(), mediaBean.getHeight(), R.drawable.video_error_normal);
        sizedOptions.a(errorDrawable);

        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this::onLongClickImage);
        imageView.setDownloadProgressListener((total, current) ->
                Logger.info("图片下载：%s : %d",
                        imageView.getLastDisplayImageUrl(),
                        (int) (current / (float) total * 100)));
        imageView.getOptions().b_5(true);

        // 非Gif图片和长图支持缩放
        if (!previewInfo.getMediaBean().isGif() || MediaBean.isLongImage(previewInfo.getMediaBean())) {
            imageView.setSupportZoom(true);
            if (!previewInfo.getMediaBean().isGif()) {
                imageView.setSupportLargeImage(true);
            }
            imageView.getImageZoomer().a(true);
            imageView.getImageZoomer().b(true);
            imageView.getImageZoomer().a((d_2.f_2) (view1, xOff, yOff) -> onClick(view1));
            imageView.getImageZoomer().a((d_2.e_2) (view12, xOff, yOff) -> onLongClickImage(view12));
        }

        // 放在后面
        imageView.setDisplayListener(new EmptyAdapter() {
            @Override
            public void a(Drawable resource, v request, d.d.a.l.a dataSource) {
                loadImage(true);
                applyDrawable(resource, isPageActive(), true);
            }

            @Override
            public void a(d.d.a.q.q cause) {
                loadImage(false);
            }
        });

        if (!TextUtils.isEmpty(thumbUrl)) {
            // The thumbnail is shown first only if it is already cached with a non-empty file.
            d.d.a.i.c_2.b cache = d.d.a.d_2.a(getContext()).a().d().a(thumbUrl);
            if (cache == null || FileUtils.isEmptyFile(cache.v())) {
                notLoadThumb = true;
            } else {
                // When the full URL starts with the thumbnail URL, this single load is treated as
                // the full load.
                if (imageUrl != null && imageUrl.startsWith(thumbUrl)) {
                    hasLoaded = true;
                }
                startLoad(imageView.a(thumbUrl));
            }
        } else {
            notLoadThumb = true;
        }

        // No usable thumbnail, so the full image is loaded right away. The placeholder is applied
        // only when a listener exists.
        if (notLoadThumb && !hasLoaded) {
            // 直接加载原图
            if (listener != null) {
                listener.onPageEntered(position);
                imageView.getOptions().b(placeholderDrawable);
            }
            hasLoaded = true;
            imageView.setShowDownloadProgressEnabled(new LoadingIndicatorDrawable(imageView));
            startLoad(imageView.a(imageUrl));
        }
    }

    private boolean onLongClickImage(View view) {
        FragmentActivity activity = getActivity();
        // Returns false when the activity does not implement View.OnLongClickListener, leaving the
        // long press unconsumed.
        return activity instanceof View.OnLongClickListener && (((View.OnLongClickListener) activity).onLongClick(view));
    }

    private void startLoad(d.d.a.q.i request) {
        // Requests are started only while the page is active and the request is non-null;
        // otherwise the call does nothing.
        if (!isPageActive()) {
            return;
        }
        if (request == null) {
            return;
        }
        request.a(k0.IMMEDIATE);
    }

    @Override
    protected void onVisibilityChanged(boolean activiy) {
        super.onVisibilityChanged(activiy);
        // Visibility can change before createContentView has created the image view.
        if (imageView == null) {
            return;
        }

        // The large-image viewer gets the inverse of the page's active state.
        if (imageView.b()) imageView.getLargeImageViewer().a(!isPageActive());

        // beStart is false here, so visibility changes never apply the saved start position.
        applyDrawable(imageView.getDrawable(), isPageActive(), false);
    }

    /**
     * Only drawables that unwrap to d.d.a.l.d_2 are affected. Each call passes the visibility flag
     * and beStart to the drawable.
     */
    private void applyDrawable(Drawable resource, boolean visiblity, boolean beStart) {
        if (resource == null)
            return;

        resource = DrawableUtils.unwrap(resource);
        if (resource instanceof d.d.a.l.d_2) {
            d.d.a.l.d_2 animatedImage = (d.d.a.l.d_2) resource;

            animatedImage.b(0);
            animatedImage.a(visiblity, beStart);
            if (beStart) {
                // The start position is applied once and then cleared. A saved 3000 is passed to
                // a(3000) and reset to 0, so later displays do not seek again.
                long startPlayPosition = previewInfo.getStartPlayPosition();
                if (startPlayPosition > 0) {
                    previewInfo.setStartPlayPosition(0);
                    animatedImage.a((int) startPlayPosition);
                }
            }
        }
    }

}
