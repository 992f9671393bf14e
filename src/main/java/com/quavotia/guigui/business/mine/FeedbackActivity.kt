/*
 * Shows one unpaged list of customer-service contacts, drawn by FeedServiceItem. initView puts up
 * the loading state and reads a cached copy from DiskCache. onFirstFocus hands the first load to
 * the base class, and onRefresh fetches the list from the API. The cached and server replies can
 * arrive in either order.
 */
package com.quavotia.guigui.business.mine

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.k.a
import com.qmuiteam.qmui.util.j
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.ApiRequests
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseRecyclerFragment
import com.quavotia.guigui.business.mine.item.FeedServiceItem
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.cache.DiskCache
import com.quavotia.guigui.model.entity.CustomerService
import kotlinx.android.synthetic.main.activity_common_list.*

class FeedbackActivity : BaseRecyclerFragment() {

    // The first load waits until the screen first gains focus rather than running when the screen
    // is created.
    override fun onFirstFocus() {
        super.onFirstFocus()
        loadData(false)
    }

    override fun onRefresh() {
        // Both outcomes close the refresh with finishRefresh(0, …). The flag is true on failure
        // and false once the adapter holds the new list.
        ApiRequests.customerServices
            .a(bindUntilDestroy())
            .a(object : ErrorObserver<List<CustomerService>>(this) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    finishRefresh(0, true)
                }

                override fun onNext(t: List<CustomerService>) {
                    super.onNext(t)
                    adapter.setData(t)
                    finishRefresh(0, false)
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        statusView.showLoading()

        // Show the cached list only while the adapter has nothing yet
        DiskCache.getInstance().getListAsync("/customerService/getCustomerServiceList", CustomerService::class.java,
                object : DiskCache.Callback<List<CustomerService>> {
                    override fun accept(customerServices: List<CustomerService>?) {
                        if (customerServices != null && !customerServices.isEmpty()) {
                            val originList = adapter.getData()
                            if (originList == null || originList.isEmpty()) {
                                adapter.setData(customerServices)
                            }
                        }
                    }
                })
    }

    override fun initData(savedInstanceState: Bundle?) {
        titleBar.setTitle("联系方式")
        titleBar.addLeftBackImageButton().a {
            onBackPressed()
        }

        j.b(this)
    }

    override fun setupAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter) {
        adapter.addItemType(FeedServiceItem())
    }

    // There is no paging here, because the full list comes from one request.
    override fun hasLoadMore(): Boolean {
        return false
    }

    override fun onStatusViewCreated(statusView: CommonStatusView) {
        statusView.setEmptyContent("暂无客服联系方式", "", R.drawable.ic_empty_content)
        statusView.setErrorContent("数据加载失败，点击刷新重试", "", R.drawable.ic_error_load)
        statusView.setNetworkContent("没有网络", "", R.drawable.ic_error_load)
    }

    override fun finish() {
        super.finish()
        animateEnterFromLeft()
    }
}
