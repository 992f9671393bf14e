/*
 * Provides a placeholder row with view type 105 whose tap starts an app update check. The factory
 * is abstract, so it is used only through a subclass. Its holder binds no data and shows the same
 * item_post_unsupport layout for every item.
 */
package com.quavotia.guigui.business.forum.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife

import com.qmuiteam.qmui.k.a
import com.quavotia.guigui.R
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.update.UpdateChecker
import com.quavotia.guigui.extensions.getActivity

abstract class UnsupportedPostItem : ItemFactory<UnsupportedPostItem.UnsupportedPostViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup): UnsupportedPostViewHolder {
        return UnsupportedPostViewHolder(R.layout.item_post_unsupport, viewGroup)
    }

    override fun getItemViewType(): Int {
        return 105
    }

    open class UnsupportedPostViewHolder : BaseRecyclerItem<Any> {

        constructor(itemLayoutId: Int, parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        )

        constructor(itemView: View) : super(itemView)

        override fun bindViews() {
            ButterKnife.bind(this, itemView)
        }

        /**
         * This method is empty and is called before the update check on every tap.
         */
        protected fun onClickItem(view: View) {
        }

        override fun initView(context: Context) {
            //用户点击后 弹出升级APP提示框
            itemView.a {
                onClickItem(it)
                UpdateChecker.getInstance().checkUpdate(itemView.context.getActivity(), true)
            }
        }

        /**
         * Nothing is read from the item, so any object yields the same row.
         */
        override fun bindData(position: Int, user: Any) {
        }
    }
}
