/*
 * Registration screen that checks the email, auth code and matching passwords, asks for an emailed
 * code, and submits the registration. The code countdown lives in UserSession. While the screen is
 * started, it listens to GlobalTicker, and each tick or resume copies that value into countdown,
 * redrawing btnAuthCode only when it changed. The typed account is saved to UserSession before
 * leaving or submitting, and initView restores it if it passes isEmail. A reply with both user and
 * token opens FillInfoViewActivity and closes this screen, and an active ActiveEvent also closes
 * it.
 */
package com.quavotia.guigui.business.auth

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.qmuiteam.qmui.k.a.a
import com.qmuiteam.qmui.util.j
import com.quavotia.guigui.App
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.event.ActiveEvent
import com.quavotia.guigui.component.utils.KeyboardUtils
import com.quavotia.guigui.component.utils.timer.GlobalTicker
import com.quavotia.guigui.component.widget.KeyboardWatcher
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.extensions.addClearDrawableRightWatcher
import com.quavotia.guigui.extensions.addEditTextFocusChangeBackground
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.isEmail
import com.quavotia.guigui.extensions.rsaEncryption as rsaEncrypt
import com.quavotia.guigui.extensions.shakeAnim
import com.quavotia.guigui.model.reponse.UserResponse
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.InputValidator
import com.quavotia.guigui.utils.RxBus
import kotlinx.android.synthetic.main.activity_reg.*
import java.util.Date

class RegActivity : BaseActivity(), GlobalTicker.TickListener {
    /**
     * Local copy of the session countdown, starting at -1 so the first sync redraws the button
     * unless the session also reports -1.
     */
    private var countdown = -1

    override fun usesAutoStatusBar(): Boolean {
        return true
    }

    override fun isLoginRequired(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reg
    }

    /**
     * 刷新验证码按钮文本和状态（使用计时器文本）
     */
    private fun refreshAuthButton() {
        // Above zero shows the remaining seconds on a disabled button, for example 42 gives "42s";
        // zero or below restores the label and enables it.
        when {
            countdown > 0 -> {
                btnAuthCode.isEnabled = false
                btnAuthCode.text = "${countdown}s"
            }

            else -> {
                btnAuthCode.isEnabled = true
                updateAuthButtonState(etAccount.text!!.length)
                btnAuthCode.setText(R.string.str_auth_code)
            }
        }
    }

    /**
     * 同步验证码倒计时，有变化时刷新按钮
     */
    private fun checkLoginOrRedirect() {
        // Ticks or network replies may still arrive after destruction, so the views are left alone
        // then.
        if (isDestroyed) return

        val new = UserSession.getAuthCountdown()
        // Redraws only on change, so an unchanged value costs no view updates on each tick.
        if (countdown != new) {
            countdown = new
            refreshAuthButton()
        }
    }

    /**
     * 保存输入框中的邮箱账号
     */
    private fun saveAccount() {
        val account = etAccount.text.toString()
        // Stored trimmed; initView reads it back to prefill the field on the next open.
        UserSession.setAccount(account.trim())
    }

    /**
     * Back to the login screen that opened this one, keeping the typed account.
     */
    private fun goToLogin() {
        saveAccount()
        finish()
    }

    /**
     * 根据倒计时更新验证码按钮状态
     */
    private fun updateAuthButtonState(inputLength: Int) {
        // Enabled only when no countdown runs; for example 0 or -1 enables it, while 5 disables
        // it.
        btnAuthCode.isEnabled = countdown <= 0
    }

    override fun initData(savedInstanceState: Bundle?) {
        j.b(this)

        titleBar.addLeftBackImageButton().let { button ->
            a(button, 300) {
                onBackPressed()
            }
        }

        // The keyboard's go action on the auth code field submits exactly as btnRegister does, but
        // with no view.
        KeyboardUtils.setGoActionListener(this, etAuthCode, Runnable { register(null) })

        listOf(etAccount, etAuthCode, etPassword, etRePassword).forEach {
            it.addClearDrawableRightWatcher()
        }
        listOf(etAccount, etAuthCode, etPassword, etRePassword).forEach {
            it.addEditTextFocusChangeBackground()
        }

        a(rootView, 500, ViewClickAction)

        btnGoToLogin.enableTouchScaleAnim()
        a(btnGoToLogin, 500) {
            goToLogin()
        }

        btnRegister.enableTouchScaleAnim()
        a(btnRegister, 500) {
            register(it)
        }

        btnAuthCode.enableTouchScaleAnim()
        a(btnAuthCode, 1000) {
            requestAuthCode(it)
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish(), so every exit path gets this animation, including goToLogin,
        // an ActiveEvent and a successful registration.
        animateEnterFromLeft()
    }

    override fun onResume() {
        super.onResume()
        // Resyncs on return, since the countdown may have moved while stopped and no ticks were
        // received.
        checkLoginOrRedirect()
    }

    override fun onStart() {
        super.onStart()
        // The listener is registered only between onStart and onStop, so no ticks reach a screen
        // that is not visible.
        GlobalTicker.getInstance().addListener(this)
    }

    override fun onStop() {
        super.onStop()
        GlobalTicker.getInstance().removeListener(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        RxBus.getInstance().toObservable(ActiveEvent::class.java).compose(bindUntilEvent()).subscribe {
            // Any ActiveEvent whose active flag is true closes this screen.
            if (it.active) this.finish()
        }
        KeyboardWatcher.watch(
            this,
            object : KeyboardWatcher.KeyboardListener {
                // Moves layoutContent up by its own top offset, less the added term, and shifts
                // tvSpeedTitle 8dp right; onKeyboardHidden returns both to zero.
                override fun onKeyboardShown(height: Int) {
                    // 键盘显示时的处理
                    layoutContent.animate().translationY(
                        -layoutContent.top.toFloat() +
                                j.a(App.context)
                    )
                    tvSpeedTitle.animate().translationX(
                        AppInfo.dpToPx(
                            8f
                        ).toFloat()
                    )
                }

                override fun onKeyboardHidden() {
                    // 键盘隐藏时的处理
                    layoutContent.animate().translationY(0f)
                    tvSpeedTitle.animate().translationX(
                        AppInfo.dpToPx(
                            0f
                        ).toFloat()
                    )
                }
            })
        val string = UserSession.getAccount()
        // Only saved text that passes isEmail is put back into the field.
        if (string.isEmail()) {
            etAccount.setText(string, TextView.BufferType.EDITABLE)
        }
    }

    override fun onTick(millis: Long, currentTime: Date) {
        // A destroyed instance that is still listening removes itself and does nothing else.
        if (isDestroyed) {
            GlobalTicker.getInstance().removeListener(this)
            return
        }

        checkLoginOrRedirect()
    }

    /**
     * 执行用户注册
     */
    private fun register(view: View?) {

        // Checks run in order and stop at the first failure; the first two shake the failing
        // field, while a password mismatch returns without a shake here.
        if (!InputValidator.checkRegisterEmail(etAccount)) {
            etAccountLayout.shakeAnim()
            return
        }

        if (!InputValidator.checkAuthCodeFormat(etAuthCode)) {
            etAuthCodeLayout.shakeAnim()
            return
        }

        if (!InputValidator.checkPasswordMatch(
                etPassword,
                etRePassword
            )
        ) {
            return
        }

        // The email goes through mailKey, and the password is trimmed and then passed through
        // rsaEncrypt before sending.
        val email = GuiguiApi.mailKey(etAccount.text.toString().trim())
        val authCode = etAuthCode.text.toString().trim()
        val password = etPassword.text.toString().trim().rsaEncrypt()

        // Saved before the request, so the account is kept even if the request fails.
        saveAccount()

        GuiguiApi
            .loginWithPassword(email, password, authCode)
            .compose(bindUntilEvent())
            .subscribe(object : DelayedObserver<UserResponse>(this) {
                override fun onNext(userResponse: UserResponse) {
                    super.onNext(userResponse)
                    // Moves on only when both user and token are present; otherwise this screen
                    // stays open.
                    userResponse.user?.let { user ->
                        userResponse.token?.let { token ->
                            FillInfoViewActivity.LAUNCHER.start(this@RegActivity, user, token)
                            this@RegActivity.finish()
                        }
                    }

                }
            })
    }

    /**
     * 请求发送邮箱验证码
     */
    private fun requestAuthCode(view: View) {
        // While a countdown runs, a tap just redraws the button and sends nothing.
        if (countdown > 0) {
            refreshAuthButton()
            return
        }
        if (!InputValidator.checkRegisterEmail(etAccount)) {
            etAccountLayout.shakeAnim()
            return
        }
        val account = etAccount.text.toString().trim()
        val email = GuiguiApi.mailKey(account)
        GuiguiApi.sendMailCode(email)
            .compose(bindUntilEvent())
            .subscribe(object : DelayedObserver<Void>(this) {
                override fun onNext(t: Void) {
                    super.onNext(t)
                    // Starts the shared countdown and syncs at once instead of waiting for the
                    // next tick.
                    UserSession.startAuthCountdown()
                    checkLoginOrRedirect()
                }
            })
    }
}
