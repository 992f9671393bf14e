/*
 * Builds the drawable shown when an image load fails. It takes the preset placeholder, or else
 * loads the configured drawable resource. It then wraps the result in a RoundedBitmapDrawable with
 * the stored background colour, override size and radius.
 */
package com.quavotia.guigui.image.drawable;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import d.d.a.q.h;
import d.d.a.q.w;
import d.d.a.s.d_2;

/**
 * 生成失败占位图，返回RoundedBitmapDrawable（圆角位图）
 */
public class ResourceDrawableFactory implements d_2 {

    private int color;

    private int overrideWidth;

    private int overrideHeight;

    private Drawable placeholder;

    /**
     * The value -1 means no resource is configured. In that case a null drawable is passed on, and
     * the wrapper draws only its background.
     */
    @DrawableRes
    private int drawableRes = -1;

    private float radius;

    public ResourceDrawableFactory(int color, @DrawableRes int defaultDrawable) {
        this.drawableRes = defaultDrawable;
        this.color = color;
    }

    public ResourceDrawableFactory(int color, int overrideWidth, int overrideHeight,
                                   @DrawableRes int defaultDrawable) {
        this(color, defaultDrawable);
        setOverrideSize(overrideWidth, overrideHeight);
    }

    public ResourceDrawableFactory setOverrideSize(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    @Override
    public Drawable a(Context context, w errorMessage, h options) {
        Drawable drawable = placeholder;
        if (drawable == null && drawableRes != -1) {
            drawable = context.getResources().getDrawable(drawableRes);
        }
        // The cast requires the placeholder or resource to be a BitmapDrawable; any other Drawable
        // subclass throws ClassCastException here. A null drawable passes through the cast.
        return new RoundedBitmapDrawable(context, (BitmapDrawable) drawable,
                color, overrideWidth, overrideHeight, radius);
    }
}
