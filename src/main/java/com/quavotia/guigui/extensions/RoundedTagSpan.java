/*
 * Draws a span's text as a tag: a rounded background box, filled or outlined, then the trimmed
 * text in its own paint, then an optional bitmap icon at the left tinted with the text colour.
 * getSize measures the box width into textWidth and may clamp radius; draw reuses both values, so
 * it relies on getSize having run for the same text. The checked state set through a(boolean)
 * switches both the text and background colours. onClick forwards to onTagClick only while the
 * view is attached.
 */
package com.quavotia.guigui.extensions;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.quavotia.guigui.App;
import com.quavotia.guigui.utils.AppInfo;

/**
 * 带圆角背景和图标的标签
 *
 */
@SuppressLint("ParcelCreator")
public abstract class RoundedTagSpan extends ReplacementSpan implements com.qmuiteam.qmui.l.a {

    /**
     * A paint of its own, separate from the layout paint that draw and getSize receive, so size,
     * colour and style changes here never alter the text paint passed in.
     */
    private Paint paint;

    /**
     * 字体大小缩放比例
     */
    @FloatRange(from = 0, to = 1)
    private float scale = 0.95f;

    /** 作为标签时的内边距 */
    private int paddingLeft = 0;
    private int paddingRight = 0;

    /** 背景区域上下的内缩距离 */
    private int verticalInset = 0;

    /** 圆角大小 */
    private int radius;

    /** 是否是实心,false为空心 */
    private boolean filled = true;

    /** 文本颜色 */
    @ColorInt
    private int textColor;

    /** 文本-选中颜色 */
    @ColorInt
    private int checkedTextColor;

    /** 文本背景-非选中颜色 */
    @ColorInt
    private int backgroundColor;

    /** 文本背景-选中颜色 */
    @ColorInt
    private int checkedBackgroundColor;


    /**
     * Kept only when the drawable is a BitmapDrawable; any other drawable leaves it null, so no
     * icon is measured or drawn.
     */
    private BitmapDrawable icon;
    /**
     * Created on the first draw and reused after that.
     */
    private RectF bgRect;
    /**
     * Written by getSize and read by draw, both as the box width and for the fit check against the
     * canvas width.
     */
    private int textWidth;

    private boolean checked;


    public RoundedTagSpan(View view,
                          int textColorAttr, int checkedTextColorAttr,
                          int backgroundColorAttr, int checkedBackgroundColorAttr, @DrawableRes int res) {

        // A zero attribute skips the lookup, which leaves that colour at 0.
        if (textColorAttr != 0) {
            textColor = com.qmuiteam.qmui.m.e_2.a(view, textColorAttr);
        }

        if (checkedTextColorAttr != 0) {
            checkedTextColor = com.qmuiteam.qmui.m.e_2.a(view, checkedTextColorAttr);
        }

        if (backgroundColorAttr != 0) {
            backgroundColor = com.qmuiteam.qmui.m.e_2.a(view, backgroundColorAttr);
        }

        if (checkedBackgroundColorAttr != 0) {
            checkedBackgroundColor = com.qmuiteam.qmui.m.e_2.a(view, checkedBackgroundColorAttr);
        }

        initialize(res);
    }

    private void initialize(@DrawableRes int res) {
        paint = new Paint();
        // A negative inset: draw adds it to the top and subtracts it at the bottom, so the box
        // extends 1dp beyond the text area on each side.
        verticalInset = AppInfo.dpToPx(-1.0F);
        paint.setAntiAlias(true);
        if (res != 0) {

            Drawable drawable = App.instance.getResources().getDrawable(res);
            if (drawable instanceof BitmapDrawable) {
                icon = (BitmapDrawable) drawable;
            }
        }
    }

    /**
     * Applied to the text size in getSize and draw; any value other than 1 also makes draw
     * re-centre the baseline inside the box.
     */
    public RoundedTagSpan setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public RoundedTagSpan setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    private float getPaddingLeft() {
        return paddingLeft;
    }

    public RoundedTagSpan setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    private float getPaddingRight() {
        return paddingRight;
    }

    /**
     * getSize may later reduce this to half the line height.
     */
    public RoundedTagSpan setRadius(int radius) {
        this.radius = radius;
        return this;
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        CharSequence tagText = text.subSequence(start, end);
        String tag = tagText.toString().trim();

        if (tag.startsWith("…\uFEFF")) {
            // 收起之后，不绘制背景
            canvas.drawText(tag, x, y, paint);
            return;
        }

        // 剩余宽度不足，或文本首尾都是\uFEFF时，不绘制
        if (canvas.getWidth() - x < textWidth || (tag.startsWith("\uFEFF") && tag.endsWith("\uFEFF"))) {
            return;
        }

        Paint.FontMetrics fm = paint.getFontMetrics();
        int paddingTop = (int) fm.bottom;
        // Despite its name, this is the box's bottom edge: baseline y plus fm.bottom. For example,
        // y = 40 and fm.bottom = 8 give 48, and with top = 10 the content height is 38.
        int right = (int) (paddingTop + y);
        int contentHeight = right - top;

        // On the first line the box starts below the font's extra top space. For example, fm.top =
        // -30 and fm.ascent = -26 give 4, which moves top to 4 and shortens the content height by
        // 4.
        if (top == 0) {
            // 如果在第一行或者仅有一行,则有上padding
            int verticalPadding = (int) (fm.ascent - fm.top);
            top = verticalPadding;
            contentHeight -= verticalPadding;
        }

        // 绘制背景和边线
        this.paint.setColor(checked ? checkedBackgroundColor : backgroundColor);
        if (bgRect == null) {
            bgRect = new RectF();
        }
        bgRect.set(x , top + verticalInset, x + textWidth, right - verticalInset);
        this.paint.setStyle( filled ? Paint.Style.FILL : Paint.Style.STROKE);

        RectF rectF = bgRect;
        canvas.drawRoundRect(rectF, radius, radius, this.paint);

        // 绘制文本
        int sc = canvas.save();
        // Reset to FILL because an outlined tag left the paint in STROKE style for the background.
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(checked ? checkedTextColor : textColor);
        // Scaled text gets a new baseline centred in the box, computed as the middle plus half the
        // glyph height minus the descent. For example, top 4, bottom 48, descent 6 and ascent -22
        // give 26 + 14 - 6 = 34.
        if (scale != 1) {
            this.paint.setTextSize(paint.getTextSize() * scale);
            Paint.FontMetrics p2 = this.paint.getFontMetrics();
            // 文字的center是x，文字的绘制，baseline是y, 因此需要用FontMetric算出中线和y轴的距离
            float baseline = (right + top) / 2F + (p2.descent - p2.ascent) / 2F - p2.descent ;
            // With an icon, the text starts after a square as wide as the content height, minus
            // the right padding, plus the left padding.
            canvas.drawText(tag, x + (icon == null ? 0 : contentHeight - getPaddingRight()) + getPaddingLeft(), baseline, this.paint);
        } else {
            this.paint.setTextSize(paint.getTextSize());
            canvas.drawText(tag, x + (icon == null ? 0 : contentHeight - getPaddingRight()) + getPaddingLeft(), y, this.paint);
        }

        // 绘制小图标
        if (icon != null) {
            int iconHeight = icon.getIntrinsicHeight();
            int iconWidth = icon.getIntrinsicWidth();
            // SRC_IN replaces the icon's colours with the current text colour and keeps its alpha.
            this.paint.setColorFilter(new PorterDuffColorFilter(checked ? checkedTextColor : textColor, PorterDuff.Mode.SRC_IN));
            // An icon larger than the content square is scaled down to fill the square,
            // and a smaller one is centred in it.
            if (iconHeight > contentHeight || iconWidth > contentHeight) {
                icon.setBounds(0, 0, contentHeight, contentHeight);
                canvas.drawBitmap(icon.getBitmap(), null, new RectF(x, top, x + contentHeight, top + contentHeight), this.paint);
            } else {
                canvas.drawBitmap(icon.getBitmap(), x + (contentHeight - iconWidth) / 2f,
                        top + (contentHeight - iconHeight) / 2f, this.paint);
            }

            // The filter is cleared because this paint is reused for the background on the next
            // draw, which would otherwise be tinted.
            this.paint.setColorFilter(null);
        }

        canvas.restoreToCount(sc);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // A null paint measures as zero width.
        if (paint == null) {
            return 0;
        }
        Paint.FontMetrics p1 = paint.getFontMetrics();
        if(radius > 0){
            // The clamp writes back to the field, so it persists. For example, radius 40 with
            // bottom - top = 36 becomes 18.
            radius = (int) Math.min((p1.bottom - p1.top) / 2f, radius);
        }
        // The text size is set here for measuring; draw sets it again from the layout paint each
        // time.
        this.paint.setTextSize(paint.getTextSize() * scale);
        // The 1dp stroke is used only when the tag is outlined.
        this.paint.setStrokeWidth(AppInfo.dpToPx(1.0F));
        int iconSpace = 0;
        // The icon space is the glyph height minus the radius. For example, a height of 28 and a
        // radius of 8 reserve 20 px.
        if(icon != null){
            float height = p1.descent - p1.ascent;
            boolean iconToStretch = icon.getIntrinsicHeight() > height || icon.getIntrinsicWidth() > height;
            // 小图标占用的宽度：文本高度减去圆角大小
            iconSpace = (int) height - radius;
        }
        // Trimmed the same way as in draw, so the measured and drawn text match.
        String tagText = text.toString().substring(start, end).trim();
        // 宽度 = 文本 + 左右内边距 + 小图标
        textWidth = (int) (this.paint.measureText(tagText) + getPaddingLeft() + getPaddingRight() + iconSpace);
        return textWidth;
    }


    @Override
    public void a(boolean isChecked) {
        // Only stores the state; the new colours appear on the next draw.
        this.checked = isChecked;
    }

    @Override
    public final void onClick(View widget) {
        // A click on a view that is no longer attached is ignored.
        if(ViewCompat.isAttachedToWindow(widget)){
            onTagClick(widget);
        }
    }

    public abstract void onTagClick(View widget);

}
