/*
 * Turns plain String items into title rows that show the string in tvTitle, inflated from
 * item_visit_title. Because accepts takes any String, every String in the data becomes a title
 * row, and the row sets up no handlers.
 */
package com.quavotia.guigui.business.mine.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.quavotia.guigui.R
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory

class VisitTitleItemFactory : ItemFactory<VisitTitleItemFactory.VisitTitleRecyclerItem>() {
    companion object {
        fun getViewType() = viewType
        /**
         * Kept in the companion so other code can read the title view type without an instance;
         * the instance getViewType returns the same 1001, which differs from VisitItem's 1.
         */
        private var viewType = 1001
    }
    override fun getViewType(): Int = VisitTitleItemFactory.viewType

    override fun accepts(data: Any): Boolean = data is String

    override fun createItem(parent: ViewGroup): VisitTitleRecyclerItem {
        return VisitTitleRecyclerItem(R.layout.item_visit_title, parent)
    }

    class VisitTitleRecyclerItem : BaseRecyclerItem<String> {
        constructor(itemView: View) : super(itemView)
        constructor(itemLayoutId: Int, parent: ViewGroup) : this(LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false))

        @BindView(R.id.tv_title)
        lateinit var tvTitle: TextView


        override fun bindViews() {
            ButterKnife.bind(this, itemView)
        }

        override fun bindData(position: Int, data: String) {
            tvTitle.text = data
        }

        override fun setupListeners(context: Context) {

        }
    }

}
