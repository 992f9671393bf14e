/*
 * Gives screens a common base. onCreate reads the caller tag, checks login access, sets the layout
 * and binds views. It then runs onInitialize, initData, initView and onReady in that order, so
 * subclasses fill those hooks instead of overriding onCreate. One loading dialog is created lazily
 * and reused by every show and hide call, and a view cache and a lifecycle provider live until
 * onDestroy. The remaining methods name fixed pairs of enter and exit animations, add status bar
 * padding, or are aliases that forward to one implementation.
 */
package com.quavotia.guigui.base

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import butterknife.ButterKnife
import com.quavotia.guigui.R
import com.quavotia.guigui.business.auth.LoginActivity
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.component.dialog.LoadingDialog
import com.quavotia.guigui.component.utils.ScreenUtils
import com.quavotia.guigui.session.AppManager
import com.quavotia.guigui.utils.ExceptionReporter
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle

abstract class BaseActivity : com.qmuiteam.qmui.arch.b(), HasBounds {

    /**
     * Built once from this activity's AndroidLifecycle provider; bindUntilDestroy and its aliases
     * all ask it for ON_DESTROY.
     */
    private val lifecycleProvider =
        d.i.a.b(AndroidLifecycle.createLifecycleProvider(this))
    /**
     * Maps view ids to views found by findViewCached; onDestroy clears it.
     */
    private val viewCache = SparseArray<View>()
    /**
     * Caller tag from the KEY_ACTIVITY_FROM extra. On recreation, saved state is used instead and
     * yields NONE when the entry is missing; it stays null when neither applies.
     */
    private var fromActivity: String? = null

    /**
     * Reset to false in onCreate and set to true once onFirstFocus has run, so that hook fires
     * once per creation; only this class can write it.
     */
    var focusHandled: Boolean = false
        private set

    private var loadingDialog: Dialog? = null

    override fun n(): Boolean {
        return super.n()
    }

    /**
     * Overridable; the three aliases below call through it, so an override changes all of them.
     */
    open fun <T> bindUntilDestroy(): d.i.a.c_2<T> {
        return lifecycleProvider.a(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
    }

    // Other names the callers use for bindUntilDestroy.
    fun <T> delayedCancel() = bindUntilDestroy<T>()
    fun <T> bindUntilEvent() = bindUntilDestroy<T>()
    fun <T> bindUntilLifecycle() = bindUntilDestroy<T>()

    protected open fun usesAutoStatusBar(): Boolean {
        return false
    }

    protected open fun usesStatusBarPadding(): Boolean {
        return true
    }

    override fun m(): Int {
        return com.qmuiteam.qmui.util.d_2.a(this, 100)
    }

    /**
     * Starts from the decor view's on-screen rect and, if the layout has a titleBar, moves the top
     * down by the bar's current height. For example, top 0 with a 144 px bar gives top 144.
     */
    override fun getBounds(): RectF? {
        val decorView = window.decorView
        val rect = ScreenUtils.getViewRect(decorView)
        val titleBarView = findViewById<View>(R.id.titleBar)
        if (titleBarView != null) {
            rect.top += titleBarView.height.toFloat()
        }
        return rect
    }

    protected open fun isTitleBarHidden(): Boolean {
        return false
    }

    protected open fun prepareLayout() {
    }

    protected open fun getStatusBarHeight(): Int {
        return ScreenUtils.getStatusBarHeight(this)
    }

    protected open fun isLoginRequired(): Boolean {
        return false
    }

    /**
     * 检查当前页面是否可以访问
     * 若当前需登陆，未登录则自动跳转到登陆页面，返回false
     *
     * @return true：可以访问，false：被导航至登陆界面
     */
    protected open fun checkAccess(): Boolean {
        // When no login is needed this returns true without touching the session. Otherwise
        // checkLoginOrRedirect decides, and a false result makes onCreate stop before any layout
        // is set.
        return !isLoginRequired() || checkLoginOrRedirect()
    }

    protected open fun onFirstFocus () {
    }

    private fun checkLoginOrRedirect(): Boolean {
        // Not logged in: open LoginActivity with the anim extra set to 0, slide it in from the
        // right, and finish this screen.
        if (!UserSession.isLoggedIn()) {
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("android.intent.extra.anim", 0)
            startActivity(intent)
            animateEnterFromRight()
            finish()
            return false
        }
        return true
    }

    /**
     * Runs after views are bound and before initData; subclasses must call super. For Named
     * screens it keeps only this instance among screens of the same class with the same name. An
     * empty name is reported and skips the pruning, and the name ignore opts out.
     */
    @CallSuper
    protected open fun onInitialize(savedInstanceState: Bundle?) {
        //如果具名，则只留下堆栈内最上面一个相同界面
        if (this is Named) {
            val name = (this as Named).getName();
            if (TextUtils.isEmpty(name)) {
                ExceptionReporter.reportIllegalArgument("IIDOnly uid不能返回null")
                return
            }
            if ("ignore" == name) {
                //跳过
                return
            }
            // Matches are collected first and finished in a second loop, so the stack is not being
            // walked while finishActivity runs. A match needs the exact same class and an equal
            // name; for example, two open screens named 7 leave only this one.
            val acs = AppManager.getInstance().getActivityStack()
            val little = ArrayList<Activity>()
            for (a in acs) {
                if (a.javaClass == javaClass && a !== this) {
                    if (name == (a as Named).getName()) {
                        little.add(a)
                    }
                }
            }
            for (a in little) {
                AppManager.getInstance().finishActivity(a)
            }
        }
    }

    override fun t(): Intent? {
        return null
    }

    override fun v(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The intent extra wins; saved state is read only when the extra is missing.
        fromActivity = intent.getStringExtra(FROM_EXTRA_KEY)
        if (fromActivity == null && savedInstanceState != null) {
            fromActivity = savedInstanceState.getString(FROM_EXTRA_KEY, DEFAULT_FROM)
        }
        super.onCreate(savedInstanceState)
        focusHandled = false
        // A screen that fails the access check skips layout, binding and every init hook.
        if (!checkAccess()) {
            finish()
            return
        }
        // 0 is reported and returns before binding. -1 skips setContentView but still runs the
        // init sequence. Any other value is inflated.
        val layoutRes = getLayoutId()
        if (layoutRes != 0 && layoutRes != -1) {
            setContentView(layoutRes)
        } else if (layoutRes != -1) {
            ExceptionReporter.reportIllegalState("没有提供正确的LayoutId")
            return
        }
        // Binding must follow setContentView so the annotated views exist; the status bar step
        // after it looks up titleBar or btn_back in that layout.
        ButterKnife.bind(this)//绑定view
        applyAutoStatusBar()
        onInitialize(savedInstanceState)
        initData(savedInstanceState)
        initView(savedInstanceState)
        onReady()
    }

    /**
     * The screen is built: its views are bound and initData and initView have run.
     */
    open fun onReady() {
    }

    /**
     * The screen is being left: finish runs this first.
     */
    protected open fun onPageLeave() {
    }

    /**
     * onPageLeave runs before the superclass finish on every finish path, including finishSilently
     * and the login redirect.
     */
    override fun finish() {
        onPageLeave()
        super.finish()
    }

    /**
     * Lets go of what the screen holds beyond its views: the loading dialog.
     */
    protected fun releaseResources() {
        // The dialog is cancelled only if showing; the field still holds it for the next
        // showLoadingDialog.
        dismissLoadingDialog()
    }

    override fun onDestroy() {
        viewCache.clear()
        super.onDestroy()
    }

    @CallSuper
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (isDestroyed) {
            return
        }
        // Only the first gain of focus after onCreate triggers onFirstFocus; later gains and all
        // losses just pass to the superclass.
        if (hasFocus && !focusHandled) {
            onFirstFocus()
            focusHandled = true
        }
        super.onWindowFocusChanged(hasFocus)
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView(savedInstanceState: Bundle?)

    protected abstract fun initData(savedInstanceState: Bundle?)

    protected fun createDefaultDialog(): Dialog {
        // Returns the held dialog if there is one, otherwise a new LoadingDialog;
        // showLoadingDialog stores the result.
        return loadingDialog ?: LoadingDialog(this)
    }

    /**
     * Back always goes through onExit, so subclasses intercept back by overriding onExit.
     */
    override fun onBackPressed() = onExit()

    /**
     * The back press as subclasses see it; by default it leaves the screen as back does.
     */
    open fun onExit() = super.onBackPressed()

    open fun dismissLoadingDialog() {
        // Does nothing after destruction; a dialog that is not showing is left alone and kept for
        // reuse.
        if (isDestroyed) return
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.cancel()
        }
    }

    // Other names the callers use for dismissLoadingDialog.
    fun hideLoading() = dismissLoadingDialog()
    fun hideLoadingDialog() = dismissLoadingDialog()

    open fun animateFadeOut() {
        overridePendingTransition(-1, R.anim.fade_alpha_out)
    }

    open fun animateFadeIn() {
        overridePendingTransition(R.anim.fade_alpha_in, -1)
    }

    open fun animateEnterFromLeft() {
        overridePendingTransition(R.anim.fade_left_in, R.anim.fade_right_out)
    }

    open fun animateExitDown() {
        overridePendingTransition(R.anim.push_static_250, R.anim.fade_down_out)
    }

    open fun animateEnterFromDown() {
        overridePendingTransition(R.anim.fade_down_in, R.anim.push_static_250)
    }

    open fun animateEnterFromRight() {
        overridePendingTransition(R.anim.fade_right_in, R.anim.fade_left_out)
    }

    // Other names the launchers use for animateEnterFromRight.
    fun overrideOpenTransition() = animateEnterFromRight()
    fun applyEnterTransition() = animateEnterFromRight()
    fun animateStartNext() = animateEnterFromRight()

    open fun animateExitZoom() {
        overridePendingTransition(R.anim.push_static_200, R.anim.fade_zoom_out)
    }

    open fun animateEnterZoom() {
        overridePendingTransition(R.anim.fade_zoom_in, R.anim.push_static_200)
    }

    open fun clearTransition() {
        overridePendingTransition(-1, -1)
    }

    /**
     * Finishes with no transition.
     */
    fun finishSilently() {
        // clearTransition must come after finish, because a pending transition override applies to
        // the finish or start call just made.
        finish()
        clearTransition()
    }

    open fun showLoading() {
        showLoadingDialog(true)
    }

    // Other forms the callers use: showLoading(cancelable), showLoadingDialog().
    fun showLoading(cancelable: Boolean) = showLoadingDialog(cancelable)
    fun showLoadingDialog() = showLoading()

    /**
     * Reuses one dialog once it exists. cancelable is reapplied on each call, and outside touches
     * never cancel the dialog. show runs only when the dialog is not already showing, so repeated
     * calls do not stack dialogs.
     */
    open fun showLoadingDialog(cancelable: Boolean) {
        if (isDestroyed) return
        if (loadingDialog == null) {
            loadingDialog = createDefaultDialog()
        }
        loadingDialog!!.setCancelable(cancelable)
        loadingDialog!!.setCanceledOnTouchOutside(false)
        if (!loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }
    }

    fun applyStatusBarPadding(view: View?, applyPaddingTop: Boolean) {
        applyStatusBarPaddingFull(view, applyPaddingTop, usesStatusBarPadding())
    }

    fun applyStatusBarPaddingFull(
        view: View?,
        applyPaddingTop: Boolean,
        applyOnLayoutParams: Boolean
    ) {
        // Padding is added only when the library check returns true and a view is given; a null
        // view does nothing.
        if (com.qmuiteam.qmui.util.j.a(this) && view != null) {
            ScreenUtils.addStatusBarPadding(this, view)
        }
    }

    fun autoStatusBar(paddingView: View?) {
        applyStatusBarPadding(paddingView, !usesStatusBarPadding())
    }

    private fun applyAutoStatusBar() {
        // Only when a subclass enables it: a titleBar gets the padding, otherwise btn_back does,
        // otherwise nothing happens.
        if (usesAutoStatusBar()) {
            val titleBar = findViewById<View>(R.id.titleBar)
            if (titleBar != null) {
                //如果布局中存在titleBar，则应该是一个标准页面
                autoStatusBar(titleBar)
            } else {
                //这是自定义页面的情况
                val backButton = findViewById<View>(R.id.btn_back)
                if (backButton != null) {
                    autoStatusBar(backButton)
                }
            }
        }
    }

    open fun <T : View> findViewCached(@IdRes viewId: Int): T? {
        // A miss calls findViewById and stores the result even when it is null, and get returns
        // null for that entry too, so a missing id is looked up again on the next call. The cast
        // is unchecked, so a wrong T fails where the caller uses the view.
        var view = viewCache.get(viewId)
        if (view == null) {
            view = findViewById(viewId)
            viewCache.put(viewId, view)
        }
        return view as T?
    }

    companion object {
        /**
         * The same key serves the launch extra and the saved-state lookup in onCreate.
         */
        private val FROM_EXTRA_KEY = "KEY_ACTIVITY_FROM"
        private val DEFAULT_FROM = "NONE"
    }
}
