/*
 * Builds list rows for VipProductBean entries: the factory accepts only that type and inflates a
 * MemberRecyclerItem, which binds its views through ButterKnife and forwards taps to the shared
 * item click listener. Each bind shows the name, the description, the full price on the buy button
 * and a per-day price whose number is enlarged. The selected indicator follows the bean's
 * isSelected flag on every bind.
 */
package com.quavotia.guigui.business.menber.item

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.span.QMUITextSizeSpan
import com.quavotia.guigui.R
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.model.entity.VipProductBean
import com.quavotia.guigui.utils.AppInfo
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 会员商品列表item
 */
open class MemberItem : ItemFactory<MemberItem.MemberRecyclerItem>() {
    override fun getViewType(): Int = 3

    override fun accepts(data: Any): Boolean {
        return data is VipProductBean
    }

    override fun createViewHolder(parent: ViewGroup): MemberRecyclerItem {
        return MemberRecyclerItem(R.layout.item_vip_product, parent)
    }

    open class MemberRecyclerItem(itemView: View) : BaseRecyclerItem<VipProductBean>(itemView) {
        /**
         * Inflates with attachToRoot false so the parent's layout params apply while RecyclerView
         * attaches the view itself.
         */
        constructor(itemLayoutId: Int, parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(
                itemLayoutId, parent, false
            )
        )

        @BindView(R.id.tv_title)
        lateinit var tvTitle: TextView
        @BindView(R.id.tv_info)
        lateinit var tvInfo: TextView
        @BindView(R.id.tv_price)
        lateinit var tvPrice: TextView
        @BindView(R.id.btn_buy)
        lateinit var btnBuy: Button
        @BindView(R.id.iv_selected)
        lateinit var ivSelected: View

        override fun bindViews() {
            ButterKnife.bind(this, itemView)
        }

        fun setSelectedState(isSelected: Boolean) {
            ivSelected.visibility = if (isSelected) View.VISIBLE else View.GONE
        }

        override fun initView(context: Context) {
            // The row and the buy button send the same callback with the same itemView and
            // position, so a listener cannot tell which one was tapped; nothing happens when no
            // listener is set.
            itemView.onClick {
                itemClickListener?.apply {
                    onItemClick(data, itemView, bindingAdapterPosition)
                }
            }
            btnBuy.onClick {
                itemClickListener?.apply {
                    onItemClick(data, itemView, bindingAdapterPosition)
                }
            }
        }

        override fun bindData(position: Int, productBean: VipProductBean) {
            tvTitle.text = productBean.name
            tvInfo.text = productBean.describe
            btnBuy.text = String.format("\$%s", productBean.payPrice)
            // Per-day price is payPrice divided by duration, truncated to two decimals: 100 over
            // 30 gives 3.33. A duration of zero makes BigDecimal.divide throw ArithmeticException.
            val daysPriceFormatted = String.format(
                "\$%s/天",
                productBean.payPrice.divide(BigDecimal(productBean.duration), 2, RoundingMode.DOWN)
            )
            val daysPrice = SpannableString.valueOf(daysPriceFormatted)
            // The span runs from index 1 to length minus 2 so only the number is enlarged: in
            // "$1.00/天" (7 chars) it covers indices 1 to 4, and the dollar sign and the
            // two-character suffix keep their normal size.
            daysPrice.setSpan(
                QMUITextSizeSpan(AppInfo.Dp.dpToPx(23f).toInt(), 0),
                1, daysPrice.length -2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tvPrice.text = daysPrice
            setSelectedState(productBean.isSelected)
        }
    }
}
