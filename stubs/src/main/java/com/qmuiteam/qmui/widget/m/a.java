// Stand-in for QMUI's obfuscated QMUIWebView.
package com.qmuiteam.qmui.widget.m;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.webview.QMUIWebView;

/**
 * Subclasses QMUIWebView and passes all three constructor arguments to it unchanged.
 */
public class a extends QMUIWebView {
    public a(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
