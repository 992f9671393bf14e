/*
 * Supplies full-screen zoomable image pages from a list of PictureMedia through the createView,
 * bindView, onViewDetached and onPageDeselected overrides of CachedPagerAdapter. createView
 * configures a HiGuiGuiImageView, and bindView loads the page's path into it. A detached page
 * drops its drawable, and a deselected page has its zoom reset. Taps on the zoomer go to the
 * PhotoTapListener if one is set when the tap happens.
 */
package com.quavotia.guigui.component.picture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavotia.guigui.base.CachedPagerAdapter;
import com.quavotia.guigui.component.picture.model.PictureMedia;
import com.quavotia.guigui.component.utils.ScreenUtils;
import com.quavotia.guigui.component.widget.ViewPager;
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;
import com.quavotia.guigui.image.request.ImageShape;

import d.d.a.q.k0;
import d.d.a.q.o;

import java.util.List;

public class PicturePreviewAdapter extends CachedPagerAdapter {

    private final Context context;
    /**
     * Held by reference; getCount treats null as an empty list.
     */
    private final List<PictureMedia> pictures;


    public PicturePreviewAdapter(ViewPager viewPager, Context context, List<PictureMedia> pictures) {
        super(viewPager);
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    protected View createView(ViewGroup container, int position) {
        HiGuiGuiImageView photoView = new HiGuiGuiImageView(context);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight()));
        photoView.setOptionsByName(ImageShape.RECT);
        // The first sized option receives the screen width and height, each capped at 1000; a 1080
        // by 2340 screen passes 1000 and 1000.
        photoView.getOptions().a_7(Math.min(ScreenUtils.getAppScreenWidth(), 1000), Math.min(ScreenUtils.getAppScreenHeight(), 1000)).b_5(true).a_10(true).f(true);

        photoView.setShowImageFrom(false);

        photoView.setSupportZoom(true);
        photoView.setSupportLargeImage(true);
        photoView.getImageZoomer().b(true);
        return photoView;
    }

    @Override
    protected void onViewDetached(View view, int position) {
        ImageView imageView = (ImageView) view;
        // Clearing the drawable means a detached page no longer holds its image.
        imageView.setImageDrawable(null);
    }

    public void onPageSelected(int position) {

    }

    @Override
    protected void onPageDeselected(View view, int position) {
        resetZoom((HiGuiGuiImageView) view);
    }

    @Override
    public int getCount() {
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    protected void bindView(View itemView, int position) {
        // Positions past the list size load nothing.
        if (position < pictures.size()) {
            loadImage((HiGuiGuiImageView) itemView, position);
        }
    }


    private void loadImage(HiGuiGuiImageView view, int position) {
        PictureMedia image = pictures.get(position);
        String path = image.getPath();
        // A new tap handler is set on every bind. It reads tapListener at tap time, so
        // setTapListener also takes effect for pages that are already bound.
        view.getImageZoomer().a(((imageView, x, y) -> {
            if (tapListener != null) {
                tapListener.onPhotoTap(imageView, x, y);
            }
        }));
        o clazzName = view.a(path);

        if (clazzName != null) {
            // The choice depends on whether this position is the pager's current item at bind
            // time, so only the page on screen then gets IMMEDIATE.
            if (position == viewPager.getCurrentItem()) {
                clazzName.a(k0.IMMEDIATE);
            } else {
                clazzName.a(k0.HIGH);
            }
        }
    }

    private void resetZoom(HiGuiGuiImageView view) {
        view.getImageZoomer().z();
    }

    // 图片点击事件监听接口
    public interface PhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }


    private PhotoTapListener tapListener;


    public void setTapListener(PhotoTapListener tapListener) {
        this.tapListener = tapListener;
    }
}
