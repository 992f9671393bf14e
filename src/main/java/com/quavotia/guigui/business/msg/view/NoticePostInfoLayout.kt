/*
 * Renders a notification row that previews a single post and opens the post detail on tap.
 * bindData stores the post and fills the nick, first-photo and text views. The click handler from
 * initViews reads that stored post through openPost, and the row shakes when openPost returns
 * false. A null or deleted post shows a dimmed placeholder text instead of the preview.
 */
package com.quavotia.guigui.business.msg.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.qmuiteam.qmui.kotlin.onClick
import com.quavotia.guigui.R
import com.quavotia.guigui.business.forum.PostDetailActivity
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.extensions.displayNick
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.isDeleted
import com.quavotia.guigui.extensions.shakeAnim
import com.quavotia.guigui.image.request.ImageLoaderConfig
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.model.entity.form.PostBean
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.utils.AppInfo

class NoticePostInfoLayout : BaseLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var post: PostBean? = null

    @BindView(R.id.iv_image)
    lateinit var ivImage: HiGuiGuiImageView

    @BindView(R.id.tv_info)
    lateinit var tvContent: TextView

    @BindView(R.id.tv_nick)
    lateinit var tvNick: TextView

    override fun getLayoutId(): Int = R.layout.view_notice_post
    override fun initViews() {
        // Image options are configured once here rather than on each bind, so previews from later
        // binds reuse these settings.
        ivImage.setOptionsByName(ImageShape.ROUND_RECT_10)
        ivImage.options.a(ImageLoaderConfig.circleTransform)

        this.enableTouchScaleAnim(0.98f)
        onClick {
            if (!openPost()) {
                this.shakeAnim()
            }
        }
    }

    /**
     * Only a deleted post shows a toast. A null post or a missing base activity returns false
     * silently, which leaves the caller's shake as the only feedback.
     */
    fun openPost(): Boolean {
        val post = post ?: return false
        if (post.isDeleted) {
            Toaster.showErrorRes(R.string.toast_error_post_deleted)
            return false
        }
        val activity = AppInfo.getBaseActivity(context) ?: return false
        PostDetailActivity.start(activity, post)
        return true
    }


    /**
     * showNick defaults to true. Passing false hides the nick line for a live post, while a null
     * or deleted post hides it in any case.
     */
    fun bindData(post: PostBean?, showNick: Boolean = true) {
        this.post = post
        if (post == null || post.isDeleted) {
            tvNick.visibility = View.GONE
            ivImage.visibility = View.GONE
            ivImage.setImageDrawable(null)
            tvContent.visibility = View.VISIBLE
            tvContent.text = "动态可能已经被删除"
            tvContent.alpha = 0.5f
        } else {
            // Alpha is reset because the placeholder branch dims tvContent to 0.5, and a later
            // bind with a live post would otherwise stay dimmed.
            tvContent.alpha = 1.0f
            if (showNick) {
                tvNick.visibility = View.VISIBLE
                tvNick.text = post.user.displayNick()
            } else {
                tvNick.visibility = View.GONE
            }
            // With photos, blank content hides the text so only the first photo shows. Without
            // photos, the text stays visible and is set even when the content is null.
            if (!post.photoMedias.isNullOrEmpty()) {
                ivImage.visibility = View.VISIBLE
                ivImage.displayMedia(post.photoMedias!!.first(), true)
                if (post.content.isNullOrBlank()) {
                    tvContent.text = ""
                    tvContent.visibility = View.GONE
                } else {
                    tvContent.text = post.content
                    tvContent.visibility = View.VISIBLE
                }
            } else {
                ivImage.visibility = View.GONE
                ivImage.setImageDrawable(null)
                tvContent.visibility = View.VISIBLE
                tvContent.text = post.content
            }
        }
    }
}
