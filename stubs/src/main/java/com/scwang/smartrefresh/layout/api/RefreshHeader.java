// Stand-in for SmartRefreshLayout 1.x api.RefreshHeader, on the served 2.x RefreshHeader.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}
