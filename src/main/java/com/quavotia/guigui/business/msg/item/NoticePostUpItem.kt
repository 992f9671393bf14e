/*
 * Renders one notice row for an upvote on a post, or for a clap on a post upvote, and lets the
 * user clap back from it. bindData fills the user and post sub-layouts and then calls refreshView,
 * which picks the icon, text and clap state from the notice type and the clap count. The tag on
 * icClap is shared state: refreshView writes 1 when a clap is allowed and 0 otherwise, and
 * toggleClap reads it before sending a request. toggleClap raises the count before the request and
 * lowers it again if the request fails.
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
import com.quavotia.guigui.business.msg.view.NoticePostInfoLayout
import com.quavotia.guigui.business.msg.view.NoticeUserInfoLayout
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.component.widget.flip.FlipLayout
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.isDeleted
import com.quavotia.guigui.extensions.setTextColorResource
import com.quavotia.guigui.extensions.shakeAnim
import com.quavotia.guigui.model.entity.NoticeBean
import com.quavotia.guigui.model.entity.NoticeType
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.utils.AppInfo

open class NoticePostUpItem(parent: ViewGroup) : BaseRecyclerItem<NoticeBean>(LayoutInflater.from(parent.context).inflate(R.layout.item_notice_post_up, parent, false)) {

    @BindView(R.id.layout_post)
    lateinit var postLayout: NoticePostInfoLayout

    @BindView(R.id.layout_clap)
    lateinit var layoutClap: View

    @BindView(R.id.ic_clap)
    lateinit var icClap: FlipLayout

    @BindView(R.id.tv_clap)
    lateinit var tvClap: TextView

    @BindView(R.id.tv_content)
    lateinit var tvContent: EmojiconTextView

    @BindView(R.id.ic_content_type)
    lateinit var icContentType: ImageView

    @BindView(R.id.layout_user)
    lateinit var userLayout: NoticeUserInfoLayout


    override fun bindViews() {
        // Fills the @BindView fields from itemView. Every other method reads these fields, so this
        // must run first.
        ButterKnife.bind(this, itemView)
    }

    /**
     * 赞按钮
     */
    private fun toggleClap() {
        // Any tag other than 1 only shakes the button. This includes a tag that refreshView never
        // set.
        if (icClap.tag != 1) {
            layoutClap.shakeAnim()
            return
        }

        // If no base activity can be resolved from the view's context, nothing happens at all, not
        // even the shake.
        val activity = AppInfo.getBaseActivity(icClap.context)
        if (activity != null) {
            val noticeBean = data
            val clap = noticeBean.resourceUp ?: return

            if (!clap.isDeleted()) {
                val post = data?.post
                if (post != null && !post.isDeleted()) {
                    // Optimistic update: the count is raised and redrawn before the request.
                    // refreshView then recomputes the tag from the new count, so the 0 written
                    // here may be replaced.
                    icClap.tag = 0
                    clap.clap = clap.clap + 1
                    refreshView(true)

                    //异步接口
                    d.i.a.f.a.a.a.a(ForumRepository.cancelUpvote(noticeBean.user.uid, clap.id), activity)
                            .a(object : ErrorObserver<Void>(activity) {
                                override fun onError(e: Throwable) {
                                    super.onError(e)

                                    // Reverses the optimistic step so the count and tag return to
                                    // what was shown before the tap.
                                    icClap.tag = 1
                                    clap.clap = clap.clap - 1
                                    refreshView(true)
                                }
                            })
                    return
                }
            }

            // Reached when either the clap or the post is marked deleted.
            layoutClap.shakeAnim()
            Toaster.show("点赞已被取消或动态已经被删除")
        }
    }


    /**
     * 刷新视图
     */
    fun refreshView(animate: Boolean) {
        val notice = data
        // A recycled row may have been hidden by an earlier bind, so visibility is reset before a
        // branch is chosen.
        itemView.visibility = View.VISIBLE

        val clap = notice.resourceUp

        // For an upvote notice, the clap button shows only while the count is zero or the clap is
        // null. When it shows, it is clappable and unflipped.
        if (notice.noticeType == NoticeType.upPost) {
            icContentType.setImageResource(R.drawable.ic_notice_up)
            tvContent.text = "赞了我的动态"

            //隐藏cap布局
            layoutClap.visibility = if ((clap?.clap ?: 0) > 0) View.GONE else View.VISIBLE

            if (layoutClap.visibility == View.VISIBLE) {
                icClap.tag = 1
                icClap.flip(false, animate)
            }
            tvClap.text = ""
        } else if (notice.noticeType == NoticeType.clapPostUp && clap != null) {
            icContentType.setImageResource(R.drawable.ic_clap_highlight_44)

            val clapCount = clap.clap
            if (clapCount > 1) {
                // Parity against the clap author decides the state. With a self author, count 4
                // gives 0 != 1, so highlight is true, the tag is 0 and the colour is the theme
                // colour. With a self author, count 3 gives 1 == 1, so the tag is 1 and the text
                // is grey.
                val highlight = !(clapCount % 2 == (if (clap.user.isSelf) 1 else 0))
                if (highlight) {
                    icClap.tag = 0
                    icClap.flip(true, animate)
                    tvClap.setTextColorResource(R.color.colorTheme)
                } else {
                    icClap.tag = 1
                    icClap.flip(false, animate)
                    tvClap.setTextColorResource(R.color.black66)
                }
                tvContent.text = "回应了我的击掌，双方共击掌${clapCount}次"
                tvClap.text = "x$clapCount"
            } else {
                //没点过
                icClap.tag = 1
                // Counts of 0 and 1 both land here and still show x1.
                tvContent.text = "收到了我的赞并跟我击了个掌"
                icClap.flip(false, animate)
                tvClap.setTextColorResource(R.color.black66)
                tvClap.text = "x1"
            }

            layoutClap.visibility = View.VISIBLE
        } else {
            // Any other notice type, or clapPostUp with a null clap, hides the whole row.
            itemView.visibility = View.GONE
        }
    }


    override fun bindListeners(context: Context) {
        itemView.a { onItemClick(it) }
        layoutClap.enableTouchScaleAnim()
        layoutClap.a { toggleClap() }
    }

    protected fun onItemClick(view: View) {
        // When openPost returns false, the row shakes instead.
        if (!postLayout.openPost()) {
            itemView.shakeAnim()
        }
    }

    override fun bindData(position: Int, noticeBean: NoticeBean) {
        userLayout.bind(noticeBean.user, noticeBean.createTime)
        postLayout.bindData(noticeBean.post)
        // Passes false, so the flip is drawn without animation whenever a row is bound.
        refreshView(false)
    }
}
