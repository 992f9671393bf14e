// Stand-in for the image library (Sketch-like, not served) under its readable name: the image view that
// displays uris and resources with its options, shows download progress and where an image came from, and
// zooms (ImageZoomer) when asked. Its members carry the obfuscated names the callers use through d.d.a.b,
// which is this view (in package d.d.a the class d.d.a.d hides the package d, so the work is written here).
package lib.image.loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import d.d.a.q.e_2;
import d.d.a.q.f0;
import d.d.a.q.g_2;
import d.d.a.q.h;
import d.d.a.q.i;
import d.d.a.q.o0;
import d.d.a.q.w;
import lib.image.loader.request.CancelCause;
import lib.image.loader.request.DisplayRequest;
import lib.image.loader.widget.zoom.ImageZoomer;
import lib.image.loader.widget.zoom.LargeImageViewer;

public class LoaderImageView extends AppCompatImageView implements w, d.d.a.t.e_2 {
    private h options = new h();
    private g_2 displayListener;
    private o0 progressListener;
    private e_2 displayCache;
    private DisplayRequest request;
    private d.d.a.t.k progressIndicator;
    private boolean showImageFrom;
    private d.d.a.l.a imageFrom;
    private ImageZoomer zoomer;
    private LargeImageViewer largeImageViewer;

    public LoaderImageView(Context context) {
        this(context, null);
    }

    public LoaderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public h getOptions() {
        return options;
    }

    public void setOptions(h options) {
        this.options = options;
    }

    /** A copy of the options registered under name with d_2.a(Enum, h). */
    public void setOptionsByName(Enum<?> name) {
        h registered = d.d.a.d_2.options(name);
        options = registered != null ? new h(registered) : new h();
    }

    public i a(String uri) {
        return display(uri, options);
    }

    public i a(int drawableResId) {
        return display("android.resource://" + getContext().getPackageName() + "/" + drawableResId, options);
    }

    /** Replaces the running display, shows the loading image and starts loading uri. */
    public DisplayRequest display(String uri, h options) {
        if (request != null) {
            request.cancel(CancelCause.BE_REPLACED);
        }
        displayCache = new e_2(uri, options);
        showStateImage(options.loadingImage(), options);
        request = new DisplayRequest(d.d.a.d_2.a(getContext()).a(), uri, options, this, displayListener);
        request.start();
        return request;
    }

    public DisplayRequest currentRequest() {
        return request;
    }

    /** Displays the last uri again, with options the listener may change first. */
    public boolean a(f0 listener) {
        if (displayCache == null) {
            return false;
        }
        h copy = new h(displayCache.b);
        if (listener != null) {
            listener.a(displayCache.a, copy);
        }
        display(displayCache.a, copy);
        return true;
    }

    public e_2 getDisplayCache() {
        return displayCache;
    }

    public void setDisplayListener(g_2 listener) {
        this.displayListener = listener;
    }

    public void a(o0 listener) {
        this.progressListener = listener;
    }

    public void setDownloadProgressListener(o0 listener) {
        a(listener);
    }

    public void setShowDownloadProgressEnabled(d.d.a.t.k indicator) {
        this.progressIndicator = indicator;
    }

    public void setShowImageFrom(boolean show) {
        this.showImageFrom = show;
        invalidate();
    }

    public void setSupportZoom(boolean support) {
        if (support && zoomer == null) {
            zoomer = new ImageZoomer(this);
        } else if (!support) {
            zoomer = null;
            setScaleType(ScaleType.FIT_CENTER);
        }
    }

    public ImageZoomer getImageZoomer() {
        return zoomer;
    }

    /** Whether zoom is on. */
    public boolean d() {
        return zoomer != null;
    }

    /** Large images are decoded at full size, so zooming shows their detail. */
    public void setSupportLargeImage(boolean support) {
        largeImageViewer = support ? new LargeImageViewer(this) : null;
    }

    public LargeImageViewer getLargeImageViewer() {
        return largeImageViewer;
    }

    /** Whether large-image support is on. */
    public boolean b() {
        return largeImageViewer != null;
    }

    public void showStateImage(d.d.a.s.d_2 image, h options) {
        setImageDrawable(image != null ? image.a(getContext(), this, options) : null);
    }

    public void onProgress(int total, int completed) {
        if (progressIndicator != null) {
            progressIndicator.a(total, completed);
        }
        if (progressListener != null) {
            progressListener.a(total, completed);
        }
    }

    public void onDisplayed(d.d.a.l.a from) {
        imageFrom = from;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoomer != null) {
            zoomer.z();
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (zoomer != null) {
            zoomer.z();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomer != null && getDrawable() != null) {
            return zoomer.onTouch(event);
        }
        return super.onTouchEvent(event);
    }

    /** Draws the progress indicator, and a corner triangle coloured by where the image came from. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressIndicator != null) {
            progressIndicator.draw(this, canvas);
        }
        if (showImageFrom && imageFrom != null) {
            int[] colors = {0x8800FF00, 0x88FFFF00, 0x88FF0000, 0x880000FF};
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(colors[imageFrom.ordinal()]);
            float size = getResources().getDisplayMetrics().density * 10;
            Path corner = new Path();
            corner.moveTo(0, 0);
            corner.lineTo(size, 0);
            corner.lineTo(0, size);
            corner.close();
            canvas.drawPath(corner, paint);
        }
    }
}
