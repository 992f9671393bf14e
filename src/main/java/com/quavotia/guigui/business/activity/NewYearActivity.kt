/*
 * Shows a New Year blessing-collection event page. The companion's launch requests the event state
 * and opens this screen only after a result arrives, passing it as a serializable extra.
 * checkAccess reads that extra and the shared activity config, refuses entry when either is
 * missing or the event has not started, and sets both lateinit fields. initData and refreshUi read
 * those fields, so they depend on checkAccess having succeeded first. The start button requests
 * share data and hands its title, description and URL to WeChat web-page sharing.
 */
package com.quavotia.guigui.business.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.util.j
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.ApiRequests
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.inVisible
import com.quavotia.guigui.extensions.isActivityStarted
import com.quavotia.guigui.extensions.isEnd
import com.quavotia.guigui.extensions.visible
import com.quavotia.guigui.startup2.StartUpConfig as ActivityConfigManager
import com.quavotia.guigui.startup.AppInitializer
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.model.entity.setting.ActivityConfig
import com.quavotia.guigui.model.reponse.ShareUrlResponse as ActivityShareResponse
import com.quavotia.guigui.model.reponse.ActivityStateResponse
import com.quavotia.guigui.utils.WeChatShare
import kotlinx.android.synthetic.main.activity_new_year.*

class NewYearActivity : BaseActivity() {

    companion object Launcher {

        fun launch(activity: BaseActivity) {

            val rxobj = d.i.a.f.a.a.a.a(ApiRequests.activityState, activity)

            rxobj.a(object : DelayedObserver<ActivityStateResponse>(activity) {
                override fun onNext(bean: ActivityStateResponse) {
                    super.onNext(bean)

                    val intent = Intent(activity, NewYearActivity::class.java)
                    // The key must match the one checkAccess reads, or the screen refuses to open.
                    intent.putExtra("android.intent.extra.data", bean)
                    activity.startActivity(intent)

                    activity.animateEnterFromRight()
                }
            })
        }

    }

    private lateinit var backButton: ImageView

    private lateinit var stateResponse: ActivityStateResponse
    private lateinit var activityConfig: ActivityConfig

    override fun checkAccess(): Boolean {
        // The safe cast gives null when the extra is absent or of another type, which falls
        // through to return false.
        val bean = intent.getSerializableExtra("android.intent.extra.data") as? ActivityStateResponse?
        if (bean != null) {
            val activityConfig = ActivityConfigManager.getInstance().activityConfig
            //检验开启关闭是否正确
            if (activityConfig != null) {
                // A config that exists but has not started shows an error toast; a missing config
                // or missing extra returns false with no message.
                if (!activityConfig.isActivityStarted()) {
                    Toaster.showError("活动还没有开始")
                    return false
                }
                // These are the only assignments of the lateinit fields, so every later read
                // relies on this branch having run.
                stateResponse = bean;
                this.activityConfig = activityConfig;
                return super.checkAccess()
            }
        }

        return false
    }

    override fun getLayoutId() = R.layout.activity_new_year

    override fun initView(savedInstanceState: Bundle?) {

    }

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        j.a(this)

        backButton = titleBar.addLeftBackImageButton().also { it.a { onBackPressed() } }
        // A fully transparent bar with a white back icon lets the title bar sit over the page's
        // own background.
        titleBar.setBackgroundAlpha(0)
        backButton.setColorFilter(Color.WHITE)
        // 拦截标题栏点击
        titleBar.a { }

        layoutReceiverCount.a {
            val intent = Intent(this, ActivityReceiverListActivity::class.java)
            startActivity(intent)
            animateEnterFromRight()
            AppInitializer.setChannel("ClickActivityReceiver")
        }

        btnStart.enableTouchScaleAnim()

        refreshUi()
    }

    // The exit animation runs after super.finish, so any close that goes through finish plays it.
    override fun finish() {
        super.finish()
        animateEnterFromLeft()
    }

    private fun refreshUi() {

        // An ended event gets the disabled image and no start handler is attached here.
        if (activityConfig.isEnd()) {
            btnStart.setImageResource(R.drawable.head_activity_start_disable)
        } else {
            btnStart.setImageResource(R.drawable.head_activity_start)
            btnStart.a { checkLoginOrRedirect() }
        }

        //大图
        imageDetail.a(stateResponse.descriptionImageUrl)

        //上祝福的人
        if (stateResponse.blessingCount == 0) {
            layoutReceiverCount.inVisible()
        } else {
            layoutReceiverCount.visible()
            tvReceiverCount.text = "${stateResponse.blessingCount} 人送上祝福 >"
        }

        //集齐多少人
        val count = stateResponse.blessingCount

        // Once blessingCount reaches needCount the bar takes the full weight of 100 with the
        // completed text.
        if (count >= stateResponse.needCount) {
            progressBar.apply {
                tvProgressBar.setText("恭喜您已经集齐")
                (layoutParams as LinearLayout.LayoutParams).weight = 100f
            }
        } else {
            progressBar.apply {
                val text = stateResponse.needCount - stateResponse.blessingCount

                // Fewer than 10 remaining picks the "last N" wording; 10 or more picks the "N
                // left" wording.
                if (text < 10) {
                    tvProgressBar.setText("最后${text}人就集齐了")
                } else {
                    tvProgressBar.setText("剩下${text}人集齐")
                }

                (layoutParams as LinearLayout.LayoutParams).apply {

                    // Weight runs from 50 up toward 100: blessingCount 3 and needCount 12 give 50
                    // + 150 / 12 = 62.5, and 9 remaining shows the "last 9" text.
                    weight = 50f + (stateResponse.blessingCount * 50f) / stateResponse.needCount
                }
            }
        }
        // The weight is changed on the existing layout params object, so a new layout pass is
        // requested to apply it.
        progressBar.requestLayout()
    }

    private fun checkLoginOrRedirect() {
        // The start handler was attached while the event was running; if it has ended since, the
        // button switches to the disabled image, stops taking clicks, and no share request is
        // sent.
        if (activityConfig.isEnd()) {
            btnStart.setImageResource(R.drawable.head_activity_start_disable)
            btnStart.setClickable(false)
            return
        }
        val rxobj = d.i.a.f.a.a.a.a(ApiRequests.activityShare, this)
        rxobj.a(object : DelayedObserver<ActivityShareResponse>(this) {
            override fun onNext(response: ActivityShareResponse) {
                super.onNext(response)
                shareContent(response)
            }
        })
    }

    //打开微信
    private fun shareContent(shareResponse: ActivityShareResponse) {
        // The share call comes before the channel marker is recorded.
        WeChatShare.shareWebPage(this, shareResponse.title!!, shareResponse.description!!, shareResponse.url!!)
        AppInitializer.setChannel("ClickActivityStart")
    }

}
