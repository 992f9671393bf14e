/*
 * Shows one official-post notice as a list row, with the sender header and a post summary. Opening
 * the post is left to NoticePostInfoLayout.
 */
package com.quavotia.guigui.business.msg.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.ButterKnife
import com.qmuiteam.qmui.k.a
import com.quavotia.guigui.R
import com.quavotia.guigui.business.msg.view.NoticePostInfoLayout
import com.quavotia.guigui.business.msg.view.NoticeUserInfoLayout
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.extensions.shakeAnim
import com.quavotia.guigui.model.entity.NoticeBean

open class NoticeOfficialPostItem(parent: ViewGroup) :
    BaseRecyclerItem<NoticeBean>(LayoutInflater.from(parent.context).inflate(R.layout.item_notice_official_post, parent, false)) {

    @BindView(R.id.layout_user)
    lateinit var userLayout: NoticeUserInfoLayout

    @BindView(R.id.layout_post)
    lateinit var postLayout: NoticePostInfoLayout

    override fun initView(context: Context) {
        itemView.a {
            onItemClicked(it)
        }
    }

    override fun bindViews() {
        ButterKnife.bind(this, itemView)
    }

    /**
     * openPost returns false when it opens nothing, and the row then shakes to show the tap did
     * nothing.
     */
    protected fun onItemClicked(view: View) {
        if (!postLayout.openPost()) {
            itemView.shakeAnim()
        }
    }

    override fun bindData(position: Int, noticeBean: NoticeBean) {
        userLayout.bind(noticeBean.user, noticeBean.createTime)
        // The notice's post is passed to bindData unchanged. Any null handling is up to
        // NoticePostInfoLayout.
        postLayout.bindData(noticeBean.post)
    }

}
