// Stand-in for QMUI arch's obfuscated swipe-back activity manager (QMUISwipeBackActivityManager.init):
// keeps the stack of live activities, so an activity can tell whether it is the last one.
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class d_2 implements Application.ActivityLifecycleCallbacks {
    static final List<Activity> activities = new ArrayList<>();

    public static void a(Application application) {
        application.registerActivityLifecycleCallbacks(new d_2());
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { activities.add(activity); }
    @Override public void onActivityDestroyed(Activity activity) { activities.remove(activity); }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
}
