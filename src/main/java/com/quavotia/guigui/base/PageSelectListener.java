package com.quavotia.guigui.base;

/**
 * Fragment可实现此接口，若果该Fragment被封装到了PagerFragment内部，且位于PagerFragment的currentFragment，
 * 那么Pager的onPageSelected事件将会输出到当前的Fragment（currentFragment）
 */
public interface PageSelectListener {
    /**
     * Receives the selected index only while this is the PagerFragment's current page.
     */
    void onPageSelected(int page);

    /**
     * A tap on the tab that is already shown; reaches onPageSelected unless overridden.
     */
    default void onTabClicked(int index) {
        onPageSelected(index);
    }

    /**
     * Brings the page back to its top; by default nothing.
     */
    default void scrollToTop(int position) {
    }
}
