// Stand-in for QMUI's obfuscated ITouchableSpan: a(pressed) is setPressed under its obfuscated name.
package com.qmuiteam.qmui.l;

import com.qmuiteam.qmui.link.ITouchableSpan;

public interface a extends ITouchableSpan {
    void a(boolean pressed);

    @Override
    default void setPressed(boolean pressed) {
        a(pressed);
    }
}
