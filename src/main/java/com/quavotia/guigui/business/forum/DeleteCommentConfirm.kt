/*
 * Deletes a comment once the user confirms. The request is tied to the activity's destroy
 * lifecycle. On success the deletion is broadcast on RxBus and a toast is shown. The activity then
 * drops the comment and lowers its post's comment count before refreshing the title.
 */
package com.quavotia.guigui.business.forum

import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.event.CommentAction
import com.quavotia.guigui.event.CommentEvent
import com.quavotia.guigui.component.dialog.ConfirmDialog
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.model.entity.form.CommentBean
import com.quavotia.guigui.utils.RxBus

class DeleteCommentConfirm(
    private val activity: PostDetailActivity,
    private val bean: CommentBean?
) : ConfirmDialog.ConfirmCallback {


    override fun interceptConfirm(): Boolean {
        // bean must be non-null at confirmation, because the !! throws otherwise; false is
        // returned at once, before the request finishes.
        ForumRepository.deleteComment(bean!!.id)
            .a(activity.bindUntilDestroy())
            .a(VoidDelayedObserver())

        return false
    }

    override fun onCancel() {

    }

    inner class VoidDelayedObserver() : DelayedObserver<Void>(activity) {
        override fun onNext(t: Void) {
            super.onNext(t)

            RxBus.getInstance()
                .post(
                    CommentEvent(
                        bean!!,
                        CommentAction.DELETE,
                        CommentEvent.defaultSource()
                    )
                )

            Toaster.showAfter("删除成功", 100)
            activity.removeComment(bean)
            activity.post.commentCount=activity.post.commentCount-1
            activity.updateCommentTitle()


        }

    }

}
