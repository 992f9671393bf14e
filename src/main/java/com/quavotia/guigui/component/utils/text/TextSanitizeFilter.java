package com.quavotia.guigui.component.utils.text;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.quavotia.guigui.component.utils.StringUtils;
import com.quavotia.guigui.utils.ExceptionReporter;

public class TextSanitizeFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // Returning null accepts the typed text unchanged, so empty input passes through.
        if (source == null || source.length() == 0) return null;
        CharSequence result = StringUtils.removeLineBreaks(source);
        // Spans are copied from the source offsets onto the text without line breaks; if that
        // throws, it is reported and the text without line breaks is returned.
        if (source instanceof Spanned) {
            SpannableString ss = new SpannableString(result);
            try {
                TextUtils.copySpansFrom((Spanned) source, start, Math.min(end, start + ss.length()), null, ss, 0);
                return ss;
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionReporter.report(e);
            }
        } else {
            return result;
        }
        return result;
    }
}
