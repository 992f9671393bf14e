/*
 * Limits editable text to maxLength units as measured by TextLengthUtils.measure rather than by
 * character count. For each edit, filter measures the current text and gives back the measured
 * size of the range being replaced. It then offers the remaining budget to measure on the incoming
 * text. The input is accepted whole, replaced by measure's result, or rejected as empty. A
 * LengthChangeListener, when non-null, receives a length for the text after the edit together with
 * maxLength.
 */
package com.quavotia.guigui.component.utils.text;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.quavotia.guigui.component.utils.TextLengthUtils;

public class MaxLengthFilter implements InputFilter {

    private final int maxLength;
    private LengthChangeListener callback;

    public MaxLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start,
                               int end, Spanned dest, int dstart, int dend) {
        // Starts as the character count of dest between dstart and dend. When non-zero it is
        // replaced by its measured length, with 0x7fffffff as the limit so the whole range counts.
        float deleteLength = dend - dstart;
        try {
            if (deleteLength > 0) {
                TextLengthUtils.LengthResult deleteTail =
                        TextLengthUtils.measure(dest.subSequence(dstart, dend),0x7fffffff);
                deleteLength = deleteTail.length;
            }
            TextLengthUtils.LengthResult existedLength = TextLengthUtils.measure(dest.toString(), maxLength);
            // With maxLength 10, existing text measuring 9 and a replaced range measuring 2,
            // remaining is 3.
            float remaining = maxLength - existedLength.length + deleteLength;
            TextLengthUtils.LengthResult result = null;
            // If remaining is 0 or less, or source is null, result stays null and the input is
            // rejected as "".
            if (remaining > 0 && source != null) {
                result = TextLengthUtils.measure(source, (int) remaining);
            }
            String showContent;
            if (result == null) {
                if (callback != null) {
                    callback.onLengthChanged(existedLength.length - deleteLength, maxLength);
                }
                showContent = "";
            } else if (result.length + existedLength.length - deleteLength > maxLength) {
                showContent = result.result;
                if (callback != null) {
                    callback.onLengthChanged(maxLength, maxLength);
                }
            } else {
                showContent = source.toString();
                if (callback != null) {
                    callback.onLengthChanged(result.length + existedLength.length - deleteLength, maxLength);
                }
            }
            // Spans are copied only over the first showContent.length() characters of source, so
            // no span reaches past the kept text.
            if (source instanceof Spanned) {
                SpannableString sp = new SpannableString(showContent);
                TextUtils.copySpansFrom((Spanned) source, start,
                        Math.min(end, start + showContent.length()), null, sp, 0);
                return sp;
            } else {
                return showContent;
            }
        } catch (Exception e) {
            // Any exception returns source unchanged, so the edit is accepted as typed.
            e.printStackTrace();
        }
        return source;
    }


    public interface LengthChangeListener {
        void onLengthChanged(float length, int maxLength);
    }
}
