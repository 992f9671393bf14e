/*
 * Receives the sticky bar's push offset each draw, or its hiding.
 */
package com.quavotia.guigui.component.recyclerview.sticky;

public interface StickyOffsetListener {
    /**
     * 偏移监听
     * @param offset
     */
    void onOffset(int offset);

    /**
     * 悬浮条被隐藏
     */
    void onHide();
}
