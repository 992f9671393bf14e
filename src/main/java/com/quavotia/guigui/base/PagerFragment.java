/*
 * A Fragment that hosts a ViewPager of child fragments supplied by subclass hooks. onViewCreated
 * finds the pager by id and hands setupAdapter to TaskRunner.runOnMain. setupAdapter attaches a
 * FragmentPagerAdapter2 built on the child fragment manager and then calls onPagerReady. The
 * adapter sends count, page creation, ids, positions and titles to the subclass methods, and
 * through setPrimaryItem it tracks currentFragment. That fragment receives the forwarded page
 * events and can switch lazy loading on. onDestroyView clears it.
 */
package com.quavotia.guigui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.widget.viewpager.SafeFragmentPagerAdapter;
import com.quavotia.guigui.utils.ExceptionReporter;
import com.quavotia.guigui.utils.TaskRunner;

/**
 * 包含ViewPager的Fragment，布局里必须有id为viewPager的ViewPager，
 * 各页面由子类通过{@link #createPage(int)}提供
 */
public abstract class PagerFragment extends BaseFragment implements PageChangeListener, PageSelectListener {

    protected abstract int getPageCount();

    protected abstract BaseFragment createPage(final int position);

    /**
     * The default id is the position itself, so pages are told apart by index.
     */
    protected long getPageItemId(final int position) {
        return position;
    }

    /**
     * The default of -1 equals PagerAdapter.POSITION_UNCHANGED, so notifyDataSetChanged keeps
     * existing fragments in place unless a subclass returns another value.
     */
    protected int getItemPosition2(BaseFragment fragment) {
        return -1;
    }

    protected CharSequence getTitle(final int position) {
        return null;
    }

    @Nullable
    private BaseFragment currentFragment;
    private ViewPager viewPager;
    /**
     * Null until setupAdapter has run, and it stays null if the layout has no viewPager.
     */
    private FragmentPagerAdapter2 pagerAdapter;


    private void setupAdapter() {
        pagerAdapter = new FragmentPagerAdapter2(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        onPagerReady();
    }

    @Override
    public void onPageSelected(int position) {
        if (getCurrentFragment() instanceof PageSelectListener) {
            ((PageSelectListener) getCurrentFragment()).onPageSelected(position);
        }
    }

    @Override
    public boolean isLazyLoadEnabled() {
        // True when the current page enables lazy loading; otherwise this fragment's own setting
        // decides.
        if (currentFragment != null && currentFragment.isLazyLoadEnabled()) {
            return true;
        }
        return super.isLazyLoadEnabled();
    }

    @Override
    protected void onFirstResume() {
        super.onFirstResume();
    }

    @Override
    public void onPageChanged(int page) {
        if (getCurrentFragment() instanceof PageChangeListener) {
            ((PageChangeListener) getCurrentFragment()).onPageChanged(page);
        }
    }

    protected class FragmentPagerAdapter2 extends SafeFragmentPagerAdapter {
        public FragmentPagerAdapter2(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Fragment getItem(final int position) {
            return createPage(position);
        }

        @Override
        public long getItemId(final int position) {
            return getPageItemId(position);
        }

        @Override
        public int getItemPosition(final Object object) {
            // Every page comes from createPage, which returns BaseFragment, so the cast holds for
            // objects this adapter produced.
            return getItemPosition2(((BaseFragment) object));
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return PagerFragment.this.getTitle(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The super call may return a fragment that already exists in the manager rather than
            // calling getItem. The hook therefore runs for both restored and newly created pages.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            onItemInstantiated((BaseFragment) fragment, position);
            return fragment;
        }

        @Override
        public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
            super.setPrimaryItem(container, position, object);
            // The page the pager treats as primary becomes the target of forwarded page events.
            currentFragment = ((BaseFragment) object);
        }
    }

    protected void onItemInstantiated(BaseFragment fragment, int position) {
    }

    protected void onPagerReady() {

    }

    public final FragmentPagerAdapter2 getPagerAdapter() {
        return pagerAdapter;
    }

    @Nullable
    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public final ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onDestroyView() {
        currentFragment = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain a ViewPager with id viewPager. Without one, the problem is
        // reported and no adapter is set up.
        viewPager = (ViewPager) findView(R.id.viewPager);
        if (viewPager == null) {
            ExceptionReporter.reportIllegalState("要使用BasePagerFragment，必须在布局里面增加id为‘viewPager’的ViewPager");
            return;
        }
        TaskRunner.runOnMain(this::setupAdapter);
    }

    @CallSuper
    protected void notifyPagerDataChanged() {
        // The guard covers calls made before setupAdapter has run or when no pager was found.
        if (getPagerAdapter() == null) {
            return;
        }
        getPagerAdapter().notifyDataSetChanged();
    }

    public PagerFragment(int layoutResourceId) {
        super(layoutResourceId);
    }

    public PagerFragment() {
    }
}
