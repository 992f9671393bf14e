// Stand-in for QMUI's obfuscated QMUIStatusBarHelper facade; hands the work to the served class.
package com.qmuiteam.qmui.util;

import android.app.Activity;
import android.content.Context;

public class j {
    public static int a(Context context) {
        return QMUIStatusBarHelper.getStatusbarHeight(context);
    }

    public static boolean a(Activity activity) {
        return QMUIStatusBarHelper.setStatusBarDarkMode(activity);
    }

    public static boolean b(Activity activity) {
        return QMUIStatusBarHelper.setStatusBarLightMode(activity);
    }

    public static void c(Activity activity) {
        QMUIStatusBarHelper.translucent(activity);
    }
}
