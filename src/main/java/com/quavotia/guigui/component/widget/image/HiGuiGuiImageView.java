/*
 * Image view that routes every display callback through a DisplayListenerDispatcher holding this
 * view as its default receiver, so a listener set from outside and the view's own state tracking
 * both see each event. URL loads go through a(String), which checks a feature flag and can skip a
 * repeat of the URL already held in the display cache. The view's own callbacks flip the displayed
 * and redisplayEnabled flags and add or remove the view in ImageViewRegistry. redisplayFromCache
 * acts only while redisplayEnabled is true, and the MediaBean helpers and alias methods all end in
 * a(String).
 */
package com.quavotia.guigui.component.widget.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quavotia.guigui.component.utils.StringUtils;
import com.quavotia.guigui.config.FeatureFlags;
import com.quavotia.guigui.image.request.ImageRequestBuilder;
import com.quavotia.guigui.image.registry.ImageViewRegistry;
import com.quavotia.guigui.logging.Logger;
import com.quavotia.guigui.model.entity.MediaBean;

import d.d.a.b;
import d.d.a.d_2;
import d.d.a.q.e_2;
import d.d.a.q.f0;
import d.d.a.q.f_2;
import d.d.a.q.g_2;
import d.d.a.q.i;
import d.d.a.q.k0;
import d.d.a.q.o;
import d.d.a.q.o0;
import d.d.a.q.q;
import d.d.a.q.v;

public class HiGuiGuiImageView extends b implements g_2 {

    private String lastDisplayImageUrl;

    private boolean autoRegister = true;
    private boolean redisplayEnabled = true;
    private boolean displayed = false;
    private boolean skipDuplicateLoad = true;
    private boolean registered;
    private DisplayListenerDispatcher dispatcher = new DisplayListenerDispatcher(this, null);

    public HiGuiGuiImageView(Context context) {
        this(context, null);
    }

    public HiGuiGuiImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HiGuiGuiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Installs the dispatcher through the super method, bypassing the override below, which
        // would only fill the dispatcher's external slot.
        super.setDisplayListener(dispatcher);
    }

    @Nullable
    public i displayMediaAtLayoutSize(MediaBean mediaBean) {
        if (mediaBean == null) {
            a("");
            return null;
        }
        ImageRequestBuilder requestBuilder = new ImageRequestBuilder(mediaBean.getCover());
        requestBuilder.setTargetSize(mediaBean.getWidth(), mediaBean.getHeight());
        // Reads the current layout params, so they must already be set when this is called. Their
        // width and height go in as the size limit beside the bean's own width and height.
        requestBuilder.setLimitSize(getLayoutParams().width, getLayoutParams().height);
        requestBuilder.setScaleType(4);
        requestBuilder.setProgressive(true);
        String url = requestBuilder.buildUrl();
        return a(url);
    }

    @Nullable
    public i displayMedia(MediaBean mediaBean, boolean useFullScreen) {
        if (mediaBean == null) {
            a("");
            return null;
        }
        String url = StringUtils.buildMediaUrlForView(mediaBean, this, useFullScreen);
        return a(url);
    }

    public void redisplayFromCache() {
        // True before any callback, and afterwards only between an a(q) callback and the next a()
        // or a(Drawable, ...) callback.
        if (redisplayEnabled) {
            Logger.info("redisplay from check Error");
            e_2 cache = getDisplayCache();
            if (cache == null) {
                return;
            }
            // Rebuilds a request for the cached field a, the same value a(String) compares against
            // the URL, bound to this view. cache.b is applied before starting.
            f_2 request = d_2.a(getContext()).a(cache.a, this);
            request.a(cache.b);
            o start = request.a();
            // The start call may return null, in which case no priority is set.
            if (start != null) {
                start.a(k0.LOW);
            }
        }
    }

    private void registerListener() {
        if (autoRegister) {
            registered = true;
            ImageViewRegistry.getInstance().registerView(this);
        }
    }

    private void unregisterListener() {
        // The registered flag keeps unregisterView from running twice, for example after a display
        // callback followed by a detach.
        if (registered) {
            registered = false;
            ImageViewRegistry.getInstance().unregisterView(this);
        }
    }

    public String getLastDisplayImageUrl() {
        return lastDisplayImageUrl;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching removes the registry entry if one was added.
        unregisterListener();
    }

    @Override
    public void setDisplayListener(g_2 listener) {
        // Only the dispatcher's external slot changes; this view stays the default receiver, so
        // its flags keep updating. The external listener runs before this view's handlers and so
        // sees the flags as they were before the event.
        dispatcher.setListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Any exception from the superclass is printed and swallowed, so callers never see a
        // failure here.
        try {
            super.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    public i a(String url) {
        // With the flag off nothing is loaded, and lastDisplayImageUrl keeps its old value.
        if (!FeatureFlags.enabledFirst) {
            return null;
        }
        // Repeat check, which applies only after a display callback while a drawable is present. A
        // URL equal to cache.a returns null without a new load. Example: calling a(u) twice with
        // the same u after the first image showed loads only once.
        if (url != null && displayed && skipDuplicateLoad && getDrawable() != null) {
            e_2 cache = getDisplayCache();
            if (cache != null && TextUtils.equals(cache.a, url)) {
                Logger.info("displayImage 图片重复，不重新加载了:%s", url);
                return null;
            }
        }
        // Recorded before delegating and left unchanged by the callbacks, so it holds the
        // requested URL whatever the outcome.
        this.lastDisplayImageUrl = url;
        return super.a(url);
    }

    /** Other names the callers use for a(String). */
    @Nullable public i loadImage(String url) { return a(url); }
    @Nullable public i load(String url) { return a(url); }
    @Nullable public i setImageUrl(String url) { return a(url); }
    @Nullable public i displayMediaAtLayoutSize(String url) { return a(url); }

    @Override
    @Nullable
    public i a(int drawableResId) {
        // Cleared before the flag check, so even a call made with the flag off drops the recorded
        // URL.
        this.lastDisplayImageUrl = null;
        if (!FeatureFlags.enabledFirst) {
            return null;
        }
        return super.a(drawableResId);
    }

    @Override
    public void a(o0 options) {
        super.a(options);
    }

    @Override
    public void a(Drawable drawable, v image, d.d.a.l.a loadedFrom) {
        // Marks the view displayed, which arms the repeat check in a(String), turns redisplay off
        // and leaves the registry.
        redisplayEnabled = false;
        displayed = true;
        unregisterListener();
    }

    @Override
    public void a(d.d.a.q.d_2 reason) {
    }

    @Override
    public void a() {
        // Clears both flags, so the next a(String) skips the repeat check and redisplayFromCache
        // does nothing.
        redisplayEnabled = false;
        displayed = false;
        unregisterListener();
    }

    @Override
    public void a(q p) {
        // The only callback that re-enables redisplayFromCache and registers the view;
        // registration happens only when autoRegister is true.
        redisplayEnabled = true;
        displayed = false;
        registerListener();
    }

    @Override
    public boolean a(f0 data) {
        return super.a(data);
    }
}
