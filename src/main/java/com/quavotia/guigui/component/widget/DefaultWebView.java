/*
 * Configures the WebSettings of this view at construction, turning on JavaScript, DOM storage,
 * databases, file access and caching and turning off zoom, then picks a hardware or software layer
 * by SDK level. Every touch also goes through a GestureDetector. A long press sends a message
 * aimed at the private handler to the inherited requestImageRef, and the handler passes any
 * non-empty "url" it carries to the SavePhotoListener. A scroll gesture hides the soft keyboard.
 * Vertical scroll offsets are cached for getCurrentY, and destroy() disables the settings once,
 * detaches the view from its parent, then destroys it, printing failures instead of throwing them.
 */
package com.quavotia.guigui.component.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;

import com.quavotia.guigui.component.utils.KeyboardUtils;

public class DefaultWebView extends com.qmuiteam.qmui.widget.m.a {

    /**
     * Built in initView from gestureListener. onTouchEvent dereferences it, so it must exist
     * before the first touch; this holds because every constructor chains into the three-argument
     * one, which calls initView.
     */
    private GestureDetector gestureDetector;

    /**
     * Null until setSupportSavePhoto is called. While it is null, a long press sends no image
     * request and the handler drops any result.
     */
    private SavePhotoListener savePhotoListener;

    public DefaultWebView(Context context) {
        this(context, null);
    }
    public DefaultWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        // Mixed-content mode exists only from Lollipop (API 21), so older devices skip this
        // setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        applyLayoutSettings(settings);
        setStorageSettings(settings);
        enableJavaScript(settings);
        setZoomSettings(settings);
    }

    private void setZoomSettings(WebSettings settings) {
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
    }

    /**
     * Last vertical offset passed to onScrollChanged. It stays 0 until the first scroll is
     * reported.
     */
    private int scrollY = 0;
    /**
     * Set by the first disableWebViewOnce call, so later destroy() calls do not repeat the setting
     * and client changes.
     */
    private boolean destroyed;

    @SuppressLint("ObsoleteSdkInt")
    private void disableWebViewOnce() {
        if (!destroyed) {
            destroyed = true;
            // Blocks network images, detaches both clients and turns JavaScript off, undoing what
            // initSettings enabled.
            getSettings().setBlockNetworkImage(true);
            setWebChromeClient(null);
            setWebViewClient(null);
            getSettings().setJavaScriptEnabled(false);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return super.canScrollVertically(direction);
    }


    @Override
    public void destroy() {
        disableWebViewOnce();
        // Removes the view from its parent before destroying it, so it is not destroyed while
        // still attached to a ViewGroup. A parent of any other type is left alone.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(this);
        }
        // An exception from removing children or from the base destroy is only printed, so
        // destroy() does not throw for it.
        try {
            removeAllViews();
            super.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCurrentY() {
        return scrollY;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only the vertical offset t is kept, and getCurrentY reads it.
        scrollY = t;
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent (MotionEvent event) {
        // The detector sees each event first, but its result is ignored. The return value is
        // always the base class's, so gesture detection never changes which events are consumed.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollBy(int x, int y) {
        super.scrollBy(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setOverScrollMode(int mode) {
        // A failure is swallowed only when its stack trace text names one of three WebView-loading
        // errors, such as no WebView being installed. Any other throwable is rethrown unchanged.
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable throwable) {
            String stack = Log.getStackTraceString(throwable);
            if (stack.contains(
                "android.content.pm.PackageManager$NameNotFoundException"
            ) || stack.contains(
                "java.lang.RuntimeException: Cannot load WebView"
            ) || stack.contains(
                "android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed"
            )) {
                throwable.printStackTrace();
            } else throw throwable;
        }
    }

    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public void onLongPress(MotionEvent e) {
            // Reached only through the detector in onTouchEvent. requestSavePhoto returns early
            // when no listener is set.
            requestSavePhoto();
            super.onLongPress(e);
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }



        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 界面滑动的时候，收起软键盘
            KeyboardUtils.hideKeyboard(DefaultWebView.this);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return super.onSingleTapUp(e);
        }
    };

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs the
     * view. dispatchMessage is overridden, so the save check runs before normal dispatch. A
     * message with what 100 and a non-empty "url" string in its data reaches the listener; an
     * empty or missing url is ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            if(msg == null) return;
            Bundle data = msg.getData();
            if(data == null) return;
            if(msg.what == 100) {
                String imageUrl = data.getString("url");
                if(!TextUtils.isEmpty(imageUrl) && savePhotoListener != null) {
                    savePhotoListener.onSave(imageUrl);
                }

            }
            super.dispatchMessage(msg);
        }
    };

    private void initView() {
        // Field initializers such as gestureListener and handler run after the super constructor
        // returns and before this body, so the listener is ready when the detector is built here.
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        initSettings();

        // KitKat (API 19) and later render on a hardware layer; earlier versions fall back to a
        // software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void enableJavaScript(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }


    private void setStorageSettings(WebSettings settings) {
        settings.setDomStorageEnabled(true); // 本地存储
        // 1024 * 1024 * 1024 is 1073741824 (1 GiB). It is computed in int without overflow, since
        // it equals 2^30, and is then widened to long.
        long maxSize = 1024 * 1024 * 1024;
        settings.setAppCacheMaxSize(maxSize);

        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true); // 缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 默认优先缓存
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDatabaseEnabled(true);
    }

    /**
     * Static because it runs inside the super(...) argument, before the instance exists. Only on
     * API 21 and 22 (Lollipop up to but not including M) is the context replaced by one created
     * from an empty Configuration. Every other level passes the original context through.
     */
    private static Context createConfigContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    public DefaultWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createConfigContext(context), attrs, defStyleAttr);
        initView();
    }

    private void applyLayoutSettings(WebSettings settings) {
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * Passing null turns long-press saving off. The handler rechecks the field when a result
     * arrives, so clearing it between request and reply drops that reply.
     */
    public void setSupportSavePhoto(SavePhotoListener listener) {
        savePhotoListener = listener;
    }

    /**
     * Builds a message with what 100, targets it at handler and passes it to the inherited
     * requestImageRef. The handler then expects the message data to carry the image address under
     * the "url" key.
     */
    private void requestSavePhoto() {
        if(savePhotoListener == null) return;
        Message message = new Message();
        message.what = 100;
        message.setTarget(handler);
        requestImageRef(message);
    }

    /**
     * Receives the image address found by a long press, on the handler's thread.
     */
    public interface SavePhotoListener {
        void onSave(String imageUrl);
    }
}
