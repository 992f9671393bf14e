/*
 * Shows a forum post as a poster card and lets the user save it to storage or send it through the
 * system share chooser. The post arrives as a serializable extra written by start. checkAccess
 * validates it and stores it in the lateinit post field, which bindPost then reads to fill the
 * avatar, nickname, info line, location, content, photo grid, hot badge and like row. Both buttons
 * snapshot layoutShare into a bitmap. Saving asks for storage permissions before writing and
 * scanning the file, while sharing writes a cache file, hands it out through a content URI and
 * deletes it after the chooser returns.
 */
package com.quavotia.guigui.business.forum

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.view.View

import com.qmuiteam.qmui.kotlin.onClick
import com.quavotia.guigui.App
import com.quavotia.guigui.R
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.component.activity.ActivityResultHelper
import com.quavotia.guigui.component.utils.BaseFileProvider
import com.quavotia.guigui.component.utils.DateUtils
import com.quavotia.guigui.component.utils.ScreenUtils
import com.quavotia.guigui.component.utils.bitmap.BitmapUtils
import com.quavotia.guigui.component.widget.ninegridimageview.NineGridAdapter
import com.quavotia.guigui.cache.CacheFiles
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.image.request.ImageLoaderConfig
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.image.request.ImageSizeParams
import com.quavotia.guigui.logging.Logger
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.extensions.createNickTitleAttr
import com.quavotia.guigui.extensions.displayNick
import com.quavotia.guigui.extensions.gone
import com.quavotia.guigui.extensions.isDeleted
import com.quavotia.guigui.extensions.isHot
import com.quavotia.guigui.extensions.isSupportType
import com.quavotia.guigui.extensions.setSourceText
import com.quavotia.guigui.extensions.snapshot
import com.quavotia.guigui.extensions.visible
import com.quavotia.guigui.model.entity.MediaBean
import com.quavotia.guigui.model.entity.form.PostBean
import com.quavotia.guigui.utils.AppInfo
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import kotlinx.android.synthetic.main.activity_post_share.*

import java.io.File

class SharePostActivity : BaseActivity() {

    // Binds the post's photos to the nine-grid view
    private fun checkLoginOrRedirect() {
        // Only a single photo sets an explicit default size, taken from the dstRect that
        // ImageSizeParams computes for that media; two or more photos rely on the adapter alone.
        val mediaList = post.photoMedias
        if (mediaList.isNullOrEmpty()) {
            photoView.gone()
        } else {
            photoView.visible()
            if (mediaList.size == 1) {
                val params = ImageSizeParams(mediaList[0])
                photoView.setDefaultSize(
                    params.dstRect.width(),
                    params.dstRect.height()
                )
            }
            photoView.setAdapter(object : NineGridAdapter(photoView, mediaList) {
                override fun previewImages(
                    context: Context?,
                    current: Int,
                    mediaList: List<MediaBean>?,
                    urls: List<String>?
                ) {
                    // Tapping any photo closes the screen instead of opening a preview, the same
                    // as the poster and text click handlers set in initData.
                    onBackPressed()
                }
            })
        }
    }

    private fun bindInfo() {
        // The line starts as the relative creation time. A non-blank phoneName is appended after
        // three spaces, and a null or blank one leaves only the time.
        tvInfo.text = DateUtils.formatRelativeTime(post.createTime)
        post.phoneName?.let {
            if (!it.isBlank()) {
                tvInfo.append("   来自 $it")
            }
        }
    }

    private fun captureShareImage(): Bitmap? {
        // snapshot can return null; the run branch then shows an error toast and yields null, so
        // the let blocks in savePoster and sharePoster skip saving or sharing.
        return layoutShare.snapshot() ?: run {
            Toaster.show("海报生成失败")
            null
        }
    }

    private fun savePoster() {
        captureShareImage()?.let {
            doSave(it)
        }
    }

    /**
     * The bitmap is captured before the permission request, so the saved image reflects the layout
     * at tap time even if permission dialogs appear in between.
     */
    private fun doSave(bitmap: Bitmap) {
        val request = AndPermission.with(this)
            .runtime()
            .permission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        // The executor is handed to the confirm dialog so that the user's choice can continue or
        // cancel the pending request.
        request.rationale { _, _, executor ->
            ScreenUtils.showConfirmDialog(
                this@SharePostActivity,
                "需要存储卡权限才能保存",
                executor
            )
        }
        request.onDenied(object : Action<List<String>> {
            override fun onAction(permissions: List<String>) {
                // Permissions the user has permanently denied lead to a dialog pointing to
                // settings. Otherwise only an error toast appears, and the next tap asks again.
                if (AndPermission.hasAlwaysDeniedPermission(this@SharePostActivity, permissions)) {
                    ScreenUtils.showPermissionDialog(
                        this@SharePostActivity,
                        "需要存储卡权限才能保存，去设置一下？",
                        false
                    )
                } else {
                    Toaster.showError("需要存储卡权限才能保存！")
                }
            }
        })
        request.onGranted(object : Action<List<String>> {
            override fun onAction(permissions: List<String>) {
                val filePath = CacheFiles.newImagePath("guigui_share")
                if (BitmapUtils.saveBitmap(bitmap, File(filePath))) {
                    // After a successful write, scanFile registers the path with the media store
                    // so the image shows up in gallery apps.
                    MediaScannerConnection.scanFile(App.getContext(), arrayOf(filePath), null, null)
                    Toaster.show("保存成功：" + filePath)
                } else {
                    Toaster.showError("保存失败")
                }
            }
        })
        // Nothing is requested until start; the rationale, denied and granted callbacks must all
        // be attached before this call.
        request.start()
    }

    private fun sharePoster() {
        captureShareImage()?.let {
            doShare(it)
        }
    }

    private fun doShare(bitmap: Bitmap) {
        // The loading dialog is dismissed in the chooser result callback below.
        showLoadingDialog(true)
        val filePath = CacheFiles.getHashedFilePath(this, "guigui_share", ".jpg")
        val shareFile = File(filePath)
        if (BitmapUtils.saveBitmap(bitmap, shareFile)) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.type = "image/*"
            // From M onward the grant flags let the receiving app open the BaseFileProvider
            // content URI put in EXTRA_STREAM.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent.addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                            or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
            intent.putExtra(Intent.EXTRA_STREAM, BaseFileProvider.getUriForFile(this, shareFile))
            try {
                // Whatever result code comes back, the callback deletes the temporary file, so the
                // shared copy exists only while the chooser and target app use it. The return
                // skips the failure cleanup below.
                ActivityResultHelper.with(this)
                    .startForResult(Intent.createChooser(intent, "Choose File")) { result: Int, data: Intent? ->
                        Logger.info("返回" + result)
                        dismissLoadingDialog()
                        if (shareFile.exists()) {
                            shareFile.delete()
                        }
                    }
                return
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // Reached when the bitmap write failed or starting the chooser threw; any file that was
        // written is removed before the error toast.
        if (shareFile.exists()) {
            shareFile.delete()
        }
        Toaster.showError("分享失败")
    }

    override fun checkAccess(): Boolean {
        // The key matches the one written by start. A missing extra, or a value that is not a
        // PostBean, becomes null through the safe cast and access is refused.
        val postBean = intent.getSerializableExtra("android.intent.extra.data") as? PostBean
        if (postBean == null) {
            return false
        }
        post = postBean
        if (!isPostValid(post)) {
            return false
        }
        return super.checkAccess()
    }

    override fun onFirstFocus() {
        super.onFirstFocus()
        // This runs in onFirstFocus because layoutPost has measured sizes by then. The shadow
        // bitmap is built at exactly those measurements, with two dp values converted to pixels.
        layoutPost.setBackgroundDrawable(
            BitmapDrawable(
                BitmapUtils.createShadowBitmap(
                    layoutPost.measuredWidth,
                    layoutPost.measuredHeight,
                    AppInfo.dpToPx(25f),
                    AppInfo.dpToPx(15f),
                    0,
                    5,
                    0x10888888,
                    -1
                )
            )
        )
    }

    fun bindPost() {
        // The !! throws if the post has no user; checkAccess does not check this.
        post.user!!.let { user ->
            ivAvatar.setOptionsByName(ImageShape.AVATAR)
            ivAvatar.options.a(ImageLoaderConfig.circleTransform)
            ivAvatar.displayMediaAtLayoutSize(user.imgMedia)
            tvNick.text = user.createNickTitleAttr(tvNick.paint)
            bindInfo()
        }
        post.displayLocation.let {
            if (it.isNullOrBlank()) {
                layoutLocation.gone()
            } else {
                layoutLocation.visible()
                tvLocation.text = it
            }
        }

        // Null content and empty content both hide the text view; only non-empty text is shown.
        post.content?.let {
            if (!it.isEmpty()) {
                tvContent.visible()
                tvContent.setSourceText(it)
            } else {
                tvContent.gone()
            }
        } ?: run {
            tvContent.gone()
        }
        checkLoginOrRedirect()
        icHot.visibility = if (post.isHot()) View.VISIBLE else View.GONE
        updateUpViews()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Both poster actions pass 2000L to onClick, while the close handlers below use the
        // default overload.
        btnShare.onClick(2000L) {
            sharePoster()
        }
        btnSave.onClick(2000L) {
            savePoster()
        }
        layoutShare.onClick {
            onBackPressed()
        }
        tvContent.onClick {
            onBackPressed()
        }
    }

    override fun finish() {
        super.finish()
        // The exit animation runs after super.finish, matching the animateEnterFromDown call in
        // start.
        animateExitDown()
    }

    private fun isPostValid(toPost: PostBean): Boolean {
        // The type is checked before deletion, so a deleted post of an unsupported type shows only
        // the unsupported toast. Both toasts pass 200 as the delay argument.
        if (!toPost.isSupportType()) {
            Toaster.showErrorResAfter(R.string.toast_error_unsupport, 200)
            return false
        } else if (toPost.isDeleted()) {
            Toaster.showErrorResAfter(R.string.toast_error_post_deleted, 200)
            return false
        }
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        bindPost()
    }

    private fun updateUpViews(checkAnim: Boolean = false) {
        // The like button is selected only when the post is liked and a user is logged in, so a
        // logged-out viewer never sees it highlighted.
        btnUp.isSelected = post.isUp && UserSession.isLoggedIn()
        post.postUpList.run upList@{
            if (this.isNullOrEmpty()) {
                layoutUp.gone()
                ivUser1.gone()
                ivUser2.gone()
                ivUser3.gone()
            } else {
                layoutUp.visible()
                // At most three avatars are shown. For example, with 2 likers ivUser1 and ivUser2
                // are visible and ivUser3 is gone, while 5 likers still show three. Each visible
                // view loads the user at its own index, so get never goes past the list size.
                ivUser1.visibility = if (this.size >= 1) View.VISIBLE else View.GONE
                ivUser2.visibility = if (this.size >= 2) View.VISIBLE else View.GONE
                ivUser3.visibility = if (this.size >= 3) View.VISIBLE else View.GONE
                if (ivUser1.visibility == View.VISIBLE) {
                    ivUser1.run {
                        setOptionsByName(ImageShape.AVATAR)
                        options.a(ImageLoaderConfig.circleTransform)
                        displayMediaAtLayoutSize(this@upList.get(0).user.imgMedia)
                    }
                }
                if (ivUser2.visibility == View.VISIBLE) {
                    ivUser2.run {
                        setOptionsByName(ImageShape.AVATAR)
                        options.a(ImageLoaderConfig.circleTransform)
                        displayMediaAtLayoutSize(this@upList.get(1).user.imgMedia)
                    }
                }
                if (ivUser3.visibility == View.VISIBLE) {
                    ivUser3.run {
                        setOptionsByName(ImageShape.AVATAR)
                        options.a(ImageLoaderConfig.circleTransform)
                        displayMediaAtLayoutSize(this@upList.get(2).user.imgMedia)
                    }
                }
                // The text names only the first liker and adds a phrase for the others when there
                // are two or more.
                if (this.size > 1) {
                    tvUpInfo.text = "${this.first().user.displayNick()}和其他龟友点赞了"
                } else {
                    tvUpInfo.text = "${this.first().user.displayNick()}点赞了"
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_post_share

    /**
     * This is lateinit, so reading it before checkAccess assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var post: PostBean

    companion object {
        /**
         * The post goes under the same extra key that checkAccess reads. The enter animation is
         * started on the calling activity right after startActivity.
         */
        fun start(activity: BaseActivity, postBean: PostBean) {
            val starter = Intent(activity, SharePostActivity::class.java)
            starter.putExtra("android.intent.extra.data", postBean)
            activity.startActivity(starter)
            activity.animateEnterFromDown()
        }
    }
}
