// Stand-in for SmartRefreshLayout 1.x RefreshState under its obfuscated name.
package com.scwang.smartrefresh.layout.f;

public enum b {
    None, Refreshing, RefreshFinish
}
