/*
 * Shows a two-column grid of post categories, lets the user pick at most one, and submits that
 * choice. The categories come from the list passed in the launch intent or, when that list is
 * empty, from GuiguiApi.fetchCategoryList on refresh. The click listener keeps selectedIndex
 * pointing at the one selected entry in datas and enables the button. submitSelection then either
 * stores the choice in UserSession in preview mode or sends its id through GuiguiApi.saveCategory,
 * and both paths open MainActivity.
 */
package com.quavotia.guigui.business.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.util.j
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.base.BaseRecyclerFragment
import com.quavotia.guigui.business.auth.item.CategorySettingItem
import com.quavotia.guigui.business.main.MainActivity
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.common.widget.decoration.GridSpaceItemDecoration
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.shakeAnim
import com.quavotia.guigui.model.entity.PostCategory
import com.quavotia.guigui.utils.AppInfo
import kotlinx.android.synthetic.main.activity_category.*

class CategorySettingActivity : BaseRecyclerFragment() {

    // True unless launched through start(), which passes type 1
    private val isPreview: Boolean by lazy {
        intent.getIntExtra("android.intent.extra.Type", 0) == 0
    }

    // Backing list shared with the adapter; selectedIndex indexes into it, and -1 means nothing is
    // selected.
    private val datas = ArrayList<PostCategory>()
    private var selectedIndex = -1

    override fun isLoginRequired() = false

    override fun hasLoadMore(): Boolean {
        return false
    }

    override fun getLayoutId(): Int = R.layout.activity_category

    override fun checkAccess(): Boolean {
        // Copies any categories passed by start() into datas before the base check runs; initView
        // only fetches from the network when datas is still empty.
        val datas = intent.getSerializableExtra("android.intent.extra.data") as? ArrayList<PostCategory>
        datas?.apply {
            this@CategorySettingActivity.datas.addAll(this)
        }
        return super.checkAccess()
    }

    override fun onRefresh() {
        GuiguiApi
                .fetchCategoryList()
                .compose(bindUntilDestroy())
                .subscribe(object : ErrorObserver<List<PostCategory>>(this, true) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // On failure datas and the selection are left unchanged.
                        finishRefresh(0, true)
                    }

                    override fun onSuccess(list: List<PostCategory>) {
                        super.onSuccess(list)
                        // The old index would point into the replaced list, so it is cleared
                        // before the new items are copied in.
                        selectedIndex = -1
                        datas.clear()
                        datas.addAll(list)
                        adapter.data = datas
                        finishRefresh(0, false)
                    }
                })
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        // The spacing uses the same two spans as createLayoutManager.
        return GridSpaceItemDecoration(2, AppInfo.dp2px(10f), false)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val lm = GridLayoutManager(this, 2)
        lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Lets each item type decide how many of the two columns it fills.
                return adapter.getSpanSize(position)
            }
        }
        return lm
    }

    override fun v(): Boolean {
        return isPreview
    }

    override fun onExit() {
        // Outside preview mode this does nothing, so the base exit behaviour is skipped.
        if (isPreview) {
            super.onExit()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        j.b(this)
        // Stays disabled until the first item click in setupAdapter.
        btnNext.isEnabled = false
        btnNext.enableTouchScaleAnim()
        // A zero change duration makes notifyItemChanged redraw the old and new selection without
        // a change animation.
        recyclerView.itemAnimator?.changeDuration = 0L
        adapter.data = datas
        if (datas.isEmpty()) {
            startRefresh()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        btnNext.text = if (isPreview) "进入" else "保存"
        com.qmuiteam.qmui.k.a.a(btnNext, 1000L) {
            submitSelection()
        }
    }

    override fun setupAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter) {
        val item = CategorySettingItem()
        item.viewType = 1
        item.itemClickListener = object : ItemFactory.ItemClickListener<PostCategory> {
            override fun onItemClick(item: PostCategory, view: View?, position: Int) {
                // The item is marked before the same-index check, so clicking the current
                // selection only marks it again and returns.
                item.setSelected(true)
                // indexOf relies on PostCategory equality, so when entries are equal the first
                // match wins.
                val index = datas.indexOf(item)
                if (index == selectedIndex) {
                    return
                }
                // For example, with selectedIndex 2 and a click at 4, entry 2 is unmarked and
                // redrawn, entry 4 is redrawn, and selectedIndex becomes 4.
                if (selectedIndex != -1) {
                    datas[selectedIndex].setSelected(false)
                    adapter.notifyItemChanged(selectedIndex)
                }
                adapter.notifyItemChanged(index)
                selectedIndex = index
                btnNext.isEnabled = true
            }
        }
        adapter.addItemFactory(item)
    }

    companion object {

        fun start(activity: BaseActivity, datas: ArrayList<PostCategory>?) {
            val intent = Intent(activity, CategorySettingActivity::class.java)
            intent.putExtra("android.intent.extra.data", datas)
            // Type 1 makes isPreview false, so the button saves the choice to the server instead
            // of storing it locally.
            intent.putExtra("android.intent.extra.Type", 1)
            activity.startActivity(intent)
            activity.overrideOpenTransition()
        }
    }

    private fun submitSelection() {
        // If nothing has been picked yet, the button shakes instead of submitting.
        if (selectedIndex < 0) {
            btnNext.shakeAnim()
            return
        }

        if (isPreview) {
            // Preview mode keeps the choice locally without a network call.
            UserSession.setCategory(datas[selectedIndex])
            MainActivity.start(this)
        } else {
            // Only the category id is sent, and MainActivity opens only after the server call
            // succeeds.
            GuiguiApi
                    .saveCategory(datas[selectedIndex].id)
                    .compose(bindUntilDestroy())
                    .subscribe(object : ErrorObserver<Void>(this, true) {
                        override fun onError(e: Throwable) {
                            super.onError(e)
                        }

                        override fun onSuccess(void: Void) {
                            super.onSuccess(void)
                            MainActivity.start(this@CategorySettingActivity)
                        }
                    })
        }
    }
}
