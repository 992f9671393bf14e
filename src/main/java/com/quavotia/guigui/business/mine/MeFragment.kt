package com.quavotia.guigui.business.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Lifecycle

import butterknife.OnClick

import com.qmuiteam.qmui.k.a
import com.quavotia.guigui.App
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.ApiRequests
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseActivity as BaseCommonActivity
import com.quavotia.guigui.base.BaseFragment
import com.quavotia.guigui.base.PageSelectListener
import com.quavotia.guigui.event.ScopeEvent as ConfigChangeEvent
import com.quavotia.guigui.event.ScopeType as ConfigType
import com.quavotia.guigui.event.NoticeEvent as UnreadChangeEvent
import com.quavotia.guigui.event.NoticeType2 as UnreadType
import com.quavotia.guigui.event.UserEvent as UserChangeEvent
import com.quavotia.guigui.business.activity.NewYearActivity
import com.quavotia.guigui.business.auth.FillInfoViewActivity
import com.quavotia.guigui.component.utils.DateUtils
import com.quavotia.guigui.Analytics
import com.quavotia.guigui.cache.UserSession as UserInfoCache
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.logging.Logger
import com.quavotia.guigui.startup2.StartUpConfig as ActivityConfigManager
import com.quavotia.guigui.core.throttle.ClickThrottle
import com.quavotia.guigui.extensions.createNickTitleAttr
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.gone
import com.quavotia.guigui.extensions.inVisible
import com.quavotia.guigui.extensions.isActivityStarted
import com.quavotia.guigui.extensions.isMultipleClicks
import com.quavotia.guigui.extensions.isShowActivity
import com.quavotia.guigui.extensions.visible
import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.model.reponse.ShareUrlResponse
import com.quavotia.guigui.session.UnreadCounter
import com.quavotia.guigui.tools.speed.SpeedActivity
import com.quavotia.guigui.utils.InputValidator
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.TaskRunner
import com.quavotia.guigui.utils.WeChatShare

import com.trello.lifecycle3.android.lifecycle.kotlin.bindUntilEvent

import kotlinx.android.synthetic.main.fragment_mine.*

import java.util.concurrent.TimeUnit

class MeFragment : BaseFragment(R.layout.fragment_mine), PageSelectListener {

    @SuppressLint("CheckResult")
    private fun subscribeEvents() {
        RxBus.get().toObservable<UserChangeEvent>(UserChangeEvent::class.java)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribe { bindUserInfo() }

        RxBus.get().toObservable<UnreadChangeEvent>(UnreadChangeEvent::class.java)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribe { (type) ->
                when (type) {
                    UnreadType.visitRecord,
                    UnreadType.guestBook,
                    UnreadType.follow,
                    -> updateUserStats()
                    else -> {
                    }
                }
            }

        RxBus.get().toObservable<ConfigChangeEvent>(ConfigChangeEvent::class.java)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filter { it.type == ConfigType.Activity }
            .subscribe {
                updateActivityEntry()
            }
    }

    private fun setupViews() {
        titleBar.setTitle(R.string.title_mine)
        titleBar.setBackgroundAlpha(0)

        val btnSetting =
            titleBar.addRightImageButton(R.drawable.ic_setting, R.id.right_button_setting)
        btnSetting.a(500) {
            startActivity(Intent(context, SettingActivity::class.java))
            animateActivityEnterRight()
        }
        btnSetting.setColorFilter(Color.WHITE)

        ivPortrait.enableTouchScaleAnim()
        tvNick.setNeedForceEventToParent(false)
        btnLogin.enableTouchScaleAnim()
        layoutLogin.setPadding(0, (resources.getDimension(R.dimen.activity_top_bar_height) + com.qmuiteam.qmui.util.j.a(context)).toInt(), 0, 0)

        btnVisitor.enableTouchScaleAnim()
        btnSpeed.enableTouchScaleAnim()
        btnSpeed.a {
            startActivity(Intent(context, SpeedActivity::class.java))
            animateActivityEnterDown()
        }
        btnShareApp.enableTouchScaleAnim()
    }

    private fun updateUserStats() {
        btnMeFollow.reset()
        btnMyPost.reset()
        btnCollection.reset()
        if (!UserInfoCache.isLoggedIn()) {
            gone(tvVisitorNumber)
            btnMessageBoard.reset()
            btnFollowMe.setAvatar(null)
            btnFollowMe.reset()
            return
        }

        tvVisitorNumber.visibility = if (UnreadCounter.instance.visitRecordUnreadCount > 0) View.VISIBLE else View.GONE
        tvVisitorNumber.text = UnreadCounter.instance.visitRecordUnreadCount.toString()

        btnMessageBoard.setPoint(UnreadCounter.instance.guestBookUnreadCount > 0)

        btnFollowMe.setPoint(UnreadCounter.instance.followUnreadCount > 0)
        if (UnreadCounter.instance.followUnreadCount > 0) {
            GuiguiApi.getUserListByRefresh(UserInfoCache.getLoginUid(), 0, 1, false)
                .compose(bindToLifecycle())
                .subscribe(object : ErrorObserver<List<User>>(context) {
                    override fun onSuccess(result: List<User>) {
                        super.onSuccess(result)
                        if (result.isEmpty()) {
                            btnFollowMe.setAvatar(null)
                            return
                        }
                        btnFollowMe.setAvatar(result.first().imgMedia)
                    }
                })
        } else {
            btnFollowMe.setAvatar(null)
        }
    }

    private fun bindUserInfo() {
        if (UserInfoCache.isLoggedIn()) {
            val user = UserInfoCache.getLoginUser() ?: return
            ivPortrait.setOptionsByName(ImageShape.AVATAR)
            ivPortrait.displayMediaAtLayoutSize(user.imgMedia)
            tvNick.text = user.createNickTitleAttr(tvNick.paint)
            tvAccount.text = "龟龟号：${user.guiGuiId}"
            tvSign.text = user.profile
            if (TextUtils.isEmpty(user.profile)) {
                icSign.visibility = View.GONE
            } else {
                icSign.visibility = View.VISIBLE
            }

            if (user.sex == null || user.sex != 0) {
                tvAccount.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_sex_man_white), null, null, null)
            } else {
                tvAccount.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_sex_woman_white), null, null, null)
            }

            tvVisitor.setNumber(user.visitCount, isVisible)
            if (user.followMeCount >= 10) {
                btnFollowMe.setSubTitle(user.followMeCount.toString())
            } else {
                btnFollowMe.setSubTitle(null)
            }
            btnMeFollow.setSubTitle(user.meFollowCount.toString())
            btnMyPost.setSubTitle(user.postCount.toString())
            btnCollection.setSubTitle(user.collectionCount.toString())
            btnMessageBoard.setSubTitle(user.guestBookCount.toString())

            layoutLogin.visibility = View.VISIBLE
            layoutUnLogin.visibility = View.GONE
        } else {
            layoutLogin.visibility = View.GONE
            layoutUnLogin.visibility = View.VISIBLE
        }
    }

    private fun updateActivityEntry() {
        val config = ActivityConfigManager.getInstance().activityConfig
        if (config != null && config.isShowActivity()) {
            gone(btnShareApp)
            visible(btnActivity)
            if (config.isActivityStarted()) {
                bgActivity.setImageResource(R.drawable.btn_activity_enter)
                inVisible(layoutActivityCountDown)
            } else {
                bgActivity.setImageResource(R.drawable.bg_activity_preview)

                tvActivityCountDown.text = DateUtils.daysBetween(System.currentTimeMillis(), config.startTime).toString()

                visible(layoutActivityCountDown)
            }
        } else {
            visible(btnShareApp)
            gone(btnActivity)
        }
    }

    override fun onFirstResume() {
        super.onFirstResume()
        updateUserStats()

        ClickThrottle.record("loadActivity")
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        // reload the activity entry at most once every 5 seconds
        if (ClickThrottle.isElapsed("loadActivity", TimeUnit.SECONDS.toMillis(5))) {
            updateActivityEntry()
        }
    }

    @OnClick(R.id.btnLogin)
    fun onLoginClick(btnLogin: View) {
        if (btnLogin.isMultipleClicks()) {
            return
        }

        if (!InputValidator.checkLoggedInCurrent()) {
            return
        }
    }

    @OnClick(R.id.btnFeedback, R.id.btnCollection, R.id.btnMyPost, R.id.btnMeFollow, R.id.btnFollowMe, R.id.btnMessageBoard, R.id.ivPortrait, R.id.tvNick, R.id.tvSign, R.id.btnChangeInfo, R.id.btnActivity, R.id.btnShareApp)
    fun onOtherClick(button: View) {
        if (button.isMultipleClicks()) {
            return
        }

        when (button.id) {
            R.id.btnActivity -> {
                val config = ActivityConfigManager.getInstance().activityConfig
                if (config != null && config.isActivityStarted()) {
                    NewYearActivity.launch(activity as BaseCommonActivity)
                    Analytics.onEvent("ClickActivity")
                }
            }

            R.id.ivPortrait, R.id.tvNick, R.id.tvSign, R.id.btnChangeInfo -> {
                if (!InputValidator.checkLoggedInCurrent()) {
                    return
                }
                var mode = 0
                when (button.id) {
                    R.id.ivPortrait -> mode = 1
                    R.id.tvNick -> mode = 2
                    R.id.tvSign -> mode = 3
                }
                val user = UserInfoCache.getLoginUser()!!
                FillInfoViewActivity.startForChange(activity as BaseCommonActivity, user, mode)
            }

            R.id.btnShareApp -> {
                ApiRequests.shareUrl.subscribe(object : DelayedObserver<ShareUrlResponse>(activity) {
                    override fun onSuccess(result: ShareUrlResponse) {
                        super.onSuccess(result)
                        val activity = this@MeFragment.activity
                        if (activity != null) {
                            WeChatShare.shareWebPage(activity, result.title!!, result.description!!, result.url!!)
                        }
                    }
                })
                Analytics.onEvent("ClickShareApp")
            }

            R.id.btnFollowMe -> {
                if (!InputValidator.checkLoggedInCurrent()) {
                    return
                }
                startActivity(Intent(context, FollowedMeUserActivity::class.java))
                animateActivityEnterRight()
            }

            R.id.btnMeFollow -> {
                if (!InputValidator.checkLoggedInCurrent()) {
                    return
                }
                startActivity(Intent(context, MeFollowUserActivity::class.java))
                animateActivityEnterRight()
            }

            R.id.btnMessageBoard -> {
                if (!InputValidator.checkLoggedInCurrent()) {
                    return
                }
                startActivity(Intent(context, MessageBoardActivity::class.java))
                animateActivityEnterRight()
            }

            R.id.btnMyPost -> {
                if (!InputValidator.checkLoggedInCurrent()) {
                    return
                }
                startActivity(Intent(context, SelfPostListActivity::class.java))
                animateActivityEnterRight()
            }

            R.id.btnFeedback -> {
                startActivity(Intent(context, FeedbackActivity::class.java))
                animateActivityEnterRight()
            }

            R.id.btnCollection -> {
                if (!InputValidator.checkLoggedInCurrent()) {
                    return
                }
                startActivity(Intent(context, CollectionListActivity::class.java))
                animateActivityEnterRight()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.info("onPause")
    }

    override fun onResume() {
        super.onResume()
        com.qmuiteam.qmui.util.j.a(activity)
        Logger.info("onResume")

        if (UserInfoCache.isLoggedIn()) {
            GuiguiApi.currentUser.compose(bindToLifecycle())
                .subscribe(object : ErrorObserver<User>(App.instance) {
                    override fun onSuccess(t: User) {
                        super.onSuccess(t)
                        bindUserInfo()
                    }
                })
        } else {
            bindUserInfo()
        }
    }

    override fun onStart() {
        super.onStart()
        Logger.info("onStart")
    }

    override fun onStop() {
        super.onStop()
        Logger.info("onStop")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        subscribeEvents()

        bindUserInfo()

        updateActivityEntry()
    }

    @OnClick(R.id.btnVisitor)
    fun onVisitorClick(btnLogin: View) {
        if (btnLogin.isMultipleClicks()) {
            return
        }
        TaskRunner.runDelayedOnMain(150) {
            if (!InputValidator.checkLoggedInCurrent()) {
                return@runDelayedOnMain
            }
            startActivity(Intent(context, VisitorListActivity::class.java))
            animateActivityEnterRight()
        }
    }

    override fun onPageSelected(position: Int) = scrollToTop(position)

    override fun scrollToTop(position: Int) {
        scrollView.smoothScrollTo(0, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
