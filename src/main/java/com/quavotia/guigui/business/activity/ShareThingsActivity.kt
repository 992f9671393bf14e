/*
 * Shows a share poster built around another user's nickname and avatar. launch opens the screen
 * only when the user has both a nickname and an image, passing the user as an extra that
 * checkAccess stores. initView listens on the event bus for an error event with code 0 to close
 * the page, then binds the nickname and avatar. Pressing share snapshots the poster layout into a
 * bitmap, saves it as a JPEG in the cache and hands the file path to WeChat image sharing.
 */
package com.quavotia.guigui.business.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import com.qmuiteam.qmui.k.a
import com.quavotia.guigui.R
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.event.ErrorEvent
import com.quavotia.guigui.component.utils.bitmap.BitmapUtils
import com.quavotia.guigui.extensions.snapshot
import com.quavotia.guigui.cache.CacheFiles
import com.quavotia.guigui.image.request.ImageLoaderConfig
import com.quavotia.guigui.startup.AppInitializer
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.model.entity.activity.ActivityThirdUser
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.WeChatShare
import d.d.a.q.h
import kotlinx.android.synthetic.main.activity_things_share.*
import java.io.File

class ShareThingsActivity : BaseActivity() {

    companion object Launcher {

        fun launch(activity: BaseActivity, bean: ActivityThirdUser) {
            // The nickname is checked with isNullOrEmpty but the image with isNullOrBlank, so a
            // nickname of only spaces passes while an image string of only spaces is rejected.
            if (!bean.nick.isNullOrEmpty() && !bean.img.isNullOrBlank()) {
                val intent = Intent(activity, ShareThingsActivity::class.java)
                intent.putExtra("android.intent.extra.data", bean)
                activity.startActivity(intent)
                activity.animateFadeIn()
            } else {
                Toaster.showError("对方隐藏了信息")
            }
        }
    }

    private lateinit var user: ActivityThirdUser

    override fun checkAccess(): Boolean {
        val bean = intent.getSerializableExtra("android.intent.extra.data") as? ActivityThirdUser?
        if (bean != null) {
            // user is set only here, and bindUser and the share flow read it later.
            user = bean
            return super.checkAccess()
        }
        return false
    }

    override fun getLayoutId() = R.layout.activity_things_share

    override fun initView(savedInstanceState: Bundle?) {
        // 收到事件码为 0 时关闭页面
        RxBus.getInstance().toObservable(ErrorEvent::class.java)
                .a(bindUntilDestroy())
                .subscribe {
                    // Only error code 0 closes the page; every other code is ignored.
                    if(it.errorCode == 0) onBackPressed()
                }

        bindUser()
    }

    fun bindUser() {
        tvNick.text = "@${user.nick}"
        ivAvatar.a(user.img)
    }

    override fun initData(savedInstanceState: Bundle?) {
        btnShare.a(2000L) { saveAndShare() }

        rootView.a {onBackPressed()}

        tvTitle.apply {
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        ivAvatar.apply {

            // Builds the avatar's load options, giving the avatar drawable to three setters and
            // adding the default strategy and circle transform from ImageLoaderConfig plus
            // ARGB_8888 bitmaps.
            options = h().also {
                it.b(R.drawable.avatar)
                it.c(R.drawable.avatar)
                it.a(R.drawable.avatar)
            }.a(d.d.a.p.a.i())
                    .also {
                        it.c(ImageLoaderConfig.defaultStrategy)
                    }.a_10(true)
                    .also {
                        it.h(true)
                        it.a(ImageLoaderConfig.circleTransform)
                    }.a_9(Bitmap.Config.ARGB_8888).c(true)
                    .also {
                        it.f(true)
                    }
        }
    }

    override fun finish() {
        super.finish()
        // The fade-out pairs with the fade-in played in launch.
        animateFadeOut()
    }

    override fun v() = false

    private fun saveAndShare() {

        val bmpDocument = checkLoginOrRedirect()
        // A null bitmap means the failure toast has already been shown, so nothing is saved or
        // shared.
        if (bmpDocument != null) {

            val bmpFile = File(CacheFiles.getHashedFilePath(this@ShareThingsActivity, "guigui_share", ".jpg"))
            // Sharing and the channel marker happen only when saving reports success; a failed
            // save ends silently.
            if (BitmapUtils.saveBitmap(bmpDocument, bmpFile)) {
                WeChatShare.shareImage(this@ShareThingsActivity, bmpFile.absolutePath, 1)
                AppInitializer.setChannel("ClickActivityThingsShare")
            }
        }
    }

    private fun checkLoginOrRedirect(): Bitmap? {
        // Captures the poster layout as a bitmap, or shows a failure toast and returns null when
        // no bitmap comes back.
        val document = layoutShare.snapshot(0)
        if (document == null) {
            Toaster.show("海报生成失败")
            return null
        }
        return document
    }

    override fun onFirstFocus() {
        super.onFirstFocus()
    }

}
