// Stand-in for QMUI's obfuscated QMUIWebViewClient.
package com.qmuiteam.qmui.widget.m;

import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;

/**
 * Subclasses QMUIWebViewClient and passes both flags to its constructor unchanged.
 */
public class b extends QMUIWebViewClient {
    public b(boolean needDispatchSafeAreaInset, boolean disableVideoFullscreenBtnAlways) {
        super(needDispatchSafeAreaInset, disableVideoFullscreenBtnAlways);
    }
}
