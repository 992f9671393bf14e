/*
 * Bounded last-in-first-out store of image views: NineGridView puts removed grid cells here and
 * takes from it before building new ones.
 */
package com.quavotia.guigui.component.widget.ninegridimageview;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;

import java.util.LinkedList;

/**
 * 保存图片的池子
 */
@MainThread
@UiThread
public class ImageViewPool {

    private LinkedList<HiGuiGuiImageView> views;
    private int maxCached;

    public ImageViewPool() {
        views = new LinkedList<>();
        maxCached = 10;
    }

    /**
     * 从池中取图片。
     *
     * 从队尾开始取，入池与取出均为队尾操作（后进先出）。
     */
    public HiGuiGuiImageView obtain() {
        // Returns null when the pool is empty, and the caller then builds a fresh view.
        return views.pollLast();
    }


    public void recycle(@NonNull HiGuiGuiImageView imageView) {
        // Once ten views are held, further views are dropped instead of cached.
        if (maxCached <= views.size()) return;
        imageView.setImageDrawable(null);
        views.add(imageView);
    }

}
