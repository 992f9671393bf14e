/*
 * Subclasses the package's EditText only so that it can be built from layout XML with attributes.
 * It adds no behaviour of its own.
 */
package com.quavotia.guigui.component.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's EditText (filters, right-drawable taps) as the input field inside a TextInputLayout.
 */
public class TextInputEditText extends EditText {

    public TextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
