/*
 * Serves as the launch screen: it picks a splash background, then, when opened from the launcher,
 * waits a delay and either sends a logged-in user onward or reveals the login buttons. WeChat
 * login is a round trip: startWxLogin sends an auth request, and the result returns as a
 * WxAuthEvent on RxBus. handleWxAuth then trades the encrypted code with the server, and
 * navigateAfterLogin picks the next screen by accountState. The wxLoginPending flag, shared by
 * these steps and navigateToLogin, decides whether an incoming auth event is acted on. initData
 * sets splashDelayMs and bgLoaded, and onFirstFocus reads them later, so initData must run first.
 */
package com.quavotia.guigui.business.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.util.j
import com.quavotia.guigui.R
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.business.auth.FillInfoViewActivity
import com.quavotia.guigui.business.auth.LoginActivity
import com.quavotia.guigui.cache.UserSession as UserInfoCache
import com.quavotia.guigui.component.update.UpdateChecker
import com.quavotia.guigui.component.utils.ScreenUtils
import com.quavotia.guigui.component.utils.crypto.AesUtils as AESUtils
import com.quavotia.guigui.event.WxAuthEvent
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.core.throttle.ClickThrottle
import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.model.reponse.UserResponse
import com.quavotia.guigui.startup.AppInitializer
import com.quavotia.guigui.startup2.StartUpPicHelper
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.utils.AppInfo as DensityUtils
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.TaskRunner
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import d.d.a.q.m0
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_startup.*
import java.util.concurrent.TimeUnit
import kotlin.math.max

class StartupActivity : BaseActivity() {

    override fun checkAccess(): Boolean {
        j.c(this)
        j.a(this)
        // Access is granted only when the intent's flags lack the FLAG_ACTIVITY_BROUGHT_TO_FRONT
        // bit; if that bit is set, this returns false.
        return (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0
    }

    private fun loadCachedBg() {
        val cached = StartUpPicHelper.shared.getCurrentPhoto()
        if (cached != null) {
            // The cached pair's second value is used as the delay in ms, with a floor of 500: a
            // stored 300 becomes 500, while 2000 stays 2000.
            splashDelayMs = max(500L, cached.second)
            bgView.options.a(m0(ScreenUtils.getActivityWidth(), ScreenUtils.getActivityHeight()))
            bgView.a(cached.first)
            // onFirstFocus reads this flag to decide whether setupBackground runs for a logged-out
            // user.
            bgLoaded = true
        } else {
            showDefaultBg()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val isLoggedIn = UserInfoCache.isLoggedIn()

        // 监听微信授权回调事件
        RxBus.getInstance().toObservable(WxAuthEvent::class.java)
            .a(bindUntilDestroy())
            .a(object : Consumer<WxAuthEvent> {
                override fun accept(event: WxAuthEvent) {
                    handleWxAuth(event)
                }
            })

        // A launcher start keeps the splash and leaves navigation to onFirstFocus. Any other
        // action shows the default background and, for a logged-out user, shows the login buttons
        // at once without animation.
        if (intent.action == Intent.ACTION_MAIN) {
            if (isLoggedIn) {
                loadCachedBg()
            } else {
                showDefaultBg()
            }
        } else {
            showDefaultBg()
            if (!isLoggedIn) {
                initWxApi()
                showLoginButtons(false)
            }
        }
    }

    override fun onFirstFocus() {
        super.onFirstFocus()
        // 从 Launcher 启动时，延时后根据登录状态跳转或显示登录按钮
        if (intent.action == Intent.ACTION_MAIN) {
            // The delay is 1200 ms unless loadCachedBg replaced it. The handle is kept so that
            // onDestroy can cancel the task.
            disposable = TaskRunner.runDelayedOnMain(splashDelayMs) {
                if (UserInfoCache.isLoggedIn()) {
                    val user = UserInfoCache.getUser()
                    // An accountState of 0 routes to FillInfoViewActivity, and a null user or any
                    // other state goes to the main screen. The token is force-unwrapped, so a
                    // logged-in user with state 0 must have a cached token.
                    if (user != null && user.accountState == 0) {
                        FillInfoViewActivity.LAUNCHER.start(this, user, UserInfoCache.getToken()!!)
                    } else {
                        navigateMain()
                    }
                } else {
                    initWxApi()
                    showLoginButtons(true)
                    if (bgLoaded) setupBackground()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the delayed splash task if the activity is destroyed before the delay ends.
        disposable?.let { if (!it.isDisposed) it.dispose() }
    }

    // ===== 微信登录 =====

    private var disposable: Disposable? = null
    private lateinit var iwxApi: IWXAPI
    /** 标记是否正在等待微信授权回调 */
    private var wxLoginPending = true
    var bgLoaded = false
        private set
    /**
     * Default splash delay, used when the launcher start has no cached photo or the user is logged
     * out.
     */
    private var splashDelayMs: Long = 1200L

    // ===== 启动背景 =====

    private fun setupBackground() {
        bgView.options.b(d.d.a.s.c_2())
        bgView.options.a(d.d.a.k.d_2(250, true))

        // A ratio above 0.5 picks bg_startup_default2, and 0.5 or less picks bg_startup_default,
        // the same split that showDefaultBg uses.
        if (ScreenUtils.getScreenRatio() > 0.5) {
            bgView.a(R.drawable.bg_startup_default2)
        } else {
            bgView.a(R.drawable.bg_startup_default)
        }
    }

    // ===== 页面跳转 =====

    /** 跳转到登录页 */
    private fun navigateToLogin() {
        // Clearing the flag makes handleWxAuth ignore any auth event that arrives after the user
        // chose the regular login.
        wxLoginPending = false
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("android.intent.extra.anim", 1)
        startActivity(intent)
        animateEnterFromRight()
    }

    private fun navigateMain() {
        MainActivity.LAUNCHER.start(this)
    }

    // ===== 微信授权 =====

    private fun initWxApi() {
        // The guard creates and registers the API only once, because both initData and
        // onFirstFocus can reach this method.
        if (!::iwxApi.isInitialized) {
            iwxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
            iwxApi.registerApp("YOUR_WX_APP_ID")
        }
    }

    private fun startWxLogin() {
        if (!iwxApi.isWXAppInstalled) {
            Toaster.showError("您还未安装微信客户端！")
            return
        }
        // The flag is set again here because navigateToLogin may have cleared it earlier.
        wxLoginPending = true
        showLoadingDialog(true)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "guigui"
        iwxApi.sendReq(req)
    }

    private fun handleWxAuth(event: WxAuthEvent) {
        // Events are dropped when no WeChat login is pending; otherwise the loading dialog opened
        // by startWxLogin is closed first.
        if (!wxLoginPending) return
        dismissLoadingDialog()

        when (event.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                Toaster.showErrorAfter("取消登录", 200)
            }
            BaseResp.ErrCode.ERR_OK -> {
                // The WeChat code is encrypted with AesUtils before it is sent to loginWithWechat.
                GuiguiApi.loginWithWechat(AESUtils.encrypt(event.wxCode)).compose(bindUntilDestroy())
                    .subscribe(object : DelayedObserver<UserResponse>(this) {
                        override fun onNext(userResponse: UserResponse) {
                            super.onNext(userResponse)
                            // If the response lacks a user or a token, the method returns without
                            // navigating.
                            val user = userResponse.user ?: return
                            val token = userResponse.token ?: return
                            navigateAfterLogin(user, token)
                        }
                    })
            }
            else -> {
                Toaster.showErrorAfter("登录失败", 200)
            }
        }
    }

    private fun navigateAfterLogin(user: User, token: String) {
        val state = user.accountState
        // State 0 goes to the info-filling screen, the same rule that onFirstFocus applies to a
        // cached user.
        if (state == 0) {
            FillInfoViewActivity.LAUNCHER.start(this, user, token)
        } else {
            MainActivity.LAUNCHER.start(this)
        }
    }

    // ===== 初始状态 =====

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun isLoginRequired(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_startup
    }

    private fun showDefaultBg() {
        if (ScreenUtils.getScreenRatio() > 0.5) {
            bgView.setImageResource(R.drawable.bg_startup_default2)
        } else {
            bgView.setImageResource(R.drawable.bg_startup_default)
        }
    }

    /** 显示登录按钮 + 检查更新 */
    private fun showLoginButtons(animate: Boolean) {
        btnLoginByWx.enableTouchScaleAnim()
        btnLogin.enableTouchScaleAnim()

        // Checked once, and the result decides both the WeChat button's visibility and whether its
        // click handler is bound.
        val isWxInstalled = iwxApi.isWXAppInstalled

        btnLoginByWx.visibility = if (isWxInstalled) View.VISIBLE else View.GONE
        btnLogin.visibility = View.VISIBLE

        // 从下方滑入并渐显
        if (animate) {
            // The panel starts 34 dp below its place and slides up to 0 while its alpha animates
            // to 1.
            layoutLogin.translationY = DensityUtils.dpToPx(34f).toFloat()
            layoutLogin.animate()
                .alpha(1f)
                .translationY(0f)
                .start()
        } else {
            layoutLogin.alpha = 1f
        }

        // 绑定微信登录按钮点击
        if (isWxInstalled) {
            btnLoginByWx.a(500L) {
                // Records a channel tag before the WeChat auth request is sent.
                AppInitializer.setChannel("ClickLoginWx")
                startWxLogin()
            }
        }

        // 绑定登录按钮点击
        btnLogin.a(500L) {
            // Records a channel tag before opening LoginActivity.
            AppInitializer.setChannel("ClickLogin")
            navigateToLogin()
        }

        // The update check is gated by ClickThrottle under the key "checkUpdate" with a 10 000 ms
        // window, which TimeUnit converts from 10 seconds.
        if (ClickThrottle.shouldTrigger("checkUpdate", TimeUnit.SECONDS.toMillis(10L))) {
            UpdateChecker.getInstance().checkUpdate(this, false)
        }
    }

}
