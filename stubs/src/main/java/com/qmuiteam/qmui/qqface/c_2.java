// Stand-in for QMUI's obfuscated QMUIQQFaceCompiler: b(manager) sets the default face manager.
package com.qmuiteam.qmui.qqface;

public class c_2 {
    public static void b(IQMUIQQFaceManager manager) {
        QMUIQQFaceCompiler.setDefaultQQFaceManager(manager);
    }
}
