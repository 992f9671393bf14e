// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.i: a
// display request; Glide decodes and shows what the download gave, into the view or to a load listener.
package d.d.a.q;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import lib.image.loader.request.CancelCause;
import lib.image.loader.request.ErrorCause;

public class i extends o {
    private final h options;
    private final lib.image.loader.LoaderImageView view;
    private Target<?> target;
    private boolean fromMemory;

    public i(d.d.a.e_2 configuration, String uri, h options, lib.image.loader.LoaderImageView view, x listener) {
        super(configuration, uri, listener);
        this.options = options;
        this.view = view;
    }

    /** Glide's request of this display, once it is running. */
    public Request glideRequest() {
        return target == null ? null : target.getRequest();
    }

    @Override
    protected void onProgress(int total, int completed) {
        if (view != null) {
            view.onProgress(total, completed);
        }
    }

    @Override
    protected void loaded(Object model, d.d.a.l.a from, p result) {
        RequestOptions glideOptions = options.toGlide(view != null && view.b(), priority()).downsample(configuration.downsample());
        if (view == null) {
            // Without a view, Glide is asked for a bitmap, so an animated image reaches the load
            // listener as its first frame only, where the library can hand it on animated.
            target = Glide.with(configuration.context()).asBitmap().load(model).apply(glideOptions).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    finish();
                    if (listener instanceof z) {
                        ((z) listener).a(new c0(bitmap));
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    failed(ErrorCause.DECODE_FAIL);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
            return;
        }
        target = Glide.with(view).load(model).apply(glideOptions).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                fromMemory = dataSource == DataSource.MEMORY_CACHE;
                return false;
            }
        }).into(new CustomViewTarget<lib.image.loader.LoaderImageView, Drawable>(view) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                finish();
                d.d.a.l.a shownFrom = fromMemory ? d.d.a.l.a.MEMORY_CACHE : from;
                d.d.a.k.c_2 displayer = options.displayer() != null ? options.displayer() : new d.d.a.k.a();
                displayer.a(view, resource, shownFrom);
                if (resource instanceof Animatable) {
                    ((Animatable) resource).start();
                }
                view.onDisplayed(shownFrom);
                // Display listeners get only the uri here, where the library's image attributes
                // also carry the image's size and type.
                if (listener instanceof g_2) {
                    ((g_2) listener).a(resource, new v(uri), shownFrom);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                failed(ErrorCause.DECODE_FAIL);
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    protected void failed(ErrorCause cause) {
        if (view != null) {
            view.showStateImage(options.q(), options);
        }
        super.failed(cause);
    }

    @Override
    protected void onCanceled(CancelCause cause) {
        if (target != null) {
            Glide.with(configuration.context()).clear(target);
        }
        super.onCanceled(cause);
    }
}
