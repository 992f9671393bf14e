/*
 * Uses the library's ClassicsFooter unchanged, built from a Context in code, and also declares the
 * older RefreshFooter interface.
 */
package com.quavotia.guigui.component.widget.refresh;

import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * The app's default refresh footer: the classic arrow-and-text footer.
 */
public class RefreshFooterView extends ClassicsFooter implements RefreshFooter {

    public RefreshFooterView(Context context) {
        super(context);
    }
}
