/*
 * Wraps FragmentPagerAdapter so that only the visible page's fragment is resumed and each
 * destroyed page is logged. A NullPointerException thrown while the base adapter finishes an
 * update is reported and printed instead of being rethrown. Subclasses still supply the pages and
 * the count.
 */
package com.quavotia.guigui.component.widget.viewpager;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavotia.guigui.logging.Logger;
import com.quavotia.guigui.utils.ExceptionReporter;

/**
 * 增加打印能力，和异常catch 能力
 */
public abstract class LoggingFragmentPagerAdapter extends FragmentPagerAdapter {

    public LoggingFragmentPagerAdapter(FragmentManager fm) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen page fragments at most STARTED,
        // so only the shown page reaches RESUMED.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Logger.info("destroyItem " + object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Swallowing the exception lets the pager keep running after the base adapter fails to
        // commit its pending fragment transaction.
        try {
            super.finishUpdate(container);
        } catch(NullPointerException e) {
            ExceptionReporter.report(e);
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
