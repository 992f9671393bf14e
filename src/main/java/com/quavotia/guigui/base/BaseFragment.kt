/*
 * Base for fragments that binds views with ButterKnife in onViewCreated and holds the root view
 * only between onViewCreated and onDestroyView. It splits onResume into a first-time hook and a
 * repeat hook, tracking both with flags reset in onCreate. View caches and the root reference are
 * cleared in onDestroyView, and a lifecycle provider hands out bindings tied to ON_DESTROY.
 */
package com.quavotia.guigui.base

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle

abstract class BaseFragment : Fragment {

    private var rootView: View? = null

    /**
     * True from onResume until the next onPause; read through isResumedState.
     */
    private var resumed: Boolean = false
    private var cachedViews:HashMap<Int, View>? = null;
    private val lifecycleProvider = d.i.a.b(AndroidLifecycle.createLifecycleProvider(this))
    private val viewCache = SparseArray<View>()

    val isResumedState: Boolean
        get() = resumed

    /**
     * 在View已经准备好了
     */
    protected fun onViewReady() {

    }

    constructor() : super() {}

    constructor(contentLayoutId: Int) : super(contentLayoutId) {}

    val lifecycleState: androidx.lifecycle.Lifecycle.State get() = lifecycle.currentState

    val isLifecycleDestroyed: Boolean get() = lifecycleState === androidx.lifecycle.Lifecycle.State.DESTROYED

    open fun <T> bindUntilDestroy(): d.i.a.c_2<T> {
        return lifecycleProvider.a(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
    }

    // The name MeFragment uses for bindUntilDestroy.
    fun <T> bindToLifecycle() = bindUntilDestroy<T>()

    fun <T : View> findView(@IdRes id: Int): T? {
        // rootView is set in onViewCreated and cleared in onDestroyView, so after onDestroyView
        // it returns null.
        return if (rootView == null) {
            null
        } else rootView!!.findViewById(id)
    }

    /**
     * 执行在同一个父类 Activity 下的页面跳转
     */
    fun animateActivityEnterDown() {
        val parentActivity = activity
        // Does nothing when the fragment is detached or its host is not a BaseActivity.
        if (parentActivity != null && parentActivity is BaseActivity) {
            parentActivity.animateEnterFromDown()
        }
    }

    /**
     * 执行在同一个父类 Activity 下的页面跳转
     */
    fun animateActivityEnterRight() {
        val parentActivity = activity
        if (parentActivity != null && parentActivity is BaseActivity) {
            parentActivity.animateEnterFromRight()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        // rootView is set after binding, so onViewReady and later findView calls see it.
        rootView = view
        onViewReady()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reset on each creation, so a recreated fragment gets onFirstResume again.
        firstResume = true
        resumed = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        rootView = null
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        resumed = false
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        resumed = true
        // Example: resume, pause, resume calls onFirstResume and then onResumeAgain; both run
        // after resumed is already true.
        if (firstResume) {
            onFirstResume()
            firstResume = false
        }else{
            onResumeAgain()
        }
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
        // clearCachedViews is open, so a subclass override also runs here.
        clearCachedViews()
        rootView = null
    }

    /**
     * Set to true in onCreate and to false after the first onResume.
     */
    private var firstResume: Boolean = true

    /**
     * Fragment 首次可见时执行
     */
    protected open fun onFirstResume() {

    }

    /**
     * Fragment 非首次可见时执行
     */
    protected open fun onResumeAgain() {

    }

    open fun clearCachedViews(){
        cachedViews?.clear()
    }

    open fun isLazyLoadEnabled(): Boolean {
        return false
    }

    // Back for this page; true when the page used it.
    open fun onBackPressed(): Boolean = false

}
