/*
 * Declares a CustomerService row with a tvName property bound from tv_name. The constructor is
 * protected and passes null as the item view. bindViews, bindData and setupListeners each throw
 * AbstractMethodError, so a working row must be a subclass that overrides all three.
 */
package com.quavotia.guigui.business.mine.item

import android.content.Context
import android.widget.TextView
import butterknife.BindView
import com.quavotia.guigui.R
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.model.entity.CustomerService

open class `TempItem$TempItemRecyclerItem` protected constructor() :
    BaseRecyclerItem<CustomerService>(null) {
    @BindView(R.id.tv_name)
    lateinit var tvName: TextView
    override fun bindViews() {
        throw AbstractMethodError()
    }

    override fun bindData(position: Int, item: CustomerService) {
        throw AbstractMethodError()
    }

    override fun setupListeners(context: Context) {
        throw AbstractMethodError()
    }
}
