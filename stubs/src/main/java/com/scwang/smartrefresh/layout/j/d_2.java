// Stand-in for SmartRefreshLayout 1.x OnRefreshListener under its obfuscated name.
package com.scwang.smartrefresh.layout.j;

import com.scwang.smartrefresh.layout.e.i;

public interface d_2 {
    void b(i refreshLayout);
}
