/*
 * Runs the settings screen, where which rows are visible and the hide-post-devices toggle both
 * come from the UserSession store. After the window first gains focus, the version label is set
 * and the cache size is computed inside TaskRunner.runNowIfBackground, then posted to its row
 * through TaskRunner.runOnMain. Every row tap goes through onOtherClick, which ButterKnife binds
 * by id. It drops repeated clicks and sends each id to an update check, cache clearing, password
 * change, the contact or admin screens, or logout.
 */
package com.quavotia.guigui.business.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import butterknife.OnClick
import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.util.j
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quavotia.guigui.R
import com.quavotia.guigui.ViewIds
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.business.admin.AdminManagerActivity
import com.quavotia.guigui.business.auth.ForgotPwdActivity
import com.quavotia.guigui.component.update.UpdateChecker
import com.quavotia.guigui.component.widget.setting.item.SettingBaseItem
import com.quavotia.guigui.component.widget.setting.item.SettingInfoItem
import com.quavotia.guigui.component.widget.setting.item.SettingToggleItem
import com.quavotia.guigui.cache.CacheFiles as Cache
import com.quavotia.guigui.cache.UserSession as UserInfoCache
import com.quavotia.guigui.extensions.isAdminAccount
import com.quavotia.guigui.extensions.isMultipleClicks
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.TaskRunner

class SettingActivity : BaseActivity() {

    override fun onFirstFocus() {
        super.onFirstFocus()
        showAppVersion()
        refreshCacheSize()
    }

    /**
     * The logout row shows for a logged-in user or a guest; the admin row shows only when a user
     * exists and is an admin account.
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<SettingBaseItem>(ViewIds.itemLogout).visibility = if (UserInfoCache.isLoggedIn() ||
            UserInfoCache.isGuestMode()
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val user = UserInfoCache.getUser()

        findViewById<SettingBaseItem>(ViewIds.itemAdmin).visibility = if (user == null || !user.isAdminAccount) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<QMUITopBarLayout>(ViewIds.titleBar).setTitle(R.string.title_setting)
        findViewById<QMUITopBarLayout>(ViewIds.titleBar).addLeftBackImageButton().a {
            onBackPressed()
        }
        j.b(this)

        // The toggle starts from the stored value, and each change is written back to the session
        // store at once.
        findViewById<SettingToggleItem>(ViewIds.itemHidePostDevices).setChecked(UserInfoCache.getHidePostDevices(), false)
        findViewById<SettingToggleItem>(ViewIds.itemHidePostDevices).setOnToggleChanged { _, on, _ ->
            UserInfoCache.setHidePostDevices(on)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun finish() {
        super.finish()
        animateEnterFromLeft()
    }

    private fun refreshCacheSize() {
        TaskRunner.runNowIfBackground {

            val totalCacheSize = Cache.getCacheSize(applicationContext)
            // The activity may be destroyed while the size is computed, so the view update is
            // skipped in that case.
            if (isDestroyed) {
                return@runNowIfBackground
            }

            TaskRunner.runOnMain {
                findViewById<SettingInfoItem>(ViewIds.itemClearCache).setSubTitle(
                    getString(
                        R.string.settings_subtitle_clear_cache_size,
                        totalCacheSize
                    )
                )
            }
        }
    }

    /**
     * The label is "v", the version name, then the fixed number 48 in parentheses; for example,
     * version name 1.2.0 gives v1.2.0(48).
     */
    private fun showAppVersion() {
        findViewById<SettingInfoItem>(ViewIds.itemCheckUpdate).setSubTitle(
            String.format(
                "v%s(%d)", AppInfo.getAppVersionName(
                    this
                ), 48
            )
        )
    }

    @OnClick(
        R.id.itemAdmin, R.id.itemChangePassword, R.id.itemCheckUpdate, R.id.itemClearCache,
        R.id.itemContactUs, R.id.itemDebug, R.id.itemLogout
    )
    fun onOtherClick(button: View) {
        // Taps flagged by isMultipleClicks are ignored, so a quick double tap does not start an
        // action twice.
        if (button.isMultipleClicks) {
            return
        }
        when (button.id) {
            R.id.itemCheckUpdate -> {
                UpdateChecker.getInstance().checkUpdate(this@SettingActivity, true)
            }

            R.id.itemDebug -> {
                UpdateChecker.getInstance().checkUpdate(this@SettingActivity, true)
            }

            // A loading dialog covers the clear; once the caches are cleared, the UI thread
            // recomputes the size shown and dismisses the dialog.
            R.id.itemClearCache -> {
                showLoading()
                TaskRunner.runNowIfBackground {
                    Cache.clearAllCaches(applicationContext)
                    runOnUiThread {
                        refreshCacheSize()
                        dismissLoadingDialog()
                    }
                }
            }

            R.id.itemChangePassword -> {
                ForgotPwdActivity.openForChangePassword(this@SettingActivity)
            }

            R.id.itemContactUs -> {
                startActivity(Intent(this@SettingActivity, ContactUsActivity::class.java))
                animateEnterFromRight()
            }

            // A logged-in user is logged out on the server first, and the session is reset and the
            // app restarted only in onNext; a guest skips the request and resets at once.
            R.id.itemLogout -> if (UserInfoCache.isLoggedIn()) {
                GuiguiApi.logout()
                    .compose(bindUntilDestroy())
                    .subscribe(object : DelayedObserver<Void>(this, false) {
                        override fun onNext(t: Void) {
                            super.onNext(t)
                            UserInfoCache.logoutAndRestart()
                        }
                    })
            } else {
                UserInfoCache.logoutAndRestart()
            }

            R.id.itemAdmin -> {
                val intent = Intent(this, AdminManagerActivity::class.java)
                startActivity(intent)
                animateEnterFromRight()
            }

            else -> Unit
        }
    }

}
