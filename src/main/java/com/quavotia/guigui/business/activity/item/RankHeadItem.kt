/*
 * Supplies the header row of an activity ranking grid; it spans 3 columns and accepts any data
 * object. Its holder ignores the data and only calls ButterKnife.bind in bindViews. That call
 * builds the nested RankRecyclerHeadItem_ViewBinding, which attaches a debounced listener on
 * bgHead that calls onClickUp. A tap opens NewYearActivity and records a channel, but only while
 * the activity config exists and reports itself started.
 */
package com.quavotia.guigui.business.activity.item

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils
import com.quavotia.guigui.R
import com.quavotia.guigui.base.BaseActivity as BaseCommonActivity
import com.quavotia.guigui.business.activity.NewYearActivity
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.extensions.isActivityStarted
import com.quavotia.guigui.startup2.StartUpConfig
import com.quavotia.guigui.startup.AppInitializer
import com.quavotia.guigui.utils.AppInfo

class RankHeadItem : ItemFactory<RankHeadItem.RankRecyclerHeadItem?>() {
    override fun createHolder(viewGroup: ViewGroup): RankRecyclerHeadItem {
        return RankRecyclerHeadItem(R.layout.item_activity_rank_head, viewGroup)
    }

    /**
     * Returns true for every object, so this factory also accepts items that other factories
     * claim.
     */
    override fun isForData(o: Any): Boolean {
        return true
    }

    override fun getSpanSize(): Int {
        return 3
    }

    class RankRecyclerHeadItem(itemLayoutId: Int, parent: ViewGroup) : BaseRecyclerItem<Any>(itemLayoutId, parent) {
        override fun initViews() {}
        override fun bindViews(context: Context) {
            ButterKnife.bind(this, itemView)
        }

        override fun bindData(position: Int, data: Any) {}
        /**
         * Does nothing when there is no activity config or it is not started, so taps on the
         * header before or after the activity have no effect.
         */
        @OnClick(R.id.bgHead)
        fun onClickUp(view: View) {
            val config = StartUpConfig.getInstance().activityConfig
            if (config != null && config.isActivityStarted()) {
                // The cast assumes the view's activity is a BaseCommonActivity; any other host
                // makes this throw a ClassCastException.
                val activity = AppInfo.getAppCompatActivity(view) as BaseCommonActivity
                NewYearActivity.launch(activity)
                AppInitializer.setChannel("ClickActivity")
            }
        }

    }

    // Nested so that its binary name is the one ButterKnife looks up for RankRecyclerHeadItem.
    class RankRecyclerHeadItem_ViewBinding @UiThread constructor(target: RankRecyclerHeadItem, view: View) : Unbinder {
        /**
         * Set to null by unbind, which is how a second unbind call is detected.
         */
        private var target: RankRecyclerHeadItem? = null
        private var bgHeadView: View? = null
        @CallSuper
        override fun unbind() {
            target ?: throw IllegalStateException("Bindings already cleared.")
            this.target = null
            // Removes the listener, which captures the holder, so the view no longer calls
            // onClickUp after unbinding.
            bgHeadView!!.setOnClickListener(null)
            bgHeadView = null
        }

        init {
            this.target = target
            val clickView = Utils.findRequiredView(view, R.id.bgHead, "method 'onClickUp'")
            bgHeadView = clickView
            // ButterKnife's debouncing listener ignores clicks that follow another too quickly, so
            // a double tap cannot launch NewYearActivity twice.
            clickView.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(clickedView: View) {
                    target.onClickUp(clickedView)
                }
            })
        }
    }
}
