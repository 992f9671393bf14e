/*
 * Renders CustomerService entries as list rows inflated from item_feedback, under view type 100.
 * The factory accepts only CustomerService objects and creates a FeedServiceRecyclerItem, whose
 * views ButterKnife fills in during bindViews. bindData chooses a label and icon from the contact
 * type and shows an image only when one can be parsed. initView sets up the image so that it opens
 * a full preview of the same media.
 */
package com.quavotia.guigui.business.mine.item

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
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.image.request.ImageSizeParams
import com.quavotia.guigui.helper.preview.ImagePreview as ImagePreviewLauncher
import com.quavotia.guigui.model.entity.CustomerService
import com.quavotia.guigui.model.entity.MediaBean
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.ViewUtils2

open class FeedServiceItem : ItemFactory<FeedServiceItem.FeedServiceRecyclerItem>() {
    override fun accepts(o: Any): Boolean {
        return o is CustomerService
    }

    override fun getViewType(): Int {
        return 100
    }

    override fun createViewHolder(viewGroup: ViewGroup): FeedServiceRecyclerItem {
        return FeedServiceRecyclerItem(R.layout.item_feedback, viewGroup)
    }

    open class FeedServiceRecyclerItem(itemView: View) : BaseRecyclerItem<CustomerService>(itemView) {
        @JvmField
        @BindView(R.id.tv_name)
        var tvName: TextView? = null

        @JvmField
        @BindView(R.id.tv_info)
        var tvInfo: TextView? = null

        @JvmField
        @BindView(R.id.img)
        var ivImage: HiGuiGuiImageView? = null

        @JvmField
        @BindView(R.id.ivType)
        var ivType: ImageView? = null

        /**
         * Inflates without attaching to the parent, since the RecyclerView attaches the row
         * itself.
         */
        constructor(itemLayoutId: Int, parent: ViewGroup) : this(LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false))

        override fun bindViews() {
            ButterKnife.bind(this, itemView)
        }

        override fun initView(context: Context) {
            itemView.a {
                onItemClick(itemView)
            }
            // The lambda reads the bound item's image and, when it is present, parses it and opens
            // the preview from the Activity behind the view's context.
            ivImage!!.a { v ->
                val customerService = data
                val media = customerService.image
                media?.let {
                    val mediaBean = MediaBean.parseMedia(it)
                    ImagePreviewLauncher.launch(AppInfo.Dp.unwrapActivity(v.context), mediaBean, null, v)
                }
            }
        }

        protected fun onItemClick(view: View) {
            val model = data as CustomerService
        }

        override fun bindData(layoutPosition: Int, model: CustomerService) {
            // Visibility is reset on every bind because a recycled row may have had ivType hidden
            // by the else branch. Types 1 to 4 get a fixed label and icon; for example, type 2
            // shows 邮箱： with the email icon. Any other type shows its title with no icon.
            ivType!!.visibility = View.VISIBLE
            when (model.type) {
                1 -> {
                    tvName!!.text = "手机号："
                    ivType!!.setImageResource(R.drawable.ic_contact_phone)
                }
                2 -> {
                    tvName!!.text = "邮箱："
                    ivType!!.setImageResource(R.drawable.ic_contact_email)
                }
                3 -> {
                    tvName!!.text = "QQ："
                    ivType!!.setImageResource(R.drawable.ic_contact_qq)
                }
                4 -> {
                    tvName!!.text = "微信号："
                    ivType!!.setImageResource(R.drawable.ic_contact_wechat)
                }
                else -> {
                    tvName!!.text = model.title
                    ivType!!.visibility = View.GONE
                }
            }
            tvInfo!!.text = model.contact
            // When parseMedia returns null the image is hidden; otherwise ivImage is sized to the
            // dstRect that ImageSizeParams derives from the media.
            val data = MediaBean.parseMedia(model.image)
            if(data != null) {
                val resizeConfig = ImageSizeParams(data)
                ViewUtils2.setSize(ivImage!!, resizeConfig.dstRect.width(), resizeConfig.dstRect.height())
                ivImage!!.scaleType = ImageView.ScaleType.CENTER_CROP
                ivImage!!.setOptionsByName(ImageShape.RECT)
                ivImage!!.setImageUrl(model.image)
                ivImage!!.visibility = View.VISIBLE
            } else {
                ivImage!!.visibility = View.GONE
            }
        }
    }

    companion object
}
