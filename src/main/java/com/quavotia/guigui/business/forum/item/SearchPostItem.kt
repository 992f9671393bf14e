/*
 * Supplies recycler rows for post search results, showing either the post text alone or a cover
 * image with text beneath it. The factory accepts a SearchPostBean only when isSupportType() holds
 * for it, and it inflates item_search_post into a holder whose views are filled in bindViews.
 * initView sizes the image once per holder and makes the row open the post's detail screen.
 * bindData hands the bean to bindPost, which picks one of the two layouts.
 */
package com.quavotia.guigui.business.forum.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.BindView
import butterknife.ButterKnife

import com.qmuiteam.qmui.k.a
import com.quavotia.guigui.R
import com.quavotia.guigui.business.forum.PostDetailActivity
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.utils.ScreenUtils
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.extensions.getActivity
import com.quavotia.guigui.extensions.isSupportType
import com.quavotia.guigui.extensions.setSourceText
import com.quavotia.guigui.image.request.ImageLoaderConfig
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.model.entity.form.PostBean
import com.quavotia.guigui.model.entity.form.SearchPostBean
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.ViewUtils2

open class SearchPostItem : ItemFactory<SearchPostItem.SearchPostRecyclerItem>() {

    override fun accepts(o: Any): Boolean {
        return o is SearchPostBean && o.isSupportType()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup): SearchPostRecyclerItem {
        return SearchPostRecyclerItem(R.layout.item_search_post, viewGroup)
    }

    override fun getItemViewType(): Int {
        return 1
    }

    open class SearchPostRecyclerItem : BaseRecyclerItem<SearchPostBean> {

        @BindView(R.id.layout_image)
        lateinit var layoutImage: View

        @BindView(R.id.iv_image)
        lateinit var ivImage: HiGuiGuiImageView

        @BindView(R.id.tv_content_for_image)
        lateinit var tvContentForImage: EmojiconTextView

        @BindView(R.id.tv_content)
        lateinit var tvContent: EmojiconTextView

        @BindView(R.id.layout_post_root)
        lateinit var layoutPostRoot: View

        constructor(itemLayoutId: Int, parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        )

        constructor(itemView: View) : super(itemView)

        override fun bindViews() {
            ButterKnife.bind(this, itemView)
        }

        override fun initView(ctx: Context) {
            layoutPostRoot.a {
                // The lambda reads data when tapped, so it opens whichever item is bound at that
                // moment. It throws if the context yields no activity.
                PostDetailActivity.launcher.start(it.context.getActivity()!!, data)
            }
            // The image spans the screen width less 30dp and is half as tall. On a 1080px screen
            // at density 3 that gives 1080 - 90 = 990 by 495.
            val width = ScreenUtils.getAppScreenWidth() - AppInfo.dpToPx(30f)
            ViewUtils2.setSize(ivImage, width, width / 2)
            ivImage.setOptionsByName(ImageShape.RECT)
            ivImage.options.a(ImageLoaderConfig.roundTransform)
        }

        override fun bindData(position: Int, data: SearchPostBean) {
            bindPost(data)
        }

        fun bindPost(data: PostBean) {
            val photoMedias = data.photoMedias
            // Null and empty lists both give the text-only layout; otherwise only the first photo
            // is shown. Each branch hides the other view, so a recycled row never shows both.
            if (photoMedias.isNullOrEmpty()) {
                layoutImage.visibility = View.GONE
                tvContent.visibility = View.VISIBLE
                tvContent.setSourceText(data.content)
            } else {
                layoutImage.visibility = View.VISIBLE
                tvContent.visibility = View.GONE
                ivImage.displayMedia(photoMedias.first(), true)
                tvContentForImage.setSourceText(data.content)
            }
        }
    }
}
