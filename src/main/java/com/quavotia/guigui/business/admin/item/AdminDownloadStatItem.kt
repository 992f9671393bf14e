/*
 * Turns each DownloadLink into one row of an admin download statistics list, driven by a generic
 * item factory. The factory claims only DownloadLink objects and builds a holder from the
 * item_download_stat layout. The holder binds its text views through ButterKnife, then fills them
 * with the link's name and three page-view/IP pairs: last 24 hours, today and total. A copy button
 * puts the bound item's link on the clipboard and confirms with a toast.
 */
package com.quavotia.guigui.business.admin.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.quavotia.guigui.App
import com.quavotia.guigui.R
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.utils.StringUtils
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.model.entity.DownloadLink

class AdminDownloadStatItem : ItemFactory<AdminDownloadStatItem.AdminDownloadStateRecyclerItem>() {
    override fun accepts(o: Any): Boolean {
        return o is DownloadLink
    }

    override fun getViewType(): Int {
        return 1
    }

    override fun createViewHolder(viewGroup: ViewGroup): AdminDownloadStateRecyclerItem {
        return AdminDownloadStateRecyclerItem(R.layout.item_download_stat, viewGroup)
    }

    class AdminDownloadStateRecyclerItem : BaseRecyclerItem<DownloadLink> {
        /**
         * Inflates with attachToRoot false because the RecyclerView attaches the row itself; the
         * view then goes to the single-view constructor.
         */
        constructor(itemLayoutId: Int, parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        ) {
        }

        @BindView(R.id.tv_name)
        lateinit var tvName: TextView

        @BindView(R.id.tv24Hour)
        lateinit var tv24Hour: TextView

        @BindView(R.id.tvToday)
        lateinit var tvToday: TextView

        @BindView(R.id.tvTotal)
        lateinit var tvTotal: TextView

        constructor(itemView: View) : super(itemView)

        override fun bindViews() {
            // Fills the lateinit TextView fields; bindData relies on this having run first.
            ButterKnife.bind(this, itemView)
        }

        override fun onAttach(context: Context) {
        }

        override fun bindData(position: Int, link: DownloadLink) {
            tvName.text = link.name
            // Each cell reads page views, then IPs; hour24Pv 120 and hour24Ip 45 show as "120/45".
            tv24Hour.text = "${link.hour24Pv}/${link.hour24Ip}"
            tvToday.text = "${link.todayPv}/${link.todayIp}"
            tvTotal.text = "${link.totalPv}/${link.totalIp}"
        }

        @OnClick(R.id.btnCopyLink)
        fun onClickCopy(view: View) {
            // Uses the inherited bound data, so the link copied is the one for the row currently
            // shown.
            StringUtils.copyToClipboard(App.instance, data.link)
            Toaster.showRes(R.string.str_copy_success)
        }
    }
}
