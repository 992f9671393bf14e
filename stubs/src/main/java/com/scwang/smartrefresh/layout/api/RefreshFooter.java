// Stand-in for SmartRefreshLayout 1.x api.RefreshFooter, on the served 2.x RefreshFooter.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends com.scwang.smart.refresh.layout.api.RefreshFooter {
}
