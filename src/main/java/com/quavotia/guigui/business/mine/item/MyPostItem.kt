/*
 * Shows the current user's own posts as list rows with a delete action. MyPostItem accepts
 * PostBean objects whose isSupportType is true, reports view type 1, and creates rows from
 * item_self_post. The row reuses PostItem.PostRecyclerItem for binding and listeners, and adds
 * btnDelete. A click on it leads to onDeleteClick, which asks for confirmation and calls
 * ForumRepository.deletePost. On success it posts a PostEvent with PostAction.DELETE on RxBus.
 */
package com.quavotia.guigui.business.mine.item

import android.content.Context
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.OnClick
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.business.forum.item.PostItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.dialog.ConfirmDialog
import com.quavotia.guigui.component.widget.SwipeMenuLayout
import com.quavotia.guigui.event.PostAction
import com.quavotia.guigui.event.PostEvent
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.getActivity
import com.quavotia.guigui.extensions.isSupportType
import com.quavotia.guigui.model.entity.form.PostBean
import com.quavotia.guigui.utils.InputValidator
import com.quavotia.guigui.utils.RxBus
import com.quavotia.guigui.utils.ViewUtils2

open class MyPostItem : ItemFactory<MyPostItem.MyPostRecyclerItem>() {
    open class MyPostRecyclerItem(itemLayoutId: Int, parent: ViewGroup, from: Int) :
        PostItem.PostRecyclerItem(itemLayoutId, parent, from) {
        @BindView(R.id.btn_delete)
        lateinit var btnDelete: View

        override fun setupListeners(context: Context) {
            // The parent's listeners are attached first, then the delete button's touch animation.
            super.setupListeners(context)
            btnDelete.enableTouchScaleAnim()
        }

        @OnClick(R.id.btn_delete)
        fun onDeleteClick(view: View) {
            // When isFastClick reports a repeat click, the method stops here, so neither the login
            // check nor the dialog runs.
            if (ViewUtils2.actions.isFastClick(view)) return

            // With no logged-in user, no dialog is shown.
            if (!InputValidator.checkLoggedInCurrent()) return
            // This throws if the view's context yields no activity.
            val context = view.context.getActivity()!!
            val dialog = ConfirmDialog()
            dialog.setMessage("确定删除该动态？")
            dialog.setConfirmText("确定")
            dialog.setCancelText("取消")
            dialog.setCallback(object : ConfirmDialog.ConfirmCallback {
                override fun interceptConfirm(): Boolean {
                    SwipeMenuLayout.closeMenu()
                    // The bean is captured at confirm time, so the event names the confirmed post
                    // even if the row is rebound to another bean before the request finishes.
                    val deletedPost = this@MyPostRecyclerItem.data
                    ForumRepository.deletePost(deletedPost.id)
                        .a(context.bindUntilDestroy())
                        .a(object : DelayedObserver<Void>(context) {
                            // The DELETE event is posted only from onNext and carries the bean
                            // the request was made for.
                            override fun onNext(t: Void) {
                                super.onNext(t)
                                RxBus.getInstance().post(PostEvent(deletedPost, PostAction.DELETE))
                            }
                        })
                    return false
                }

                override fun onCancel() {
                    // Cancelling closes the swipe menu as confirming does.
                    SwipeMenuLayout.closeMenu()
                }
            })
            dialog.showIn(context)
        }

        override fun bindData(position: Int, post: PostBean) {
            // This only delegates; all binding comes from the parent.
            super.bindData(position, post)
        }
    }

    override fun createItem(viewGroup: ViewGroup): MyPostRecyclerItem {
        return MyPostRecyclerItem(R.layout.item_self_post, viewGroup, 100)
    }

    override fun accepts(o: Any): Boolean {
        // A PostBean whose isSupportType is false is not accepted.
        return o is PostBean && o.isSupportType
    }

    override fun getViewType(): Int {
        return 1
    }
}
