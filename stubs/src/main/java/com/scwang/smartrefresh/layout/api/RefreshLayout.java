// Stand-in for SmartRefreshLayout 1.x api.RefreshLayout (1.x is not served).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
