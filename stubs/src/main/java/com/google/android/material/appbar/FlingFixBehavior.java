// Stand-in for the app bar behaviour FlingFixBehavior (not in the served Material 1.4.0): an
// AppBarLayout.Behavior whose e() stops the fling of the scrolling content it last saw, so a
// following setExpanded is not undone by that fling.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

public class FlingFixBehavior extends AppBarLayout.Behavior {
    private View scrollTarget;

    public FlingFixBehavior() {
    }

    public FlingFixBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child,
            @NonNull View directTargetChild, View target, int nestedScrollAxes, int type) {
        scrollTarget = target;
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    public void e() {
        if (scrollTarget instanceof RecyclerView) {
            ((RecyclerView) scrollTarget).stopScroll();
        }
    }
}
