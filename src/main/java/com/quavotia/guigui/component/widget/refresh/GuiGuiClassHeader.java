/*
 * Adds setThemeColor to the library's classic header as another name for setPrimaryColor, so a
 * screen can pass its theme colour. It also declares the older library's RefreshHeader interface.
 */
package com.quavotia.guigui.component.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The classic refresh header, placed in layouts, whose background takes a screen's theme colour.
 */
public class GuiGuiClassHeader extends ClassicsHeader implements RefreshHeader {

    public GuiGuiClassHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThemeColor(int color) {
        setPrimaryColor(color);
    }
}
