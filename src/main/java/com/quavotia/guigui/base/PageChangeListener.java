/*
 * Receives a page number when the hosting pager's page changes.
 */
package com.quavotia.guigui.base;

/**
 * Fragment可实现此接口，若果该Fragment被封装到了PagerFragment内部，且位于PagerFragment的currentFragment，
 * 那么Pager的onPageChanged事件将会输出到当前的Fragment（currentFragment）
 */
public interface PageChangeListener {
    void onPageChanged(int page);
}
