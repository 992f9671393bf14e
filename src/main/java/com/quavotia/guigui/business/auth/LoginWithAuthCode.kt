/*
 * Runs a sign-in screen that logs in with an email address and a code sent to it. Requesting a
 * code calls sendMailCode, and on success starts a countdown kept in UserSession. The activity
 * reads that countdown on resume and on each GlobalTicker tick while started, and redraws the code
 * button only when the value changes. Logging in checks both fields, saves the account, calls
 * loginWithAuth and routes by the returned user's accountState. countdownSeconds is the state
 * shared by the tick path and the click handlers.
 */
package com.quavotia.guigui.business.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.qmuiteam.qmui.util.j
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.quavotia.guigui.App
import com.quavotia.guigui.R
import com.quavotia.guigui.ViewIds
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.business.main.MainActivity
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.component.utils.KeyboardUtils
import com.quavotia.guigui.component.utils.timer.GlobalTicker
import com.quavotia.guigui.component.widget.EditText
import com.quavotia.guigui.component.widget.KeyboardWatcher
import com.quavotia.guigui.component.widget.QMUIWindowInsetLayout3
import com.quavotia.guigui.component.widget.TextInputEditText
import com.quavotia.guigui.event.ActiveEvent
import com.quavotia.guigui.extensions.addClearDrawableRightWatcher
import com.quavotia.guigui.extensions.addEditTextFocusChangeBackground
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.isEmail
import com.quavotia.guigui.extensions.shakeAnim
import com.quavotia.guigui.model.reponse.UserResponse
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.InputValidator
import com.quavotia.guigui.utils.RxBus
import java.util.Date

/**
 * Implements TickListener so that onTick can refresh the countdown. It is registered only between
 * onStart and onStop.
 */
class LoginWithAuthCode : BaseActivity(), GlobalTicker.TickListener {

  // True when no anim extra was passed; a successful login then just closes this screen
  private fun isFinishOnLogin(): Boolean {
    // Any nonzero value, for example 1, makes this false, so a successful login starts
    // MainActivity instead.
    return intent.getIntExtra("android.intent.extra.anim", 0) == 0
  }

  override fun isLoginRequired(): Boolean {
    return false
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_login_with_auth_code
  }

  override fun usesAutoStatusBar(): Boolean = true

  /**
   * Starts at -1, which differs from any zero or positive stored countdown, so the first refresh
   * then redraws the button.
   */
  private var countdownSeconds: Int = -1

  /**
   * Only redraws the code button from countdownSeconds. A value of 42 disables it and shows "42s";
   * zero or less enables it and restores the label.
   */
  private fun checkLoginOrRedirect() {
    if (countdownSeconds > 0) {
      findViewById<QMUIRoundButton>(ViewIds.btnAuthCode).apply {
        isEnabled = false
        setText("${countdownSeconds}s")
      }

    } else {
      findViewById<QMUIRoundButton>(ViewIds.btnAuthCode).apply {
        isEnabled = true
        updateAuthButtonEnabled(this@LoginWithAuthCode.findViewById<TextInputEditText>(ViewIds.etAccount).text!!.length)
        setText(R.string.str_auth_code)
      }

    }
  }

  private fun refreshCountdown() {
    // Returns before touching any views once the activity is destroyed.
    if (isDestroyed) {
      return
    }
    val current = countdownSeconds
    val remaining = UserSession.getAuthCountdown()
    // Redraws only when the stored value changed, so two ticks that both read 30 cause one redraw.
    if (current != remaining) {
      countdownSeconds = remaining
      checkLoginOrRedirect()
    }
  }


  override fun onResume() {
    super.onResume()
    // Picks up countdown progress made while stopped, because no ticks arrive between onStop and
    // onStart.
    refreshCountdown()
  }

  override fun onStart() {
    super.onStart()
    GlobalTicker.getInstance().addListener(this)
  }

  override fun onStop() {
    super.onStop()
    GlobalTicker.getInstance().removeListener(this)
  }

  override fun onTick(millis: Long, currentTime: Date) {
    if (isDestroyed) {
      // Unregisters itself if it is still registered after destruction.
      GlobalTicker.getInstance().removeListener(this)
      return
    }
    refreshCountdown()
  }

  override fun initView(savedInstanceState: Bundle?) {

    // Closes this screen whenever an ActiveEvent with active set to true is posted, including one
    // this class posts itself. The subscription ends on destroy.
    RxBus.getInstance().toObservable(ActiveEvent::class.java)
      .compose(bindUntilDestroy())
      .subscribe {
        if (it.active)
          finish()
      }

    KeyboardWatcher.watch(this, object : KeyboardWatcher.KeyboardListener {
      override fun onKeyboardShown(heightInPx: Int) {
        // Lift the content up to just below the status bar
        findViewById<LinearLayout>(ViewIds.layoutContent).animate()
          .translationY(-findViewById<LinearLayout>(ViewIds.layoutContent).top.toFloat() + j.a(App.getInstance()) + AppInfo.dpToPx(10f))
      }

      override fun onKeyboardHidden() {
        findViewById<LinearLayout>(ViewIds.layoutContent).animate().translationY(0f)
      }
    })

    val account: String = UserSession.getAccount()
    // Prefills only a saved account that looks like an email, because login here checks the
    // account with checkRegisterEmail.
    if (account.isEmail()) {
      findViewById<TextInputEditText>(ViewIds.etAccount).setText(account, TextView.BufferType.EDITABLE)
    }
  }

  override fun initData(savedInstanceState: Bundle?) {
    j.b(this)

    findViewById<QMUITopBarLayout>(ViewIds.titleBar).addLeftBackImageButton().run {
      com.qmuiteam.qmui.k.a.a(this, 300L) { onBackPressed() }
    }
    // The Go key on the code field submits just like the login button, passing a null view.
    KeyboardUtils.setGoActionListener(this, findViewById<EditText>(ViewIds.etAuthCode)) {
      onLoginClick(
        null
      )
    }

    findViewById<TextInputEditText>(ViewIds.etAccount).addClearDrawableRightWatcher()
    findViewById<EditText>(ViewIds.etAuthCode).addClearDrawableRightWatcher()
    findViewById<TextInputEditText>(ViewIds.etAccount).addEditTextFocusChangeBackground()
    findViewById<EditText>(ViewIds.etAuthCode).addEditTextFocusChangeBackground()

    com.qmuiteam.qmui.k.a.a(findViewById<QMUIWindowInsetLayout3>(ViewIds.rootView), 500L) {
      KeyboardUtils.hideKeyboard(it)
    }

    findViewById<TextView>(ViewIds.btnLoginType).run {
      enableTouchScaleAnim()
      com.qmuiteam.qmui.k.a.a(this, 500L) { switchLoginType() }
    }

    findViewById<TextView>(ViewIds.btnRegister).run {
      enableTouchScaleAnim()
      com.qmuiteam.qmui.k.a.a(this, 500L) {
        // Stores the typed account in UserSession before opening registration.
        saveAccountName()
        startActivity(Intent(this@LoginWithAuthCode, RegActivity::class.java))
        animateEnterFromRight()
      }
    }
    findViewById<QMUIRoundButton>(ViewIds.btnLogin).run {
      enableTouchScaleAnim()
      com.qmuiteam.qmui.k.a.a(this, 500L) { onLoginClick(it) }
    }
    findViewById<QMUIRoundButton>(ViewIds.btnAuthCode).run {
      enableTouchScaleAnim()
      com.qmuiteam.qmui.k.a.a(this, 1000L) { onAuthCodeClick(it) }
    }
  }

  private fun onLoginClick(view: View?) {

    // Checks the account first, then the code. The first failure shakes its own layout and
    // returns, so no request is sent.
    if (!InputValidator.checkRegisterEmail(findViewById<TextInputEditText>(ViewIds.etAccount))) {
      findViewById<TextInputLayout>(ViewIds.etAccountLayout).shakeAnim()
      return
    }
    if (!InputValidator.checkAuthCodeFormat(findViewById<EditText>(ViewIds.etAuthCode))) {
      findViewById<TextInputLayout>(ViewIds.etAuthCodeLayout).shakeAnim()
      return
    }

    // Both values are trimmed. The account is saved before the request, so it is kept even if
    // login fails.
    val mailKey = GuiguiApi.mailKey(findViewById<TextInputEditText>(ViewIds.etAccount).text.toString().trim())
    val authCode = findViewById<EditText>(ViewIds.etAuthCode).text.toString().trim()
    saveAccountName()
    GuiguiApi.loginWithAuth(
      mailKey,
      0,
      authCode
    )
      .compose(bindUntilDestroy())
      .subscribe(object : DelayedObserver<UserResponse>(this) {
        override fun onError(e: Throwable) {
          super.onError(e)
        }

        override fun onSuccess(userResponse: UserResponse) {
          super.onSuccess(userResponse)
          // If the response lacks either user or token, nothing beyond super.onSuccess happens.
          val user = userResponse.user ?: return
          val token: String = userResponse.token ?: return
          // An accountState of 0 sends the user and token on to FillInfoViewActivity. Any other
          // state finishes this screen or opens MainActivity, depending on isFinishOnLogin.
          if (user.accountState == 0) {
            FillInfoViewActivity.LAUNCHER.start(this@LoginWithAuthCode, user, token)
          } else {
            if (isFinishOnLogin()) {
              finish()
              // Posted right after finish, so other listeners for ActiveEvent, like the one set up
              // in initView, can close as well.
              RxBus.getInstance().post(ActiveEvent(true))
            } else {
              MainActivity.LAUNCHER.start(this@LoginWithAuthCode)
            }
          }
        }
      })

  }

  private fun onAuthCodeClick(view: View) {
    // While a countdown is running, a click only redraws the button and sends no request.
    if (countdownSeconds > 0) {
      checkLoginOrRedirect()
      return
    }
    if (!InputValidator.checkRegisterEmail(findViewById<TextInputEditText>(ViewIds.etAccount))) {
      findViewById<TextInputLayout>(ViewIds.etAccountLayout).shakeAnim()
      return
    }

    GuiguiApi
      .sendMailCode(
        GuiguiApi.mailKey(findViewById<TextInputEditText>(ViewIds.etAccount).text.toString().trim())
      )
      .compose(bindUntilDestroy())
      .subscribe(object : DelayedObserver<Void>(this) {
        override fun onSuccess(t: Void) {
          super.onSuccess(t)
          // The countdown starts only after the server accepts the request. The refresh shows it
          // at once instead of waiting for the next tick.
          UserSession.startAuthCountdown()
          refreshCountdown()
        }
      })
  }

  // Back to the password login that opened this screen, keeping the typed account.
  private fun switchLoginType() {
    saveAccountName()
    finish()
  }

  private fun saveAccountName() {
    UserSession.setAccount(findViewById<TextInputEditText>(ViewIds.etAccount).text.toString().trim())
  }

  private fun updateAuthButtonEnabled(length: Int) {
    // Enabled exactly when countdownSeconds is zero or negative.
    findViewById<QMUIRoundButton>(ViewIds.btnAuthCode).isEnabled = countdownSeconds <= 0
  }

  override fun finish() {
    super.finish()
    // Every finish, whether from back, login, switching type or an ActiveEvent, plays the
    // left-entry animation. Opening registration uses the right-entry animation instead.
    animateEnterFromLeft()
  }

}
