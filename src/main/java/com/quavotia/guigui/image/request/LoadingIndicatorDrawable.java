/*
 * Draws a round progress indicator centered in a view: a translucent dark disc with a thin light
 * ring, and a filled wedge that grows with progress. The radius is the inherited a, set to 16dp in
 * the constructor.
 */
package com.quavotia.guigui.image.request;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.quavotia.guigui.utils.AppInfo;

import d.d.a.t.k;

public class LoadingIndicatorDrawable extends k {
    private int strokeInset = AppInfo.dpToPx(1.5f);

    public LoadingIndicatorDrawable(d.d.a.t.e_2 config) {
        super(config);
        this.a = AppInfo.dpToPx(16f);
        a(1, 0);
    }

    @Override
    protected boolean f() {
        return false;
    }

    @Override
    protected void a(View view, Canvas canvas, Paint paint, float progress) {
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // Progress outside 0 to 1 draws nothing.
        if (progress >= 0.0F && progress <= 1.0F) {
            int centerX = view.getWidth() / 2;
            int centerY = view.getHeight() / 2;
            paint.setAlpha(255);
            paint.setStrokeWidth(0);
            paint.setColor(0x33000000);
            canvas.drawCircle(centerX, centerY, a, paint);
            paint.setColor(0xCCFFFFFF);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            canvas.drawCircle(centerX, centerY, a, paint);
            paint.setStyle(Paint.Style.FILL);
            RectF rect = this.c;
            // The wedge rectangle is inset by 1.5dp on each side so the wedge sits inside the
            // ring.
            rect.set((centerX - a) + strokeInset, (centerY - a) + strokeInset, (centerX + a) - strokeInset, (centerY + a) - strokeInset);

            // The sweep is progress times 350 plus 10 degrees. A progress of 0 still shows a 10
            // degree sliver, 0.5 gives 185 degrees, and 1 closes the full circle.
            canvas.drawArc(this.c, 0.0F, (progress * 350.0F) + 10.0F, true, paint);
        }
    }
}
