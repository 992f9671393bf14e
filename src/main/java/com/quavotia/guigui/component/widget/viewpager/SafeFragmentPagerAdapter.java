/*
 * Wraps the base pager adapter so that an exception thrown while removing a page, or a
 * NullPointerException while finishing a page update, is printed instead of propagating.
 */
package com.quavotia.guigui.component.widget.viewpager;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

public abstract class SafeFragmentPagerAdapter extends BaseFragmentPagerAdapter {

    public SafeFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        try {
            super.destroyItem(viewGroup, i, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishUpdate(ViewGroup viewGroup) {
        try {
            super.finishUpdate(viewGroup);
        } catch (NullPointerException e) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }
}
