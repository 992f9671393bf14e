/*
 * Supplies the list row used for HotPostBean items: accepts matches beans of that type, and
 * createViewHolder inflates item_search_hot_post into a HotPostRecyclerItem. The holder binds its
 * title view with ButterKnife. A click on the row opens the post detail screen for the holder's
 * current data. bindData writes a single line of text chosen from the post's support flag, content
 * and photos.
 */
package com.quavotia.guigui.business.forum.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.ButterKnife
import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.qqface.QMUIQQFaceView
import com.quavotia.guigui.R
import com.quavotia.guigui.business.forum.PostDetailActivity
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.extensions.getActivity
import com.quavotia.guigui.extensions.isSupportType
import com.quavotia.guigui.model.entity.form.HotPostBean

/**
 * 热门帖子
 */
class HotPostItem : ItemFactory<HotPostItem.HotPostRecyclerItem?>() {
    override fun accepts(o: Any): Boolean {
        return o is HotPostBean
    }

    override fun createViewHolder(viewGroup: ViewGroup): HotPostRecyclerItem {
        return HotPostRecyclerItem(R.layout.item_search_hot_post, viewGroup)
    }

    override fun getViewType(): Int = 2

    class HotPostRecyclerItem : BaseRecyclerItem<HotPostBean> {
        @BindView(R.id.tv_post_title)
        lateinit var tvPostTitle: QMUIQQFaceView

        /**
         * Inflates without attaching to parent, leaving attachment to the RecyclerView.
         */
        constructor(itemLayoutId: Int, parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        )

        constructor(itemView: View) : super(itemView) {}

        override fun bindViews() {
            ButterKnife.bind(this, itemView)
        }

        override fun initView(context: Context) {
            // Library click helper with its default delay
            itemView.a {
                // data is read when the click lambda runs, so the post bound most recently is
                // opened.
                PostDetailActivity.launcher.start(
                    it.context.getActivity()!!,
                    data
                )
            }
        }

        override fun bindData(position: Int, post: HotPostBean) {
            // Unsupported posts return early with an error string and never show their content.
            if (!post.isSupportType) {
                tvPostTitle.text = tvPostTitle.resources.getString(R.string.toast_error_unsupport)
                return
            }
            // Content takes priority over photos, so null or empty content with one photo shows
            // "[图片]", and with no photos shows "[未知]".
            if (post.content == null || post.content.isEmpty()) {
                if (post.photos == null || post.photos!!.isEmpty()) {
                    tvPostTitle.text = "[未知]"
                } else {
                    tvPostTitle.text = "[图片]"
                }
            } else {
                tvPostTitle.text = post.content
            }
        }
    }
}
