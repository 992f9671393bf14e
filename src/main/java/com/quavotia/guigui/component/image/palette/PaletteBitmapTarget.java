/*
 * Handles results and drawables passed to its overridden a methods: it pulls a Bitmap out of each
 * one it can, hands it to the inherited a(Bitmap) of BitmapPalette, then passes the same call to
 * nextTarget when that object implements the matching interface. The remaining callbacks are only
 * forwarded. The public setters wrap the inherited a overloads and return this, so calls can be
 * chained after fromPath.
 */
package com.quavotia.guigui.component.image.palette;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import d.d.a.l.d_2;
import d.d.a.l.l;
import d.d.a.q.c0;
import d.d.a.q.g_2;
import d.d.a.q.q;
import d.d.a.q.v;
import d.d.a.q.x;
import d.d.a.q.z;

public class PaletteBitmapTarget extends BitmapPalette implements z, g_2 {
    public static PaletteBitmapTarget fromPath(String path) {
        PaletteBitmapTarget paletteBitmapTarget = new PaletteBitmapTarget();
        paletteBitmapTarget.f = path;
        return paletteBitmapTarget;
    }

    @Override
    public BitmapPalette a(boolean onOrOff) {
        // setEnabled calls super.a(boolean), not this override, so there is no recursion.
        this.setEnabled(onOrOff);
        return this;
    }

    private x nextTarget;
    @Override
    public void a(c0 result) {
        Bitmap bitmap = result.a();
        // When neither source yields a bitmap nothing is applied, but the result is still
        // forwarded.
        if (bitmap != null && !bitmap.isRecycled()) {
            applyBitmap(bitmap);
        }
        else {
            if (result.b() != null && !result.b().d()) {
                applyBitmap(result.b().g());
            }
        }
        if (nextTarget != null && nextTarget instanceof z) {
            ((z) nextTarget).a(result);
        }
    }

    @Override
    public void a(Drawable d, v source, d.d.a.l.a target) {
        // Drawables of any other type apply no bitmap but are still forwarded.
        if (d instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            applyBitmap(bitmap);
        }
        else if (d instanceof d_2) {
            Bitmap bitmap = ((d_2) d).g();
            applyBitmap(bitmap);
        }
        else if (d instanceof l) {
            BitmapDrawable drawable = ((l) d).j();
            if (drawable != null) {
                Bitmap bitmap = drawable.getBitmap();
                applyBitmap(bitmap);
            }
        }
        if (nextTarget != null && nextTarget instanceof g_2)
            ((g_2)nextTarget).a(d, source, target);
    }

    private void applyBitmap(Bitmap bitmap) {
        a(bitmap);
    }

    @Override
    public void a() {
        // These calls carry no bitmap; they are forwarded unchanged, or dropped when nextTarget is
        // null.
        if (nextTarget != null) nextTarget.a();
    }

    @Override
    public void a(q request) {
        if (nextTarget != null) nextTarget.a(request);
    }

    @Override
    public void a(d.d.a.q.d_2 request) {
        if (nextTarget != null) nextTarget.a(request);
    }

    public PaletteBitmapTarget setMaxColorCount(int maxColorCount) {
        super.a(maxColorCount);
        return this;
    }

    public PaletteBitmapTarget applyToView(View view, int swatchCount) {
        super.a(view, swatchCount);
        return this;
    }

    public PaletteBitmapTarget setEnabled(boolean enabled) {
        super.a(enabled);
        return this;
    }

    public PaletteBitmapTarget setEnabledWithDelay(boolean enabled, int durationMillis) {
        super.a(enabled, durationMillis);
        return this;
    }
}
