/*
 * Tracks the app's activities by registering itself as an Application lifecycle callback. Created
 * activities are pushed onto a stack and removed when destroyed, while start and stop events keep
 * a started count that decides whether the app is in the foreground. Crossing between zero and one
 * started activity dispatches the new state to the listeners and posts a VisibleEvent on RxBus.
 * The resumed and started references back getCurrentActivity, and the stack backs the top-activity
 * lookups and bulk finishing. Nothing is tracked until register is called with the Application.
 */
package com.quavotia.guigui.session

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.event.VisibleEvent
import com.quavotia.guigui.utils.RxBus
import java.util.Stack

class AppManager private constructor() : Application.ActivityLifecycleCallbacks {
    private var activityStack: Stack<Activity>
    private var stateListener: AppStateListener? = null
    private var startedCount = 0
    @SuppressLint("StaticFieldLeak")
    private var startedActivity: Activity? = null
    private var resumedActivity: Activity? = null
    private val listeners: MutableList<AppStateListener> = mutableListOf()
    
    /**
     * Sends true while at least one activity is started and false once the count is back to zero;
     * it is called only on those two transitions.
     */
    private fun dispatchForegroundState() {
        stateListener?.onForegroundChanged(startedCount > 0)
        for (listener in listeners) {
            listener.onForegroundChanged(startedCount > 0)
        }
         RxBus.getInstance().post(VisibleEvent(startedCount>0))

    }
    @Synchronized
    fun register(application: Application?) {
        // A null application is ignored, so no callbacks are registered and all state stays empty.
        if (application == null) return
        application.registerActivityLifecycleCallbacks(this)
    }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        pushActivity(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        removeActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Clears the reference only when the paused activity is the one last resumed, so a late
        // pause does not wipe a newer activity's reference.
        if (activity===this.resumedActivity){
            this.resumedActivity=null
        }
    }

    override fun onActivityResumed(activity: Activity) {
        this.resumedActivity=activity
    }

    override fun onActivitySaveInstanceState(activity: Activity,outState: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {
        startedActivity = activity
        // For example, the first start takes the count from 0 to 1 and dispatches foreground,
        // while a second start (count 2) dispatches nothing.
        startedCount++
        if (startedCount == 1) {
            dispatchForegroundState()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity === startedActivity) {
            startedActivity = null
        }
        // Going from 1 to 0 dispatches background, and clamping at zero keeps an extra stop from
        // leaving the count negative.
        startedCount--
        if (startedCount <= 0) {
            startedCount = 0
            dispatchForegroundState()
        }
    }

    private fun removeActivity(activity: Activity) {
        activityStack?.remove(activity)

    }

    /**
     * 获取所有Activity
     */
    fun getActivityStack(): Stack<Activity> {
        // Returns the live stack, not a copy, so changes made by callers affect tracking.
        return activityStack
    }
 
    /**
     * 优先返回当前 resumed 的 Activity，否则回退到 started 的 Activity。
     */
    fun getCurrentActivity(): Activity? {
        return resumedActivity ?: getStartedActivity()
    }

    fun getStartedActivity(): Activity? {
        return startedActivity
    }
    val topActivity: Activity?
        /**
         * 获取当前Activity（栈中最后一个压入的）
         */
        get() {


            // The last element is the most recently created activity that has not been destroyed.
            if (activityStack.size == 0) return null

            return activityStack.lastElement()

        }

    val topMarkedActivity: BaseActivity?
        /**
         * 获取栈中最靠上的 BaseActivity
         */
        get() {
            if (activityStack.size == 0) return null
            // Walks from the top down, so the most recently created BaseActivity wins.
            for (i in activityStack.indices.reversed()) {
                val activity = activityStack[i]
                if (activity is BaseActivity) {
                    return activity
                }
            }
            return null

        }

    /**
     * 当前是否在前台
     */
    val isForeground: Boolean
        get() = startedCount > 0


    /**
     * 结束指定的Activity
     */
    fun finishActivity(activity: Activity) {
        activityStack?.remove(activity)
        activity.finish()
    }

    /**
     * 将Activity压入栈中
     */
    fun pushActivity(activity: Activity) {
        activityStack?.add(activity)

    }

    /**
     * 结束除忽略类型外的Activity
     */
    fun finishAllExcept(vararg ignore: Class<*>?) {
        var i = activityStack?.size ?: 0

        // Iterating from the top index downward means removing the current element does not shift
        // the indices still to be visited.
        while (--i >= 0) {
            val activity: Activity? = activityStack?.get(i)

            if (activity == null) continue
            var keep = false

            for (clazz in ignore) {
                // Only exact classes match, so subclasses of an ignored type are still finished.
                if (clazz == activity.javaClass) {
                    keep = true

                    break
                }
            }
            if (keep) continue
            if (!activity.isFinishing) activity.finish()
            // Removal happens here at once, and the later removal in onActivityDestroyed then
            // finds nothing to remove.
            activityStack?.remove(activity)
        }
    }

    /**
     * Receives true when the app enters the foreground and false when it leaves.
     */
    fun interface AppStateListener {
        fun onForegroundChanged(foreground: Boolean)
    }

    companion object {
        @JvmStatic
        val shared: AppManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppManager() }

        @JvmStatic
        fun getInstance() = shared
    }
    init {
        activityStack = Stack()
    }
}
