/*
 * Renders one notice row for a comment that was upvoted or clapped back, and lets the user clap in
 * return. bindData fills the user and comment sub-layouts, then refreshClap uses the notice type
 * and clap count to pick the text, icon state and visibility. The clap button's tag carries shared
 * state: 1 means a clap may be sent, and any other value makes a tap only shake. toggleClap
 * changes the count optimistically, redraws through refreshClap, and undoes both if the upvote
 * request fails.
 */
package com.quavotia.guigui.business.msg.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.qmuiteam.qmui.k.a
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.business.msg.view.NoticeCommentInfoLayout
import com.quavotia.guigui.business.msg.view.NoticeUserInfoLayout
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.component.widget.flip.FlipLayout
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.isDeleted
import com.quavotia.guigui.extensions.setTextColorResource
import com.quavotia.guigui.extensions.shakeAnim
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.model.entity.NoticeBean
import com.quavotia.guigui.model.entity.NoticeType
import com.quavotia.guigui.utils.AppInfo
import d.i.a.f.a.a.a

open class NoticeCommentUpItem(parent: ViewGroup) : BaseRecyclerItem<NoticeBean>(
    LayoutInflater.from(parent.context).inflate(R.layout.item_notice_comment_up, parent, false)
) {
    @BindView(R.id.layout_user)
    lateinit var userLayout: NoticeUserInfoLayout
    @BindView(R.id.ic_content_type)
    lateinit var icContentType: ImageView
    @BindView(R.id.tv_content)
    lateinit var tvContent: EmojiconTextView
    @BindView(R.id.layout_comment)
    lateinit var layoutComment: NoticeCommentInfoLayout
    @BindView(R.id.ic_clap)
    lateinit var icClap: FlipLayout
    @BindView(R.id.layout_clap)
    lateinit var layoutClap: View
    @BindView(R.id.tv_clap)
    lateinit var tvClap: TextView

    override fun bindViews() {
        ButterKnife.bind(this, itemView)
    }

    override fun initView(context: Context) {
        itemView.a {
            onContentClick(it)
        }
        layoutClap.enableTouchScaleAnim()
        layoutClap.a {
            toggleClap()
        }
    }

    /**
     * When layoutComment.openPost() returns false, the row shakes as feedback that nothing was
     * opened.
     */
    protected fun onContentClick(view: View) {
        if (!layoutComment.openPost()) {
            itemView.shakeAnim()
        }
    }

    override fun bindData(position: Int, noticeBean: NoticeBean) {
        userLayout.bind(noticeBean.user, noticeBean.createTime)
        layoutComment.bindData(noticeBean.post, noticeBean.comments)
        // Passing false draws the flip state without animation, so a rebound row shows its current
        // state directly.
        refreshClap(false)
    }

    private fun toggleClap() {
        // A tag of 1 marks the clap button as clickable
        if (icClap.tag != 1) {
            layoutClap.shakeAnim()
            return
        }
        val activity = AppInfo.getBaseActivity(icClap.context) ?: return
        val resourceUp = data.resourceUp ?: return
        // A null post also counts as deleted, because the safe-call chain then yields null, and
        // null is not false.
        if (resourceUp.isDeleted || data?.post?.isDeleted != false) {
            layoutClap.shakeAnim()
            Toaster.toast("点赞已被取消或评论已被删除")
            return
        }
        // The tag is cleared before redrawing, and refreshClap may set it again from the new
        // count; the count is raised and shown before the server answers.
        icClap.tag = 0
        resourceUp.clap += 1
        refreshClap(true)
        ForumRepository.upvote(data.user.uid, resourceUp.id).a(activity).a(object : ErrorObserver<Void>(activity) {
            // On failure the tag, the count and the drawing return to their state before the tap.
            override fun onError(e: Throwable) {
                super.onError(e)
                icClap.tag = 1
                resourceUp.clap -= 1
                refreshClap(true)
            }
        })
    }

    fun refreshClap(withAnim: Boolean) {
        val noticeBean = data
        // Visibility is reset first because an earlier bind may have hidden this row.
        itemView.visibility = View.VISIBLE
        val resourceUp = noticeBean.resourceUp
        when (noticeBean.noticeType) {
            NoticeType.upComment -> {
                icContentType.setImageResource(R.drawable.ic_notice_up)
                tvContent.text = "赞了我的评论"
                // Here the clap button shows only while the count is null or zero, so a tap that
                // raises it from 0 to 1 hides the button.
                layoutClap.visibility = resourceUp?.clap?.let {
                    if (it > 0) View.GONE
                    else View.VISIBLE
                } ?: View.VISIBLE
                if (layoutClap.visibility == View.VISIBLE) {
                    icClap.tag = 1
                    icClap.setFlipped(false, withAnim)
                }
                tvClap.text = ""
            }
            NoticeType.clapCommentUp -> {
                if (resourceUp == null) {
                    itemView.visibility = View.GONE
                    return
                }
                icContentType.setImageResource(R.drawable.ic_clap_highlight_44)
                val clap = resourceUp.clap
                if (clap > 1) {
                    // Parity decides whether the button stays active: when isSelf() is true an odd
                    // count allows a clap, otherwise an even one does. For example, clap 3 with
                    // isSelf() true gives 3 % 2 = 1, so the tag is 1 and the text is grey; clap 4
                    // gives 0, so the icon is flipped, the tag is 0 and the theme colour is used.
                    if (clap % 2 == if (resourceUp.user.isSelf()) 1 else 0) {
                        icClap.tag = 1
                        icClap.setFlipped(false, withAnim)
                        tvClap.setTextColorResource(R.color.black66)
                    } else {
                        icClap.tag = 0
                        icClap.setFlipped(true, withAnim)
                        tvClap.setTextColorResource(R.color.colorTheme)
                    }
                    tvContent.text = "回应了我的击掌，双方共击掌${clap}次"
                    tvClap.text = "x$clap"
                } else {
                    // A count of 1 or less is drawn as a single clap that can still be answered.
                    icClap.tag = 1
                    tvContent.text = "收到了我的赞并跟我击了个掌"
                    icClap.setFlipped(false, withAnim)
                    tvClap.setTextColorResource(R.color.black66)
                    tvClap.text = "x1"
                }
                layoutClap.visibility = View.VISIBLE
            }
            else -> {
                // Notice types other than the two above are hidden in this row.
                itemView.visibility = View.GONE
            }
        }
    }
}
