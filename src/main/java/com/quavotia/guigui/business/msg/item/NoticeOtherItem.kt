/*
 * Shows a simple notice row for follows and likes: the sender header, a short text and a type
 * icon. Tapping the row opens the sender's user center through NoticeUserInfoLayout, and the row
 * shakes when that cannot be done.
 */
package com.quavotia.guigui.business.msg.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import butterknife.BindView
import butterknife.ButterKnife
import com.qmuiteam.qmui.k.a
import com.quavotia.guigui.R
import com.quavotia.guigui.business.msg.view.NoticeUserInfoLayout
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.extensions.shakeAnim
import com.quavotia.guigui.model.entity.NoticeBean
import com.quavotia.guigui.model.entity.NoticeType

open class NoticeOtherItem(parent: ViewGroup) :
    BaseRecyclerItem<NoticeBean>(
        LayoutInflater.from(parent.context).inflate(
            R.layout.item_notice_other,
            parent,
            false
        )
    ) {

    @BindView(R.id.layout_user)
    lateinit var userLayout: NoticeUserInfoLayout

    @BindView(R.id.tv_content)
    lateinit var tvContent: EmojiconTextView

    @BindView(R.id.ic_content_type)
    lateinit var icContentType: ImageView

    override fun initView(context: Context) {
        itemView.a {
            onItemClicked(it)
        }
    }

    override fun bindViews() {
        ButterKnife.bind(this, itemView)
    }

    /**
     * openUserCenter returns false when it does not open the page, and the row then shakes as
     * feedback.
     */
    protected fun onItemClicked(view: View) {
        if (!userLayout.openUserCenter()) {
            itemView.shakeAnim()
        }
    }

    override fun bindData(position: Int, noticeBean: NoticeBean) {
        userLayout.bind(noticeBean.user, noticeBean.createTime)
        // followMe shows "关注了我" with the follow icon, and userUp shows "赞了我" with the up icon.
        // Both set the icon to VISIBLE again, since an earlier bind of the reused row may have
        // hidden it.
        when (noticeBean.noticeType) {
            NoticeType.followMe -> {
                tvContent.text = "关注了我"
                icContentType.setImageResource(R.drawable.ic_notice_follow)
                icContentType.visibility = View.VISIBLE
            }
            NoticeType.userUp -> {
                tvContent.text = "赞了我"
                icContentType.setImageResource(R.drawable.ic_notice_up)
                icContentType.visibility = View.VISIBLE
            }
            else -> {
                tvContent.text = ""
                icContentType.visibility = View.GONE
            }
        }
    }

}
