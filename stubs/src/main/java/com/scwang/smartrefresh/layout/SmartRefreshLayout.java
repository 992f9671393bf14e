// Stand-in for SmartRefreshLayout 1.x (not served), built on androidx SwipeRefreshLayout: a pull or
// a(...) (autoRefresh) enters Refreshing and calls the a(d_2) listener; finishing goes through
// RefreshFinish back to None. Obfuscated members kept as called: i(bool) setEnableLoadMore,
// c(float) drag rate, d(float) header height in dp, e/d/f/g/h(bool) scroll and bounce options.
// The default header/footer creators are kept; a SwipeRefreshLayout draws its own spinner, so a
// header placed in the layout is hidden and moved behind the content.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.e.i;
import com.scwang.smartrefresh.layout.f.b;
import com.scwang.smartrefresh.layout.j.d_2;

public class SmartRefreshLayout extends SwipeRefreshLayout implements i {
    static DefaultRefreshHeaderCreator headerCreator;
    static DefaultRefreshFooterCreator footerCreator;

    private b state = b.None;
    private d_2 listener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this::startRefreshing);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int index = getChildCount() - 1; index >= 0; index--) {
            View child = getChildAt(index);
            if (child instanceof RefreshHeader) {
                removeViewAt(index);
                child.setVisibility(GONE);
                addView(child);
            }
        }
    }

    private void startRefreshing() {
        state = b.Refreshing;
        if (listener != null) {
            listener.b(this);
        }
    }

    public b getState() {
        return state;
    }

    public void a(d_2 listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores duration and dragRate, and only a refresh already running blocks the call.
     * SmartRefreshLayout uses those two values to animate the header, and it starts a refresh only
     * from the None state.
     */
    public boolean a(int delayed, int duration, float dragRate, boolean animationOnly) {
        if (state == b.Refreshing) {
            return false;
        }
        postDelayed(() -> {
            setRefreshing(true);
            if (animationOnly) {
                state = b.Refreshing;
            } else {
                startRefreshing();
            }
        }, delayed);
        return true;
    }

    /**
     * This stub ignores success and noMoreData and leaves RefreshFinish at once.
     * SmartRefreshLayout keeps RefreshFinish while the header shows the result, and
     * noMoreData=true marks the footer as having no more data.
     */
    @Override
    public void a(int delayed, boolean success, Boolean noMoreData) {
        postDelayed(() -> {
            state = b.RefreshFinish;
            setRefreshing(false);
            state = b.None;
        }, delayed);
    }

    @Override
    public void b(boolean success) {
        a(0, success, null);
    }

    public void d(float headerHeightDp) {
        int height = (int) (headerHeightDp * getResources().getDisplayMetrics().density);
        setProgressViewEndTarget(false, height);
    }

    // Options with no SwipeRefreshLayout counterpart (load-more is the project's own adapter
    // footer): kept so the callers' settings compile.
    public void i(boolean enableLoadMore) {
    }

    public void c(float dragRate) {
    }

    public void e(boolean enabled) {
    }

    public void d(boolean enabled) {
    }

    public void f(boolean enabled) {
    }

    public void g(boolean enabled) {
    }

    public void h(boolean enabled) {
    }
}
