// Stand-in for QMUI's obfuscated display helper dp2px; hands the work to QMUIDisplayHelper.
package com.qmuiteam.qmui.util;

import android.content.Context;

public class d_2 {
    public static int a(Context context, int dp) {
        return QMUIDisplayHelper.dp2px(context, dp);
    }
}
