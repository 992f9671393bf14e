/*
 * Supplies a static header row spanning 3 columns, inflated from item_wx_receiver_head; its holder
 * binds no views and ignores whatever data it receives.
 */
package com.quavotia.guigui.business.activity.item

import android.content.Context
import android.view.ViewGroup
import com.quavotia.guigui.R
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory

class ReceiverWxHeadItem : ItemFactory<ReceiverWxHeadItem.ReceiverWxHeadRecyclerItem?>() {
    override fun createHolder(viewGroup: ViewGroup): ReceiverWxHeadRecyclerItem {
        return ReceiverWxHeadRecyclerItem(R.layout.item_wx_receiver_head, viewGroup)
    }

    /**
     * Accepts every object, including items that other factories also match.
     */
    override fun isForData(o: Any): Boolean {
        return true
    }

    override fun getSpanSize(): Int {
        return 3
    }

    class ReceiverWxHeadRecyclerItem(itemLayoutId: Int, parent: ViewGroup) : BaseRecyclerItem<Any>(itemLayoutId, parent) {
        override fun initViews() {}
        override fun bindViews(context: Context) {}
        override fun bindData(position: Int, data: Any) {}
    }
}
