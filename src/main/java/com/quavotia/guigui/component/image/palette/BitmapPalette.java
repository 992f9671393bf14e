/*
 * Builder methods named a collect views with the swatch each wants, the colour limit and whether
 * to fade. a(Bitmap) then runs Palette on the bitmap and paints each view with its swatch's RGB.
 * The views and fade settings live in the PaletteViews fields this class writes.
 */
package com.quavotia.guigui.component.image.palette;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.View;

import androidx.palette.graphics.Palette;

/**
 * Takes the colours of a loaded bitmap and paints the registered views' backgrounds with the
 * swatch each asked for (0 vibrant, 1 dark vibrant, 2 light vibrant, 3 muted, 4 dark muted,
 * 5 light muted), fading from the old colour when enabled.
 */
public class BitmapPalette extends PaletteViews {

    /**
     * The path of the picture whose colours are taken.
     */
    protected String f;
    /**
     * The number of colours Palette may pick from the bitmap; 16 unless a(int) sets it.
     */
    private int maxColorCount = 16;

    public BitmapPalette() {
        super(6);
    }

    public BitmapPalette a(int maxColorCount) {
        this.maxColorCount = maxColorCount;
        return this;
    }

    public BitmapPalette a(View view, int swatch) {
        viewPairs.add(new Pair<>(view, swatch));
        return this;
    }

    public BitmapPalette a(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public BitmapPalette a(boolean enabled, int durationMillis) {
        this.enabled = enabled;
        this.durationMillis = durationMillis;
        return this;
    }

    public void a(Bitmap bitmap) {
        // A null or recycled bitmap leaves every view as it is.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // generate with a listener works off the main thread and delivers the palette to the
        // listener on the main thread, so views are set there.
        Palette.from(bitmap).maximumColorCount(maxColorCount).generate(palette -> {
            if (palette == null) {
                return;
            }
            for (Pair<View, Integer> pair : viewPairs) {
                Palette.Swatch swatch = swatchOf(palette, pair.second);
                // A swatch the bitmap lacks, or a number outside 0 to 5, leaves that view
                // unchanged.
                if (swatch != null) {
                    applyBackground(pair.first, swatch.getRgb());
                }
            }
        });
    }

    private Palette.Swatch swatchOf(Palette palette, int swatch) {
        switch (swatch) {
            case 0:
                return palette.getVibrantSwatch();
            case 1:
                return palette.getDarkVibrantSwatch();
            case 2:
                return palette.getLightVibrantSwatch();
            case 3:
                return palette.getMutedSwatch();
            case 4:
                return palette.getDarkMutedSwatch();
            case 5:
                return palette.getLightMutedSwatch();
            default:
                return null;
        }
    }

    private void applyBackground(View view, int color) {
        if (!enabled) {
            view.setBackgroundColor(color);
            return;
        }
        // The fade starts from the current background colour when it is a plain colour, otherwise
        // from transparent.
        int from = view.getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) view.getBackground()).getColor() : Color.TRANSPARENT;
        // ofArgb blends each channel separately, so the fade passes through mixed colours rather
        // than through raw int values.
        ValueAnimator animator = ValueAnimator.ofArgb(from, color);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> view.setBackgroundColor((Integer) animation.getAnimatedValue()));
        animator.start();
    }
}
