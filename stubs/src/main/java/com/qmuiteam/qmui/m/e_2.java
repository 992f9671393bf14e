// Stand-in for QMUI's obfuscated skin helper: a(view, attr) reads a skin colour through QMUISkinHelper.
package com.qmuiteam.qmui.m;

import android.view.View;

import com.qmuiteam.qmui.skin.QMUISkinHelper;

public class e_2 {
    public static int a(View view, int attr) {
        return QMUISkinHelper.getSkinColor(view, attr);
    }
}
