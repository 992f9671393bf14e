/*
 * Lets a user request an emailed code and set a new password, with the title chosen by a boolean
 * intent extra. The code countdown lives in UserSession. The activity copies it into
 * countdownSeconds on resume and on every GlobalTicker tick between onStart and onStop, and
 * redraws the code button only when the value changes. Submitting checks the fields in a fixed
 * order, then sends the keyed account, the encrypted password and the code. Requesting a code
 * starts the shared countdown. An ActiveEvent whose active flag is true closes the screen.
 */
package com.quavotia.guigui.business.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.util.j
import com.quavotia.guigui.App
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.event.ActiveEvent
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.component.utils.KeyboardUtils
import com.quavotia.guigui.component.utils.timer.GlobalTicker
import com.quavotia.guigui.component.widget.KeyboardWatcher
import com.quavotia.guigui.extensions.addClearDrawableRightWatcher
import com.quavotia.guigui.extensions.addEditTextFocusChangeBackground
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.isEmail
import com.quavotia.guigui.extensions.rsaEncryption as rsaEncrypt
import com.quavotia.guigui.extensions.shakeAnim
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.InputValidator
import com.quavotia.guigui.utils.RxBus
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_forgot_pwd.*
import java.util.Date

/**
 * 找回密码页面
 *
 * 根据传入的 `changePassword` 区分两种模式：
 * - 修改密码模式：标题为"修改密码"
 * - 找回密码模式：标题为"找回密码"
 *
 * 使用方式：[openForChangePassword] / [openForgotPassword]
 */
class ForgotPwdActivity : BaseActivity(), GlobalTicker.TickListener {

    /** 标记是否为修改密码模式，通过 Intent extra 传入 */
    private val changePassword: Boolean by lazy {
        // A missing extra gives false, so openForgotPassword, which puts no extra, gets the
        // find-password title.
        intent.getBooleanExtra(EXTRA_CHANGE_PASSWORD, false)
    }

    companion object {
        private const val EXTRA_CHANGE_PASSWORD = "changePassword"

        /** 打开修改密码页面，标题为"修改密码" */
        fun openForChangePassword(activity: BaseActivity) {
            activity.startActivity(
                Intent(activity, ForgotPwdActivity::class.java).apply {
                    putExtra(EXTRA_CHANGE_PASSWORD, true)
                }
            )
            // Called after startActivity so the transition applies to the screen being opened.
            activity.animateEnterFromRight()
        }

        /** 打开找回密码页面，标题为"找回密码" */
        fun openForgotPassword(activity: BaseActivity) {
            activity.startActivity(
                Intent(activity, ForgotPwdActivity::class.java)
            )
            activity.animateEnterFromRight()
        }
    }

    /**
     * Redraws the code button from countdownSeconds: zero or below enables it and restores the
     * label, while a positive value disables it and shows seconds, for example 42 shows "42s".
     */
    private fun checkLoginOrRedirect() {
        if (countdownSeconds <= 0) {
            btnAuthCode.isEnabled = true
            updateAuthCodeEnabled(etAccount.text!!.length)
            btnAuthCode.setText(R.string.str_auth_code)
        } else {
            btnAuthCode.isEnabled = false
            btnAuthCode.text = "${countdownSeconds}s"
        }
    }

    /**
     * Starts at -1, so the first refresh redraws the button unless the session also reports -1.
     */
    private var countdownSeconds: Int = -1

    private fun refreshCountdown() {
        // Ticks or callbacks that arrive after destroy must not touch the views.
        if (isDestroyed) return

        val countdown = UserSession.getAuthCountdown()
        // Redraws only on change, so ticks that read the same value do no view work.
        if (countdownSeconds != countdown) {
            countdownSeconds = countdown
            checkLoginOrRedirect()
        }
    }

    private fun saveAccountName() {
        // Stored trimmed; initView restores it on a later visit only if it passes isEmail.
        UserSession.setAccount(etAccount.text.toString().trim())
    }

    private fun updateAuthCodeEnabled(length: Int) {
        btnAuthCode.isEnabled = countdownSeconds <= 0
    }

    override fun initData(savedInstanceState: Bundle?) {
        j.b(this)

        // 导航栏返回按钮
        titleBar.addLeftBackImageButton().a(300) { onBackPressed() }

        // 输入框：清除按钮
        etAccount.addClearDrawableRightWatcher()
        etAccount.addClearDrawableRightWatcher()

        etAuthCode.addClearDrawableRightWatcher()
        etPassword.addClearDrawableRightWatcher()
        etRePassword.addClearDrawableRightWatcher()

        etAccount.addEditTextFocusChangeBackground()
        etAuthCode.addEditTextFocusChangeBackground()
        etPassword.addEditTextFocusChangeBackground()
        etRePassword.addEditTextFocusChangeBackground()

        // 根布局点击收键盘
        rootView.a(500) { KeyboardUtils.hideKeyboard(it) }

        // 确认按钮：缩放动画 + 点击间隔 500ms
        btnSure.enableTouchScaleAnim()
        btnSure.a(500) { onSureClicked(it) }

        // 获取验证码按钮：缩放动画 + 点击间隔 1s
        btnAuthCode.enableTouchScaleAnim()
        btnAuthCode.a(1000) { onAuthCodeClicked(it) }

        // 根据模式设置标题文案
        if (changePassword) {
            tvSpeedTitle.text = "修改密码"
        } else {
            tvSpeedTitle.text = "找回密码"
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Only an event whose active flag is true finishes this screen; other events are ignored.
        RxBus.getInstance().toObservable(ActiveEvent::class.java)
                .compose(bindUntilDestroy()).subscribe(Consumer {
                    if (it.active) {
                        finish()
                    }
                })
        KeyboardWatcher.watch(this, object : KeyboardWatcher.KeyboardListener {
            override fun onKeyboardShown(height: Int) {
                // While the keyboard is shown, moves the content up by its own top offset,
                // adjusted by the j.a value, and nudges the title 8dp right; onKeyboardHidden
                // undoes both.
                layoutContent.animate().translationY(-layoutContent.top.toFloat() + j.a(App.getContext()))
                tvSpeedTitle.animate().translationX(AppInfo.dpToPx(8f).toFloat())
            }

            override fun onKeyboardHidden() {
                layoutContent.animate().translationY(0f)
                tvSpeedTitle.animate().translationX(AppInfo.dpToPx(0f).toFloat())
            }
        })

        val account = UserSession.getAccount()
        // A stored account that is not an email leaves the field empty.
        if (account.isEmail()) etAccount.setText(account, TextView.BufferType.EDITABLE)
    }

    override fun getLayoutId(): Int = R.layout.activity_forgot_pwd

    override fun finish() {
        super.finish()
        // Runs on every finish, including the one triggered by ActiveEvent, so each exit gets the
        // same animation.
        animateEnterFromLeft()
    }

    override fun checkAccess(): Boolean {
        return super.checkAccess()
    }

    override fun onResume() {
        super.onResume()
        // Covers countdown changes that happened while stopped, when no tick listener was
        // registered.
        refreshCountdown()
    }

    override fun onStart() {
        super.onStart()
        // Paired with removeListener in onStop, so ticks arrive only while the screen is started.
        GlobalTicker.getInstance().addListener(this)
    }

    override fun onTick(tick: Long, currentTime: Date) {
        if (isDestroyed) {
            // If a tick arrives after destroy, the listener unregisters itself instead of
            // refreshing.
            GlobalTicker.getInstance().removeListener(this)
        } else {
            refreshCountdown()
        }
    }

    override fun onStop() {
        super.onStop()
        GlobalTicker.getInstance().removeListener(this)
    }

    override fun isLoginRequired(): Boolean {
        // The screen must be reachable without a logged-in session, since it serves password
        // recovery.
        return false
    }

    override fun usesAutoStatusBar(): Boolean {
        return true
    }

    /**
     * 确认按钮点击处理
     *
     * 表单校验顺序：
     * 1. 邮箱格式
     * 2. 验证码格式
     * 3. 密码匹配
     * 校验通过后调用重置密码接口，成功后返回上一页并显示成功提示。
     */
    private fun onSureClicked(view: View) {
        // The first failing check shakes its own field layout and stops; a password mismatch
        // returns with no shake here.
        if (!InputValidator.checkRegisterEmail(etAccount)) {
            etAccountLayout.shakeAnim()
            return
        }
        if (!InputValidator.checkAuthCodeFormat(etAuthCode)) {
            etAuthCodeLayout.shakeAnim()
            return
        }
        if (!InputValidator.checkPasswordMatch(etPassword, etRePassword)) return

        // The trimmed account goes through mailKey, the trimmed password is encrypted, and the
        // code is sent as entered after trimming.
        val sampleKey = GuiguiApi.Instance.mailKey(etAccount.text.toString().trim())
        val authCode = etAuthCode.text.toString().trim()
        val password = etPassword.text.toString().trim().rsaEncrypt()

        // Saved before the request, so the account is stored even if the request fails.
        saveAccountName()

        GuiguiApi.Instance.registerAccount(sampleKey, password, authCode)
            .compose(bindUntilDestroy())
            .subscribe(object : DelayedObserver<Void>(this) {
                override fun onNext(t: Void) {
                    super.onNext(t)
                    // The screen is closed first, and the success toast is shown after 150 so it
                    // appears on the previous screen.
                    onBackPressed()
                    Toaster.showAfter(getString(R.string.toast_setting_success), 150)
                }
            })
    }

    /**
     * 请求邮箱验证码
     *
     * 前置校验：
     * - 倒计时大于 0 时拦截请求，仅刷新按钮显示
     * - 邮箱格式错误时抖动提示
     *
     * 请求成功后开始倒计时并刷新按钮状态。
     */
    private fun onAuthCodeClicked(view: View) {
        // While a countdown runs, a tap only redraws the button and sends nothing.
        if (countdownSeconds > 0) {
            checkLoginOrRedirect()
            return
        }

        if (!InputValidator.checkRegisterEmail(etAccount)) {
            etAccountLayout.shakeAnim()
            return
        }

        val sampleKey = GuiguiApi.Instance
                .mailKey(etAccount.text.toString().trim())

        GuiguiApi.Instance.sendMailCode(sampleKey)
            .compose(bindUntilDestroy())
            .subscribe(object : DelayedObserver<Void>(this) {
                override fun onNext(t: Void) {
                    super.onNext(t)
                    UserSession.startAuthCountdown()
                    // Refreshes at once so the button shows the countdown without waiting for the
                    // next tick.
                    refreshCountdown()
                }
            })
    }
}
