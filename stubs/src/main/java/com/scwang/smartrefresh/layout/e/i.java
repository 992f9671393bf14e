// Stand-in for SmartRefreshLayout 1.x RefreshLayout under its obfuscated name: a(delay, success,
// noMoreData) and b(success) finish a refresh.
package com.scwang.smartrefresh.layout.e;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface i extends RefreshLayout {
    void a(int delayed, boolean success, Boolean noMoreData);

    void b(boolean success);
}
