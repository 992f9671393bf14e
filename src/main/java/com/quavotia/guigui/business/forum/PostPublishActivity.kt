/*
 * Lets a user write a forum post with text, up to nine photos, an optional label and an optional
 * picked location, then publish it. The companion launch puts photos and a label into the intent,
 * checkAccess reads them, and initView and initData build the photo grid, keyboard resizing and
 * buttons. submitPost validates and confirms, then locks input and either publishes at once or
 * uploads the photos through BatchUploader. BatchUploader reports back through onSuccess, which
 * publishes with the joined URLs, or onError2, which restores input. The photos list is shared by
 * reference with AlbumAdapter and AlbumDragCallback, so every change to it is followed by an
 * adapter refresh and updatePhotoLayout.
 */
package com.quavotia.guigui.business.forum

import android.content.DialogInterface
import android.content.Intent
import android.location.Address
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.k.a
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.api2.observer.ErrorObserver as LogObserver
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.event.PostAction
import com.quavotia.guigui.event.PostEvent
import com.quavotia.guigui.business.forum.album.AlbumAdapter
import com.quavotia.guigui.business.forum.album.AlbumDragCallback
import com.quavotia.guigui.component.dialog.ConfirmDialog
import com.quavotia.guigui.component.dialog.ConfirmTitleDialog
import com.quavotia.guigui.component.picture.PictureLauncher
import com.quavotia.guigui.component.picture.model.PictureConfig
import com.quavotia.guigui.component.picture.model.PictureMedia
import com.quavotia.guigui.component.utils.AddressUtils
import com.quavotia.guigui.component.utils.KeyboardUtils
import com.quavotia.guigui.component.utils.ScreenUtils
import com.quavotia.guigui.component.utils.StringUtils
import com.quavotia.guigui.component.utils.ViewUtils
import com.quavotia.guigui.component.utils.text.MaxLengthFilter
import com.quavotia.guigui.component.widget.KeyboardWatcher
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.location.callback.AddressLocationListener
import com.quavotia.guigui.location.callback.LocationFetcher
import com.quavotia.guigui.logging.Logger
import com.quavotia.guigui.image.decoration.divider.ListDividerDecoration as HorizontalDividerDecoration
import com.quavotia.guigui.image.decoration.divider.ListDividerDecoration as VerticalDividerDecoration
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.upload.BatchUploader
import com.quavotia.guigui.upload.UploadCallback
import com.quavotia.guigui.extensions.addItems
import com.quavotia.guigui.extensions.inVisible
import com.quavotia.guigui.extensions.isAdministrator
import com.quavotia.guigui.extensions.visible
import com.quavotia.guigui.model.entity.form.LabelBean
import com.quavotia.guigui.model.entity.form.PostBean
import com.quavotia.guigui.utils.AppInfo as DensityUtils
import com.quavotia.guigui.utils.InputValidator as LoginChecker
import com.quavotia.guigui.utils.RxBus
import kotlinx.android.synthetic.main.activity_publish.*
import java.util.ArrayList
import kotlin.math.ceil

/**
 * 发布新动态
 *
 */
class PostPublishActivity : BaseActivity(), UploadCallback {

    //备选标签集合
    private var publishLabels = ArrayList<LabelBean>()

    /**
     * Built in initPhotoRecycler during initView; updatePhotoLayout reads its itemCount and
     * itemSize, so it must not run before then.
     */
    private lateinit var photoAdapter: AlbumAdapter
    /**
     * Initial capacity matches the nine-photo limit enforced in pickPhotos; the same instance is
     * handed to the adapter and the drag callback, so it is only cleared and refilled, never
     * reassigned.
     */
    private val photos = ArrayList<PictureMedia>(9)

    //已选择的标签
    private var selectedLabel: LabelBean? = null

    /**
     * Set true only after a successful label load and reset on error, so onResume retries a failed
     * load on the next resume.
     */
    private var labelsLoaded = false

    //发布所属的标签，仅来自外部传入的
    private var labelFromIntent: String? = null

    /**
     * Full scroll area height captured on first focus; zero means not yet measured, and the
     * keyboard listener skips resizing until then.
     */
    private var scrollHeight: Int = 0
    /**
     * Guards requestLocation against overlapping lookups; cleared by every failure callback, by an
     * empty address list and by the picker's dismiss listener.
     */
    private var locating = false
    /**
     * Index into the address parts chosen in the picker; -1 means no location, and publishPost
     * sends an address only when this is non-negative and currentAddress is set.
     */
    private var selectedIndex = -1
    private var currentAddress: Address? = null

    /**
     * The activity is its own UploadCallback, so upload results arrive in onSuccess and onError2.
     */
    val presenter = BatchUploader(this)
    /**
     * Runs before the base access check, so the photos and label carried by launch are in place
     * before the views are built.
     */
    override fun checkAccess(): Boolean {
        val list = intent.getParcelableArrayListExtra<PictureMedia>("android.intent.extra.data")
        if (!list.isNullOrEmpty()) {
            photos.addAll(list)
        }

        // Non-null only when the caller passed a label; it suppresses label loading in onResume
        // and is sent by publishPost only when no label was picked.
        labelFromIntent = intent.getStringExtra("android.intent.extra.label")
        return super.checkAccess()
    }

    /**
     * The scroll view is measured here rather than in initView because its height is only known
     * once the window has focus.
     */
    override fun onFirstFocus() {
        super.onFirstFocus()
        scrollHeight = scrollView.height
        //弹起键盘
        KeyboardUtils.showKeyboard(etContent)
    }

    /**
     * With no photos and empty text there is nothing to lose, so it exits directly; otherwise it
     * asks for confirmation first.
     */
    override fun onExit() {
        if (photos.size <= 0 && !StringUtils.isNotEmpty(etContent.text.toString())) {
            super.onExit()
            animateExitDown()
            return
        }
        val dialog = ConfirmDialog()
        dialog.setMessage("关闭后将不保存")
        dialog.setConfirmText("确定")
        dialog.setCancelText("取消")
        dialog.setCallback(object : ConfirmDialog.ConfirmCallback {
            override fun interceptConfirm(): Boolean {
                // The qualified super call goes to the base exit; calling this override again
                // would just show the dialog once more.
                super@PostPublishActivity.onExit()
                animateExitDown()
                return false
            }

            override fun onCancel() {

            }
        })
        dialog.isCancelable = false
        dialog.showIn(this)
    }

    override fun onResume() {
        super.onResume();
        // Labels load only when the post has no label from the intent and none have loaded yet, so
        // returning to the screen does not refetch them.
        if (labelFromIntent == null && publishLabels.isEmpty() && !labelsLoaded) {
            loadLabels()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        KeyboardWatcher.watch(this, object : KeyboardWatcher.KeyboardListener {
            override fun onKeyboardShown(height: Int) {
                // Example: with scrollHeight 1600 and a 700 px keyboard, the scroll view is set to
                // 900 px so the editor stays above the keyboard.
                if (scrollHeight == 0) return
                scrollView.layoutParams.height = scrollHeight - height
                scrollView.requestLayout()
            }

            override fun onKeyboardHidden() {
                if (scrollHeight == 0) return
                scrollView.layoutParams.height = scrollHeight
                scrollView.requestLayout()
            }
        })
        initPhotoRecycler()
        updatePhotoLayout()
    }

    override fun initData(savedInstanceState: Bundle?) {
        com.qmuiteam.qmui.util.j.b(this)
        val btnBack: QMUIAlphaImageButton =
            titleBar.addLeftImageButton(R.drawable.ic_back_x_black, R.id.btn_back)
        btnBack.visible()
        btnBack.a(300L) { onBackPressed() }
        btnPublish.visible()
        btnLocation.visible()

        btnLocation.a(1000L) { requestLocation() }

        btnPublish.visible()
        btnPublish.a(2000L) { submitPost() }


        // Caps the post text at 1000 characters.
        etContent.addFilter(MaxLengthFilter(1000))

        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Re-evaluates the publish button on every edit.
                checkLoginOrRedirect()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        layoutContentRoot.a { //点击内容区域时关闭键盘
            KeyboardUtils.hideKeyboard(etContent)
        }

        val user = UserSession.getUser()
        // Only administrators see the comment toggle, and publishPost reads it only for them.
        if (user != null && user.isAdministrator()) {
            layoutEnableComment.visible()
        }
    }

    /**
     * 提交第一步，判断输入内容是否符合规则
     */
    private fun submitPost() {
        // Trimmed here and again in onSuccess, because the upload path publishes later from the
        // callback.
        var content = StringUtils.trimWhitespace(etContent.text.toString())
        //校验
        if (photos.isEmpty() && StringUtils.isEmpty(content)) {
            Toaster.show("请输入内容或选择图片")
            return
        }
        val dialog = ConfirmTitleDialog()

        dialog.setTitle("请确保您的动态符合社区规范")
        val confirmDialog = dialog.setMessage(
            "1.动态中不留联系方式\n2.严禁私发广告"
        ).setConfirmText("我确定").setCancelText("再改改")
        confirmDialog.setCallback(object : ConfirmDialog.ConfirmCallback {
            override fun interceptConfirm(): Boolean {

                // Input is locked before any network work, so the text and the photo grid cannot
                // change while a publish is in flight.
                lockInput()
                // Any upload still running is cancelled first, so only one batch can report back
                // to onSuccess.
                presenter.cancelAll()

                if (photos.isEmpty()) {
                    publishPost(content, null)
                } else {
                    showLoading(false)
                    val paths = ArrayList<String>(photos.size)
                    // A compressed file is preferred; the cropped file is used when no compressed
                    // path exists.
                    photos.forEach { param ->
                        paths.add(param.compressPath ?: param.cutPath)
                    }
                    presenter.uploadAll(paths)
                }

                return false
            }

            override fun onCancel() {

            }
        })
        confirmDialog.showIn(this@PostPublishActivity)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_publish
    }

    //判断是否满足发布条件来决定右侧按钮启动状态
    private fun checkLoginOrRedirect() {
        // Enabled when there is at least one photo or non-blank text, the same rule submitPost
        // checks.
        btnPublish.isEnabled = (photos.size > 0) || etContent.text?.isNotBlank() == true
    }

    override fun v(): Boolean {
        return false
    }

    /**
     * 点击图片时的回调事件
     */
    private fun pickPhotos() {
        // The editor is disabled by lockInput while publishing, which also blocks opening the
        // picker.
        if (!etContent.isEnabled) {
            return
        }
        if (photos.size >= 9) {
            Toaster.show("图片数量超过限制")
            return
        }
        val builder = PictureConfig.Builder()
        // The current photos are passed in as preselected, and the result replaces the whole list,
        // so removals in the picker carry over.
        builder.addSelectedMedias(photos)
        builder.setSelectMode(1)

        builder.setCropWidth(1080)
        builder.setCropHeight(1080)

        builder.setEnableCrop(true)

        builder.setEnablePreview(true)

        builder.setMinSelectNum(1)
        builder.setMaxSelectNum(9)
        val config = builder.build()
        PictureLauncher.launchWithListener(this, config, object : PictureLauncher.PictureResultListener() {
            override fun onResult(localMedias: List<PictureMedia>) {
                photos.clear()
                photos.addAll(localMedias)
                photoAdapter.notifyDataSetChanged()
                updatePhotoLayout()
            }
        })
    }

    /**
     * 更新中间图标区域
     */
    private fun updatePhotoLayout() {
        // Rows of three, rounded up: for example, 4 items give ceil(4 / 3.0) = 2 rows, so the area
        // below moves down by 2 × (itemSize + 5 dp).
        val count = ceil(photoAdapter.itemCount / 3.0).toInt()
        val topMargin: Int = DensityUtils.dp2px(5.0f)
        val height: Int = (photoAdapter.itemSize + topMargin) * count
        layoutCenter.animate()
            .translationY(height.toFloat())
            .setDuration(150)
            .start()
        checkLoginOrRedirect()
    }

    /**
     * 初始化宫格图片
     */
    private fun initPhotoRecycler() {
        // Screen width minus five 2 dp gaps, divided by 4.1: on a 1080 px screen where dp2px(2f)
        // is 6, (1080 − 30) / 4.1 gives 256 px per cell.
        val itemSize = ((ScreenUtils.getScreenWidth(this) - (DensityUtils.dp2px(2f) * 5)) * 1.0 / 4.1).toInt()
        photoAdapter = AlbumAdapter(
            recyclerPhoto, photos, itemSize
        )
        photoAdapter.setListener(object : AlbumAdapter.AlbumActionListener {
            override fun onAddClick() {
                pickPhotos()
            }

            override fun onMediaRemoved() {
                updatePhotoLayout()
            }
        })

        // Stable IDs keep cells tied to their items while ItemTouchHelper reorders them.
        photoAdapter.setHasStableIds(true)
        val dragCallback = AlbumDragCallback(
            photoAdapter, photos, scrollView
        )
        val itemTouchHelper = ItemTouchHelper(dragCallback)
        itemTouchHelper.attachToRecyclerView(recyclerPhoto)
        recyclerPhoto.adapter = photoAdapter

        recyclerPhoto.addItemDecoration(
            HorizontalDividerDecoration.Builder(this@PostPublishActivity)
                .setSize(DensityUtils.dp2px(5f))
                .setColor(0)
                .build()
        )
        recyclerPhoto.addItemDecoration(
            VerticalDividerDecoration.Builder(this@PostPublishActivity)
                .setSize(DensityUtils.dp2px(5f))
                .setColor(0)
                .build()
        )
        // While a drag is active the delete bar slides up into view and the centre area fades out;
        // when the drag ends both animate back, with the bar pushed 65 dp down.
        dragCallback.setDragStateListener(object : AlbumDragCallback.DragStateListener {
            override fun onDraggingChanged(dragging: Boolean) {
                if (dragging) {
                    //隐藏键盘
                    KeyboardUtils.hideKeyboard(etContent)
                    tvDelete.animate()
                        .setDuration(200)
                        .translationY(0f)
                    layoutCenter.animate()
                        .setDuration(200)
                        .alpha(0f)
                } else {
                    tvDelete.animate()
                        .setDuration(200)
                        .translationY(DensityUtils.dp2px(65f).toFloat())
                    layoutCenter.animate()
                        .setDuration(200)
                        .alpha(1f)
                }
            }

            // Text, background and icon all change as the dragged photo enters or leaves the
            // delete area.
            override fun onDeleteZoneChanged(inZone: Boolean) {
                if (inZone) {
                    tvDelete.setBackgroundResource(R.color.publish_crop_in)
                    tvDelete.text = "松手即可删除"
                    tvDelete.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        resources.getDrawable(R.drawable.delete_open),
                        null,
                        null
                    )
                } else {
                    tvDelete.setBackgroundResource(R.color.publish_crop)
                    tvDelete.text = "拖到此处删除"
                    tvDelete.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        resources.getDrawable(R.drawable.delete_close),
                        null,
                        null
                    )
                }
            }

            override fun onItemRemoved() {}

            // Called after a drag, which may have removed or moved a photo, so the row count and
            // publish button are recomputed.
            override fun onDragFinished() {
                updatePhotoLayout()
            }
        })
        // The helper is also stored on the RecyclerView under R.id.touch_helper, so it can be
        // fetched from the view.
        recyclerPhoto.setTag(R.id.touch_helper, itemTouchHelper)
    }

    /**
     * 刷新加载标签
     */
    private fun loadLabels() {
        ForumRepository.getPublishLabels(3)
            .compose(bindUntilDestroy())
            .subscribe(object : ErrorObserver<List<LabelBean>>(this) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    labelsLoaded = false
                }

                override fun onResult(result: List<LabelBean>) {
                    super.onResult(result)
                    labelsLoaded = true
                    publishLabels.clear()
                    publishLabels.addAll(result)
                    refreshLabelLayout()
                }
            })
    }

    /**
     * 更新顶部标签
     */
    private fun refreshLabelLayout() {
        // The label row is hidden when there are no labels, and the method stops there.
        labelLayout.visibility = if (publishLabels.isEmpty()) View.GONE else View.VISIBLE
        if (labelLayout.visibility != View.VISIBLE) return
        ViewUtils.bindLabels(labelLayout, publishLabels, selectedLabel) { v ->
            //选择或取消选择标签
            val index = labelLayout.indexOfChild(v)
            // The tapped child's position is used as an index into publishLabels; positions
            // outside the list are ignored.
            if (index in publishLabels.indices) {
                publishLabels[index].apply {
                    // Labels are compared by id: tapping the selected label clears it, and tapping
                    // any other label selects it instead.
                    if (selectedLabel == null || selectedLabel!!.id != id) {
                        selectedLabel = this
                    } else {
                        selectedLabel = null
                    }
                }
            }
            // Rebinding redraws the row so the new selection is shown.
            refreshLabelLayout()
        }
    }


    private fun requestLocation() {
        if (locating) return
        locating = true
        showLoading()
        // The outcome arrives through one of the callbacks below; each path that ends the lookup
        // hides the loading view.
        LocationFetcher.fetch(this, true, object : AddressLocationListener {

            override fun onLocationDisabled() {
                Logger.info("onDisabled")
                hideLoading()
                locating = false
            }

            override fun onLocationChanged(location: Location?) {
                Logger.info("onLocationChanged" + location)
                // A non-null location leaves the loading view and the flag unchanged;
                // onAddressResolved or onLocationResolved finishes the lookup.
                if (location == null) {
                    Toaster.showRes(R.string.permission_reg_location_disable)
                    hideLoading()
                    locating = false
                }
            }

            override fun onLocationTimeout() {
                Logger.info("onTimeOut")
                hideLoading()
                locating = false
            }

            override fun onLocationFailed() {
                Logger.info("onPermissionError")
                hideLoading()
                locating = false
            }

            // The locating flag stays set here; the picker clears it when it is dismissed or when
            // there are no address parts.
            override fun onAddressResolved(location: Location, address: Address) {
                Logger.info("geoCoderSuccess %s,    %s", location, address)
                hideLoading();
                showLocationPickerFor(location, address)
            }

            override fun onLocationResolved(location: Location) {
                Logger.info("geoCoderError %s", location)
                hideLoading()
                locating = false
            }

        })
    }

    /**
     * The URLs are joined with commas, so ["a.jpg", "b.jpg"] is sent as "a.jpg,b.jpg".
     */
    override fun onSuccess(urls: Array<String>) {
        val content = StringUtils.trimWhitespace(etContent.text.toString())
        publishPost(content, urls.joinToString(","))
    }

    /**
     * Shared recovery path for failed uploads and failed publishes: show the message or a default
     * one, then unlock the form.
     */
    override fun onError2(message: String?) {
        message?.apply {
            Toaster.show(message)
        } ?: Toaster.show("图片上传失败，请重试")
        hideLoading()
        enableInput()
    }

    // UploadCallback.onStart (never called by OssUploader) meets Activity.onStart here.
    public override fun onStart() = super.onStart()

    /**
     * isEnabled is not set directly; checkLoginOrRedirect recomputes it from the current photos
     * and text.
     */
    private fun enableInput() {
        etContent.isEnabled = true
        btnPublish.isFocusable = true
        checkLoginOrRedirect()
    }

    private fun lockInput() {
        etContent.isEnabled = false
        btnPublish.isFocusable = false
        btnPublish.isEnabled = false
    }

    /**
     * 发布数据
     */
    private fun publishPost(content: String, images: String?) {
        // The address line is built from the stored Address and the picked index, so both must be
        // set for a location to be sent.
        val address = if (currentAddress != null && selectedIndex >= 0) {
            AddressUtils.formatAddressLine(currentAddress!!, selectedIndex)
        } else null
        val labelId = if (selectedLabel == null) null else selectedLabel!!.id
        // The intent label is a fallback name, sent only when no label was picked from the row; a
        // picked label is sent by id instead.
        val labels = if (selectedLabel == null) labelFromIntent else null
        //发送发布请求
        var enableFlag = 0
        val user = UserSession.getUser()
        if (user != null && user.isAdministrator()) {
            // Flag 0 is sent by default; 2 is sent only when an administrator has unchecked the
            // comment toggle.
            if (!enableComment.isChecked()) {
                enableFlag = 2//不允许评论
            }
        }
        ForumRepository.publishPost(content, images, address, labelId, labels, enableFlag)
            .subscribe(object : LogObserver<PostBean>(this) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Funnels into onError2 with a fixed message, which hides the loading view and
                    // unlocks input.
                    onError2("发布失败，请重试")
                }

                override fun onResult(t: PostBean) {
                    super.onResult(t)
                    hideLoading()
                    RxBus.getInstance()
                        .post(PostEvent(t, PostAction.CREATE, this@PostPublishActivity.hashCode()))
                    finish()
                    animateExitDown()
                    Toaster.showDelayed("发布成功", 200)
                }
            })
    }

    /**
     * 显示位置选择器
     */
    private fun showLocationPickerFor(location: Location, address: Address) {
        // Each address part becomes one picker row; with none there is nothing to offer, so the
        // lookup ends here.
        val locationList = AddressUtils.getAddressParts(address)
        if (locationList.isEmpty()) {
            Toaster.show("无法获取定位信息")
            locating = false
            return
        }
        val dialogBuilder =
            com.qmuiteam.qmui.widget.dialog.b.e_2(this)
        dialogBuilder.addItems(locationList.toTypedArray())
        dialogBuilder
            .a("不选择")
            .a("请选择" as CharSequence)
            .c(true)
            .a(true)
            .b(true)
            .a { dialog, _, which, _ ->
                dialog.dismiss()
                // Any index at or past the end of the list clears the location and resets the
                // button's text and colour.
                if (which >= locationList.size) {
                    setSelectedIndex(-1)
                    setCurrentAddress(null)

                    findViewById<TextView>(R.id.btnLocation).apply {
                        this.text = "所在位置"
                        this.setTextColor(resources.getColor(R.color.black_text))
                    }
                } else {
                    // The picked index and the address are stored as a pair; publishPost uses both
                    // to format the address line.
                    setSelectedIndex(which)
                    setCurrentAddress(address)
                    findViewById<TextView>(R.id.btnLocation).apply {
                        this.text = locationList[which]
                        this.setTextColor(resources.getColor(R.color.colorPrimary))
                    }
                }
            }
            .a(DialogInterface.OnDismissListener { setLocating(false) })
            .a()
            .show()
    }

    fun setCurrentAddress(address: Address?) {
        currentAddress = address
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun setLocating(b: Boolean) {
        this.locating = b
    }

    fun setLabelsLoaded(flag: Boolean) {
        labelsLoaded = flag
    }

    companion object {

        /**
         * 发布
         */
        fun launch(activity: BaseActivity, label: String?, list: ArrayList<PictureMedia>?) {
            // Opens the screen only when the login check passes, and then finishes the calling
            // activity.
            if (!LoginChecker.checkLoggedInCurrent(activity)) return
            val intent = Intent(activity, PostPublishActivity::class.java).apply {
                // The photo list may be null, while the label extra is added only when present, so
                // checkAccess gets null when no label was passed.
                putParcelableArrayListExtra("android.intent.extra.data", list)
                if (label != null) putExtra("android.intent.extra.label", label)
            }
            activity.startActivity(intent)
            activity.finishSilently()
        }
    }
}
