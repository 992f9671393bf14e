/*
 * Guards FragmentStatePagerAdapter the same way and also passes each caught failure to
 * ExceptionReporter.
 */
package com.quavotia.guigui.component.widget.viewpager;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quavotia.guigui.utils.ExceptionReporter;

public abstract class SafeFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public SafeFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments on off-screen pages are held at
        // STARTED at most, and only the current page is RESUMED.
        super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        try {
            super.destroyItem(viewGroup, i, obj);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.report(e);
        }
    }

    @Override
    public void finishUpdate(ViewGroup viewGroup) {
        try {
            super.finishUpdate(viewGroup);
        } catch (NullPointerException e) {
            ExceptionReporter.report(e);
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        } catch (Exception e) {
            ExceptionReporter.logError(e);
        }
    }
}
