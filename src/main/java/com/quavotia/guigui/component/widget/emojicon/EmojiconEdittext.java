/*
 * Edit field whose replace filter hands the edited text to EmojiconHandler.addEmojis, using the
 * pixel text size read at construction for both the emoji and text sizes. Every constructor ends
 * in init2, which registers that filter, and the setters change the values the filter reads on its
 * next run.
 */
package com.quavotia.guigui.component.widget.emojicon;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import com.quavotia.guigui.component.widget.EditText;
import com.quavotia.guigui.logging.Logger;

public class EmojiconEdittext extends EditText {

    private int emojiconSize;
    private int textSize;
    private int startIndex = 0;
    private int maxEmojis = -1;
    private boolean useSystemDefault = false;

    public EmojiconEdittext(Context context) {
        super(context);
        init2(null);
    }

    private void init2(AttributeSet attrs) {
        textSize = (int)this.getTextSize();
        emojiconSize = (int)this.getTextSize();
        // Only a SpannableStringBuilder can be changed in place, so any other spannable is logged
        // and left as it is.
        this.addReplaceFilter((text, spannable, start, before, count) -> {
            if(spannable instanceof SpannableStringBuilder){
                EmojiconHandler.addEmojis(getContext(), (SpannableStringBuilder)spannable, emojiconSize, textSize, startIndex, maxEmojis, useSystemDefault);
            } else {
                Logger.info("不支持emoji:" + String.valueOf(spannable));
            }
        });
    }

    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        // Re-applies the current text so it goes through setText again with the new size already
        // stored.
        super.setText(getText());
    }

    /**
     * Unlike setEmojiconSize, this does not re-apply the current text, so the flag only reaches
     * text handled afterwards.
     */
    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }

    public EmojiconEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init2(attrs);
    }

    public EmojiconEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init2(attrs);
    }


}
