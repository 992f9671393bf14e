/*
 * Edits a user's nickname, signature, sex and avatar in one of two flows chosen by the changeInfo
 * extra: filling in a new profile with a token passed by the caller, or changing an existing one.
 * initView fills the form from the User in the intent, and the lambda given to the save button
 * calls saveInfo. saveInfo validates, uploads a locally picked avatar if there is one, then calls
 * submitInfo to send the update. On success finishSave either goes back (change flow) or fetches
 * categories and opens the next screen (first-fill flow). In the first-fill flow the token is
 * cached before the network work and cleared again by showResult on failure.
 */
package com.quavotia.guigui.business.auth

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.business.main.MainActivity
import com.quavotia.guigui.component.picture.PictureLauncher
import com.quavotia.guigui.component.picture.model.PictureConfig
import com.quavotia.guigui.component.picture.model.PictureMedia
import com.quavotia.guigui.component.utils.KeyboardUtils
import com.quavotia.guigui.component.utils.text.MaxLengthFilter
import com.quavotia.guigui.component.utils.text.TextSanitizeFilter
import com.quavotia.guigui.component.widget.pop.ItemClickListener
import com.quavotia.guigui.component.widget.pop.ListPopup
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.cache.UserSession as UserInfoCache
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.upload.OssUploader
import com.quavotia.guigui.upload.UploadCallback
import com.quavotia.guigui.model.entity.PostCategory
import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.model.reponse.UserResponse
import com.quavotia.guigui.utils.AppInfo as DisplayUtils
import com.quavotia.guigui.utils.TaskRunner
import kotlinx.android.synthetic.main.activity_fill_info.*

class FillInfoViewActivity : BaseActivity() {

    // Defaults to 0, which matches no branch in initView, so nothing is opened automatically; only
    // startForChange sets it.
    private val softType by lazy { intent.getIntExtra("android.intent.extra.Type", 0) }

    // True only when launched through startForChange; start never puts it, so it reads false and
    // selects the first-fill flow.
    private val changeInfo by lazy { intent.getBooleanExtra("changeInfo", false) }

    // Cast without a null check, so a launch without this extra throws on first access; both start
    // helpers put it. The sex picker changes this same instance, and updateViews and saveInfo read
    // it back.
    private val user by lazy { intent.getSerializableExtra("android.intent.extra.userInfo") as User }

    // start passes the token explicitly. startForChange does not, so the change flow falls back to
    // the cached token, and the !! throws if none is cached.
    private val token by lazy {
        intent.getStringExtra("android.intent.extra.token") ?: UserInfoCache.getToken()!!
    }

    // 本地选择的头像路径
    private var avatarPath: String? = null


    // Login is required only in the change flow; in the first-fill flow the token comes from the
    // intent and is written to the cache only in saveInfo.
    override fun isLoginRequired(): Boolean {
        return changeInfo
    }

    override fun checkAccess(): Boolean {
        return super.checkAccess()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_fill_info
    }

    override
    fun initView(savedInstanceState: Bundle?) {
        // The nickname gets a length filter of 11 plus the sanitize filter; the signature only a
        // length filter of 50.
        etNick.addFilter( MaxLengthFilter(11))
        etNick.addFilter( TextSanitizeFilter())
        etSign.addFilter( MaxLengthFilter(50))

        etNick.setText(user.nick, TextView.BufferType.EDITABLE)
        etSign.setText(user.profile, TextView.BufferType.EDITABLE)
        tvAccount.text = user.guiGuiId.toString()
        // Renders sex and avatar from the passed user before any picker has run.
        updateViews()

        // 1 performs a click on the avatar button, 2 and 3 show the keyboard for the nickname or
        // signature field after a 50 ms delay, and any other value leaves the form as it is.
        when (softType) {
            1 -> btnAvatar.performClick()
            2 -> QMUIKeyboardHelper.showKeyboard(etNick, 50)
            3 -> QMUIKeyboardHelper.showKeyboard(etSign, 50)
        }
    }

    override fun v(): Boolean {
        return changeInfo
    }

    override fun onExit() {
        // In the first-fill flow with a logged-in session, leaving logs out on the server and,
        // once that call emits, calls logoutAndRestart instead of just closing; every other case
        // uses the default exit.
        if (!changeInfo && UserInfoCache.isLoggedIn()) {
            val un = GuiguiApi.instance.logout()
                .compose(bindUntilDestroy())
            object : DelayedObserver<Void>(this, true) {
                override fun onNext(aVoid: Void) {
                    super.onNext(aVoid)
                    UserInfoCache.logoutAndRestart()
                }
            }.apply { un.subscribe(this) }
        } else {
            super.onExit()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        titleBar.setTitle("个人信息")
        titleBar.setBackgroundResource(R.drawable.shape_gradient_theme)
        val rbBack = titleBar.addLeftBackImageButton()
        rbBack.a { onBackPressed() }
        val rbSave = titleBar.addRightTextButton("保存", R.id.right_button_save)
        rbSave.enableTouchScaleAnim()
        rbSave.a(1000L) {
            saveInfo()
        }
        rbSave.setTextColor(resources.getColor(R.color.colorPrimary))
        rbSave.background = getDrawable(R.drawable.btn_fill_save)
        // The cast requires the button's parent to use RelativeLayout params, otherwise it throws;
        // the button is then sized 60 by 30 dp, centred vertically, with a 10 dp end margin.
        val layoutParams = rbSave.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = DisplayUtils.dpToPx(30f)
        layoutParams.width = DisplayUtils.dpToPx(60f)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutParams.setMarginEnd(DisplayUtils.dpToPx(10f))
        rbSave.setLayoutParams(layoutParams)
        tvSex.a(1000L) { showSexPicker() }
        rootView.a(500L) { KeyboardUtils.hideKeyboard(it) }
        btnAvatar.enableTouchScaleAnim()

        btnAvatar.a(1000L) {
            val dialog = com.qmuiteam.qmui.widget.dialog.b.e_2(this)
            dialog.addItem("拍摄")
            dialog.addItem("从手机相册选择")
            dialog.c(true)
            dialog.a(true).b(true).setOnSheetItemClickListener(object : QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {
                override fun onClick(
                    dialog: QMUIBottomSheet,
                    itemView: View?,
                    position: Int,
                    tag: String?
                ) {
                    // The picker starts 200 ms later on the main thread, while the sheet is
                    // dismissed right after scheduling, so the dismissal begins before the picker
                    // opens.
                    TaskRunner.runDelayedOnMain(200L) {

                        val config = PictureConfig.Builder().apply {
                            setMaxVideoDuration(1000)
                            setMinVideoDuration(1000)
                            setCompressQuality(80)
                            setEnablePreview(false)
                            setEnableGif(true)

                            setCircleCrop(true)
                            // one picture, cropped: the grid crops only in single select
                            setSelectMode(2)
                            // The value depends on the tapped sheet item: position 0 is the first
                            // item added, position 1 the second.
                            setMinSelectNum(if (position == 0) 3 else 2)
                        }.build()

                        PictureLauncher.launchWithListener(
                            this@FillInfoViewActivity,
                            config,
                            object : PictureLauncher.PictureResultListener() {
                                override fun onResult(localMedias: List<PictureMedia>) {
                                    // Only the first result's compressed path is kept as
                                    // avatarPath, which saveInfo later uploads; an empty list
                                    // leaves any earlier pick unchanged.
                                    if(localMedias.isNotEmpty()) {
                                        avatarPath = localMedias.get(0).compressPath
                                        ivAvatar.setOptionsByName(ImageShape.AVATAR)
                                        ivAvatar.loadImage( avatarPath )
                                    }
                                }

                                // Failures are ignored, so avatarPath keeps its previous value.
                                override fun onResultFailed(code: Int) {
                                }
                            })
                    }
                    dialog.dismiss()

                }
            }).build().show()
        }
    }

    // Sex cannot be changed in the change flow, which only shows an error toast. In the first-fill
    // flow the two items write 1 or 0 into user.sex and re-render; nothing is sent until saveInfo.
    fun showSexPicker() {
        if (changeInfo) {
            Toaster.showError("性别不支持修改")
            return
        }
        val listPopup = ListPopup(this, LinearLayout.VERTICAL)
        listPopup.addItem(R.drawable.ic_sex_man_info, "男", object : ItemClickListener {
            override fun onItemClick(position: Int) {
                user.sex = 1
                updateViews()
            }
        })
        listPopup.addItem(R.drawable.ic_sex_woman_info, "女", object : ItemClickListener {
            override fun onItemClick(position: Int) {
                user.sex = 0
                updateViews()
            }
        })
        listPopup.setPreferredDirection(0)
        listPopup.setOffsetYDown(DisplayUtils.dpToPx(5f))
        listPopup.setOffsetYUp(DisplayUtils.dpToPx(-5f))
        listPopup.setEdgeMarginY(DisplayUtils.dpToPx(20f))
        listPopup.show(titleSex)
    }


    // Sex 0 shows the woman label and icon, 1 the man ones, null clears both; any other value
    // leaves the previous text. For the avatar a non-empty imgUrl takes precedence over
    // avatarPath; with neither, a default image is chosen by sex, and other sex values leave the
    // image untouched.
    private fun updateViews() {
        // setSex
        if (user.sex == null) {
            tvSex.text = ""
            tvSex.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else if (user.sex == 0) {
            tvSex.text = "女"
            tvSex.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.ic_sex_woman_info),
                null,
                null,
                null
            )
        } else if (user.sex == 1) {
            tvSex.text = "男"
            tvSex.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.ic_sex_man_info),
                null,
                null,
                null
            )
        }
        if (!TextUtils.isEmpty(user.imgUrl)) {
            ivAvatar.setOptionsByName(ImageShape.AVATAR)
            ivAvatar.loadImage(user.imgUrl)
        } else if (avatarPath == null) {
            if (user.sex == 0) {
                ivAvatar.setImageResource(R.drawable.avatar_woman_78)
            } else if (user.sex == 1) {
                ivAvatar.setImageResource(R.drawable.avatar_man_78)
            }
        } else {
            ivAvatar.setOptionsByName(ImageShape.AVATAR)
            ivAvatar.loadImage( avatarPath )
        }
    }

    // Checks run before showLoading, so a rejected form never shows the loading dialog.
    private fun saveInfo() {
        val nick = etNick.text.toString().trim()
        if (nick.isBlank()) {
            Toaster.showError("昵称不能为空")
            return
        }
        // && binds tighter than ||, so this reads null or (not 0 and not 1); for example sex 2
        // fails both equality tests and is rejected.
        if (user.sex == null || user.sex != 0 && user.sex != 1) {
            Toaster.showError("请选择性别")
            return
        }
        val sign = etSign.text.toString().trim()
        val sex = user.sex
        showLoading()
        // In the first-fill flow the intent token is cached before any network work; showResult
        // clears it again if the upload or update fails.
        if (!changeInfo) {
            // 保存token
            UserInfoCache.setToken(token)
        }
        // With a local pick the upload runs first and its URL is handed to submitInfo; without
        // one, null is sent as the avatar url.
        if (avatarPath != null) {
            OssUploader.getInstance()
                .upload(avatarPath!!, object : UploadCallback {
                    override fun onStart() {}
                    override fun onSuccess(url: Array<String>) {
                        // Only the first returned URL is used.
                        submitInfo(nick, sign, sex, url[0])
                    }

                    override fun onError2(msg: String?) {
                        showResult(msg)
                    }
                })
        } else {
            submitInfo(nick, sign, sex, null)
        }
    }

    private fun submitInfo(nick: String, sign: String, sex: Int, url: String?) {
        // The upload callback can arrive after the activity is destroyed; this check drops the
        // submission in that case.
        if (isDestroyed) return
        val un = GuiguiApi.instance.updateProfile(token, nick, sex, sign, url)
            .compose(bindUntilDestroy())
        object : DelayedObserver<UserResponse>(this) {
            // Update errors go through showResult, so the first-fill flow clears the cached token
            // just as it does after an upload error.
            override fun onError(e: Throwable) {
                super.onError(e)
                showResult(e.message)
            }

            override fun onNext(response: UserResponse) {
                super.onNext(response)
                finishSave()
            }
        }.apply { un.subscribe(this) }
    }

    // Shared failure path for both the upload and the update; a null message falls back to the
    // generic failure toast.
    private fun showResult(msg: String?) {
        if (!changeInfo) {
            UserInfoCache.setToken("")
        }
        dismissLoadingDialog()
        if (msg == null) Toaster.showError("保存失败") else Toaster.showError(msg)
    }

    private fun finishSave() {
        dismissLoadingDialog()
        // The change flow goes back and shows the success toast 200 ms later; the first-fill flow
        // sets the guide flag and continues to category routing.
        if (changeInfo) {
            onBackPressed()
            Toaster.showAfter("保存成功", 200L)
        } else {
            UserInfoCache.setShowGuide(true)
            checkLoginOrRedirect()
        }
    }

    // The next screen depends on the category count: none shows an error and stays here, exactly
    // one opens MainActivity, two or more open CategorySettingActivity with the list. For example,
    // 3 categories lead to CategorySettingActivity.
    private fun checkLoginOrRedirect() {
        val un = GuiguiApi.instance.fetchCategoryList()
            .compose(bindUntilDestroy())
        object : DelayedObserver<List<PostCategory>>(this, true) {
            override fun onNext(categoryList: List<PostCategory>) {
                super.onNext(categoryList)
                if (categoryList.size == 0) {
                    Toaster.showError("暂时无法进入，请联系管理员")
                } else if (categoryList.size == 1) {
                    MainActivity.start(this@FillInfoViewActivity)
                } else {
                    // The as? cast passes null if the returned list is not an ArrayList.
                    CategorySettingActivity.start(
                        this@FillInfoViewActivity,
                        categoryList as? ArrayList<PostCategory>
                    )
                }
            }
        }.apply { un.subscribe(this) }
    }

    companion object {
        // The name the callers reach these launch helpers under.
        val LAUNCHER get() = this

        /**
         * Entry to the first-fill flow: the caller supplies the token, changeInfo is left unset so
         * it reads false, and softType defaults to 0.
         */
        fun start(activity: BaseActivity, user: User, token: String) {
            val intent = Intent(activity, FillInfoViewActivity::class.java)
            intent.putExtra("android.intent.extra.userInfo", user)
            intent.putExtra("android.intent.extra.token", token)
            activity.startActivity(intent)
            activity.applyEnterTransition()
        }

        /**
         * Entry to the change flow: no token extra is put, so the cached token is used, and
         * softType picks what initView opens.
         */
        fun startForChange(activity: BaseActivity, user: User, softType: Int) {
            val intent = Intent(activity, FillInfoViewActivity::class.java)
            intent.putExtra("changeInfo", true)
            intent.putExtra("android.intent.extra.userInfo", user)
            intent.putExtra("android.intent.extra.Type", softType)
            activity.startActivity(intent)
            activity.applyEnterTransition()
        }
    }
}
