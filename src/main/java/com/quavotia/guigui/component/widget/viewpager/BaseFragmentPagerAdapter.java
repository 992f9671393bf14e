/*
 * Fixes the FragmentPagerAdapter behaviour flag in the constructor, so subclasses only supply the
 * pages. Off-screen pages are capped at STARTED.
 */
package com.quavotia.guigui.component.widget.viewpager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Fragment pager base: only the current page is resumed, the others stay started.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
