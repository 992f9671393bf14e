/*
 * Supplies recycler rows for PostCategory entries: the factory accepts only PostCategory objects
 * and creates a holder inflated from item_categroy_setting without attaching it to the parent. The
 * holder binds its views in bindViews, sizes the background image from the screen width, and on
 * each bindData fills the image, title and selected marker from the category. Row taps are
 * forwarded to itemClickListener, if one is set, with the row's data, view and layoutPosition.
 */
package com.quavotia.guigui.business.auth.item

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
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.utils.ScreenUtils
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.model.entity.MediaBean
import com.quavotia.guigui.model.entity.PostCategory
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.ViewUtils2

class CategorySettingItem : ItemFactory<CategorySettingItem.CategoryRecyclerSettingItem>() {

    override fun accepts(o: Any): Boolean {
        return o is PostCategory
    }

    override fun createItem(viewGroup: ViewGroup): CategoryRecyclerSettingItem {
        return CategoryRecyclerSettingItem(R.layout.item_categroy_setting, viewGroup)

    }

    class CategoryRecyclerSettingItem : BaseRecyclerItem<PostCategory> {
        constructor(itemLayoutId: Int, parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        ) {
        }

        constructor(itemView: View) : super(itemView) {}

        @BindView(R.id.tvName)
        lateinit var tvName: TextView

        @BindView(R.id.bgImage)
        lateinit var bgImage: HiGuiGuiImageView

        @BindView(R.id.ivSelected)
        lateinit var ivSelected: ImageView

        override fun bindViews() {
            ButterKnife.bind(this, itemView)
            // Two columns across the screen; the image is twice as wide as it is tall
            val size = (ScreenUtils.getAppScreenWidth() - AppInfo.dpToPx(40f)) / 2
            // Example: a 1080 px wide screen where 40 dp is 120 px gives size (1080 - 120) / 2 =
            // 480, so the image is set to 480 by 240; integer division drops any odd remainder.
            ViewUtils2.setSize(
                bgImage,
                size,
                size / 2
            )
        }

        override fun onAttach(context: Context) {
            // The block reads data and layoutPosition when it runs, not when onAttach runs, so a
            // recycled holder reports its current binding and position.
            itemView.a {
                itemClickListener?.onItemClick(data, itemView, layoutPosition)
            }
        }

        override fun bindData(position: Int, customerService: PostCategory) {
            bgImage.setOptionsByName(
                ImageShape.ROUND_RECT
            )
            bgImage.displayMedia(
                MediaBean.parseMedia(
                    customerService.imgUrl
                ),
                false
            )
            tvName.text = customerService.title
            // GONE rather than INVISIBLE, so the marker takes no layout space on unselected
            // categories.
            ivSelected.visibility = if (customerService.isSelected) View.VISIBLE else View.GONE
        }

    }

    override fun getViewType(): Int {
        return 1
    }
}
