/*
 * Text view that passes every non-empty text through EmojiconHandler.addEmojis before showing it,
 * using the sizes read in init. The setText override is where that happens. init and
 * setEmojiconSize re-apply the current text to route it through again. setEllipsizedText processes
 * the text first and then truncates it to a width.
 */
package com.quavotia.guigui.component.widget.emojicon;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public class EmojiconTextView extends QMUISpanTouchFixTextView {
    private int textSize;
    private int emojiconSize;
    private int startIndex = 0;
    private int maxEmojis = -1;
    private boolean useSystemDefault = false;

    public EmojiconTextView(Context context) {
        super(context);
        init(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setNeedForceEventToParent(true);
        setMovementMethodDefault();
        textSize = (int) this.getTextSize();
        emojiconSize = (int) this.getTextSize();
        // The superclass constructor can already call the setText override while both sizes are
        // still 0, so re-setting here processes that text with the real sizes.
        this.setText(this.getText());
    }

    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        // TextView's one-argument setText forwards to the two-argument form, so the override below
        // reprocesses the text with the new size.
        super.setText(getText());
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);
        // Init turns forcing to the parent on, and a view given its own listener turns it off.
        setNeedForceEventToParent(false);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if(!TextUtils.isEmpty(text)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiconHandler.addEmojis(getContext(), builder, emojiconSize, textSize, startIndex, maxEmojis, useSystemDefault);
            text = builder;
        }
        super.setText(text, type);
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }

    public void setEllipsizedText(CharSequence text, int availableWidth) {
        if(TextUtils.isEmpty(text)) {
            super.setText(text);
            return;
        }
        if(availableWidth < 0) {
            // A negative width means the content width: measured 300 with 16px padding on each
            // side gives 268.
            availableWidth = this.getMeasuredWidth() - this.getPaddingRight() - this.getPaddingLeft();
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        EmojiconHandler.addEmojis(getContext(), builder, emojiconSize, textSize, startIndex, maxEmojis, useSystemDefault);

        TextUtils.TruncateAt align = getEllipsize();
        // Emojis are added first so the width measured for truncation counts the spans' widths.
        CharSequence elliped = TextUtils.ellipsize(builder, getPaint(), availableWidth, align);

        super.setText(elliped, TextView.BufferType.SPANNABLE);
    }

}
