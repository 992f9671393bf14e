// Stand-in for QMUI's obfuscated QMUIBottomSheetListItemModel: a(attr) image tint, b(attr) text colour.
package com.qmuiteam.qmui.widget.dialog;

public class f_2 extends QMUIBottomSheetListItemModel {
    public f_2(CharSequence text, String tag) {
        super(text, tag);
    }

    public void a(int attr) {
        skinImageTintColorAttr(attr);
    }

    public void b(int attr) {
        skinTextColorAttr(attr);
    }
}
