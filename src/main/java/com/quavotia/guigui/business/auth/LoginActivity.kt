/*
 * Signs a user in, either with an account and password or through WeChat authorization, and then
 * routes them on. Both paths end in navigateAfterLogin once a UserResponse carries both a user and
 * a token. The "android.intent.extra.anim" extra picks the mode. When it is absent or 0, the
 * screen counts as launched directly: it gets a close icon and slides down on finish. Otherwise
 * the title bar is hidden, a back arrow is used, and the screen slides out to the side. WeChat
 * results arrive later as WxAuthEvent on RxBus, and an ActiveEvent closes the screen; both
 * subscriptions last until destroy.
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
import com.quavotia.guigui.api2.observer.ErrorObserver as EasyObserver
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.business.main.MainActivity
import com.quavotia.guigui.event.ActiveEvent
import com.quavotia.guigui.event.WxAuthEvent
import com.quavotia.guigui.component.utils.KeyboardUtils
import com.quavotia.guigui.component.utils.crypto.AesUtils as AESUtils
import com.quavotia.guigui.component.widget.KeyboardWatcher
import com.quavotia.guigui.extensions.addClearDrawableRightWatcher
import com.quavotia.guigui.extensions.addEditTextFocusChangeBackground
import com.quavotia.guigui.extensions.enableLinkClick
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.isEmail
import com.quavotia.guigui.extensions.isGuiGuiAccount
import com.quavotia.guigui.extensions.rsaEncryption as rsaEncrypt
import com.quavotia.guigui.extensions.setLink
import com.quavotia.guigui.extensions.shakeAnim
import com.quavotia.guigui.extensions.toSpannableBuild
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.model.reponse.UserResponse
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.InputValidator
import com.quavotia.guigui.utils.RxBus
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {

    // Assigned in initView and read again by checkLoginOrRedirect from the WeChat button, so
    // initView must run before that button can be used.
    private lateinit var iwxApi: IWXAPI

    override fun isLoginRequired(): Boolean = false

    // A missing extra defaults to 0, so a plain start counts as direct; any nonzero value, such as
    // 1 passed on by a caller, does not.
    private fun isDirectLaunch() = intent.getIntExtra("android.intent.extra.anim", 0) == 0

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun isTitleBarHidden(): Boolean {
        // The title bar is hidden only when the screen was not launched directly.
        return !isDirectLaunch()
    }

    override fun prepareLayout() {
        super.prepareLayout()
    }

    override fun getStatusBarHeight(): Int {
        return super.getStatusBarHeight()
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Any ActiveEvent with active = true closes this screen, including the one
        // navigateAfterLogin posts itself after a direct-launch login.
        RxBus.getInstance().toObservable(ActiveEvent::class.java)
                .compose(bindUntilDestroy())
                .subscribe { event ->
                    if (event.active) {
                        finish()
                    }
                }

        // Delivers the WeChat authorization result that checkLoginOrRedirect asked for.
        RxBus.getInstance().toObservable(WxAuthEvent::class.java)
                .compose(bindUntilDestroy())
                .subscribe {
                    handleWxAuth(it)
                }

        KeyboardWatcher.watch(this, object : KeyboardWatcher.KeyboardListener {
            override fun onKeyboardShown(keyboardSize: Int) {
                // Shifts the form by j.a's value minus the content's top, plus 10 dp. For example,
                // with j.a giving 60, a top of 400 and 10 dp equal to 30 px, translationY becomes
                // -310 and the form moves up.
                layoutContent.animate()
                        .translationY(j.a(App.getContext()).toFloat() - layoutContent.top + AppInfo.dpToPx(10f))
            }

            override fun onKeyboardHidden() {
                layoutContent.animate()
                        .translationY(0f)
            }
        })
        // The saved account is prefilled only when it has email form; other saved accounts leave
        // the field empty.
        val account = UserSession.getAccount();
        if (account.isEmail()) {
            etAccount.setText(account, TextView.BufferType.EDITABLE)
        }
        iwxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false)
        iwxApi.registerApp("WX_APP_ID_PLACEHOLDER")
        // Hides the WeChat entry when the app is missing; checkLoginOrRedirect still checks again,
        // since installation can change while this screen is open.
        if (!iwxApi.isWXAppInstalled) {
            titleOtherLogin.visibility = View.GONE
            btnLoginWithWx.visibility = View.GONE
        }

    }

    override fun initData(savedInstanceState: Bundle?) {

        j.b(this)

        // Direct launches get a close icon, and other launches get the standard back arrow; both
        // call onBackPressed.
        if (isDirectLaunch()) {
            titleBar.addLeftImageButton(R.drawable.ic_back_x_black, R.id.btn_back).a(300L) {
                onBackPressed()
            }
        } else {
            titleBar.addLeftBackImageButton().a(300L) {
                onBackPressed()
            }
        }

        // The keyboard's go action on the password field runs the same login as the button,
        // passing no view.
        KeyboardUtils.setGoActionListener(this, etPassword, Runnable {
            performLogin(null)
        })

        etAccount.addClearDrawableRightWatcher()
        etPassword.addClearDrawableRightWatcher()

        etAccount.addEditTextFocusChangeBackground()
        etPassword.addEditTextFocusChangeBackground()

        // 点击空白处收起键盘
        rootView.a(500L) {
            KeyboardUtils.hideKeyboard(it)
        }

        // 登陆方式切换
        btnLoginType.enableTouchScaleAnim()
        // The typed account is stored first so it survives the switch, and the launch extra is
        // passed on so the next screen keeps the same mode.
        btnLoginType.a(500L) {
            // 保存登陆账号
            saveAccount()
            val intent = Intent(this, LoginWithAuthCode::class.java)
            // 将登陆跳转标记
            intent.putExtra("android.intent.extra.anim", this.intent.getIntExtra("android.intent.extra.anim", 0))
            startActivity(intent)
            animateEnterFromRight()
        }
        // 忘记密码
        btnForgotPassword.enableTouchScaleAnim()
        btnForgotPassword.a(500L) {
            // 保存登陆账号
            saveAccount()
            ForgotPwdActivity.openForgotPassword(this)
        }
        // 注册按钮
        btnRegister.enableTouchScaleAnim()
        btnRegister.a(500L) {
            // 保存登陆账号
            saveAccount()
            val intent = Intent(this, RegActivity::class.java)
            // 将登陆跳转标记
            intent.putExtra("android.intent.extra.anim", this.intent.getIntExtra("android.intent.extra.anim", 0))
            startActivity(intent)
            animateEnterFromRight()
        }
        // 登陆按钮
        btnLogin.enableTouchScaleAnim()
        // saveAccount also runs here after validation fails, so even a rejected account stays
        // stored.
        btnLogin.a(500L) {
            performLogin(it)
            // 保存账号
            saveAccount()
        }
        btnLoginWithWx.enableTouchScaleAnim()
        // Uses a longer 1000 ms interval than the other buttons.
        btnLoginWithWx.a(1000L) {
            checkLoginOrRedirect()
        }
        /**
         * 设置协议的点击展示
         */
        val builder = getString(R.string.login_protocol).toSpannableBuild()
        // Each call links the part of the protocol text matching displayText to its page.
        builder.setLink(btnProtocol, "http://files.example/app/other/agreement.html", displayText = "用户协议")
        builder.setLink(btnProtocol, "http://oss.example/app/other/privacy_policy.html", displayText = "隐私政策")
        btnProtocol.text = builder
        btnProtocol.enableLinkClick()
    }

    // Checks run in order, and each one stops at the first failure. An empty trimmed account
    // shakes its field. An account that is neither an email nor a GuiGui account shows a toast and
    // shakes. A password that fails InputValidator shakes the password field. Only after all
    // checks pass is a request sent.
    private fun performLogin(loginButton: View?) {
        // 账号
        val accountInput = etAccount.text.toString()
        val accountEffective = accountInput.trim()
        if (accountEffective.isEmpty()) {
            etAccountLayout.shakeAnim()
            return
        }

        val isEmail = accountEffective.isEmail()
        val isGuiGuiAccount = accountEffective.isGuiGuiAccount()
        if (!isEmail && !isGuiGuiAccount) {
            Toaster.showError(getString(R.string.error_account_error))
            etAccountLayout.shakeAnim()
            return
        }
        // 密码
        if (!InputValidator.checkPasswordFormat(etPassword)) {
            etPasswordLayout.shakeAnim()
            return
        }

        val api = GuiguiApi.instance
        val encryptType = if (isEmail) {
            api.mailKey(accountEffective)
        } else {
            api.guiguiKey(accountEffective)
        }
        // 登陆
        val password = etPassword.text.toString().trim()
        // The password is trimmed before RSA encryption, so leading and trailing spaces are never
        // sent.
        val psw = password.rsaEncrypt()
        // 保存账号
        saveAccount()

        // Navigation happens only when the response holds both a user and a token; otherwise this
        // observer does nothing beyond what EasyObserver does.
        api.loginWithAuth(encryptType, 1, psw)
                .compose(bindUntilDestroy())
                .subscribe(object : EasyObserver<UserResponse>(this) {
                    override fun onNext(userResponse: UserResponse) {
                        super.onNext(userResponse)
                        val user = userResponse.user
                        if (user != null) {
                            val auth = userResponse.token
                            if (auth != null) {
                                navigateAfterLogin(user, auth)
                            }
                        }
                    }
                })
    }

    private fun checkLoginOrRedirect() {
        if (!iwxApi.isWXAppInstalled) {
            Toaster.showError("您还未安装微信客户端！")
            return
        }
        // The loading dialog stays up until a WxAuthEvent reaches handleWxAuth, which dismisses
        // it.
        showLoadingDialog(true)
        val req = SendAuth.Req()
        // WeChat returns state unchanged in its auth response, and the scope asks for user info
        // permission.
        req.scope = "snsapi_userinfo"
        req.state = "guigui"
        iwxApi.sendReq(req)
    }

    private fun handleWxAuth(it: WxAuthEvent) {
        dismissLoadingDialog()
        when (it.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                val wxCode: String = it.wxCode
                // The one-time WeChat code is AES-encrypted before it is sent to the login
                // endpoint.
                GuiguiApi.instance.loginWithWechat(AESUtils.encrypt(wxCode))
                    .compose(bindUntilDestroy())
                    .subscribe(object : EasyObserver<UserResponse>(this) {
                        override fun onNext(userResponse: UserResponse) {
                            super.onNext(userResponse)
                            val user = userResponse.user
                            if (user != null) {
                                val token = userResponse.token
                                if (token != null) {
                                    navigateAfterLogin(user, token)
                                }
                            }
                        }
                    })
            }
            // Cancellation and every other error code only show a toast after 200 ms; no request
            // is made.
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                Toaster.showErrorAfter("取消登录", 200)
            }
            else -> {
                Toaster.showErrorAfter("登录失败", 200)
            }
        }
    }

    private fun saveAccount() {
        val accountInput = etAccount.text.toString()
        UserSession.setAccount(accountInput.trim())
    }

    private fun navigateAfterLogin(user: User, auth: String) {
        // Account state 0 sends the user and token to FillInfoViewActivity. Any other state counts
        // as a finished login: a direct launch closes and broadcasts ActiveEvent, and other
        // launches open MainActivity without finishing here.
        if (user.getAccountState() == 0) {
            FillInfoViewActivity.LAUNCHER.start(this, user, auth)
        } else {
            if (isDirectLaunch()) {
                finish()
                RxBus.getInstance().post(ActiveEvent(true))
            } else {
                MainActivity.start(this)
            }
        }
    }

    // Every close, including one caused by ActiveEvent, picks its animation from the launch mode.
    override fun finish() {
        super.finish()
        if (isDirectLaunch()) {
            animateExitDown()
        } else {
            animateEnterFromLeft()
        }
    }
}
