/*
 * Handles the send action of the comment dialog. It saves the reply target, text and media on the
 * activity, closes the dialog and shows a loading dialog. Text-only comments are sent at once.
 * With media, the cut file is uploaded first, and the comment is sent with the first returned URL
 * or reported as failed with the upload's message.
 */
package com.quavotia.guigui.business.forum

import com.quavotia.guigui.business.forum.view.SendContentDialog
import com.quavotia.guigui.component.picture.model.PictureMedia
import com.quavotia.guigui.upload.OssUploader
import com.quavotia.guigui.model.entity.form.CommentBean

class SendContentListener(
    private val activity: PostDetailActivity
    , private val bean: CommentBean?
) :
    SendContentDialog.OnSendListener {

    override fun onSend(dialog: SendContentDialog, text: String, media: PictureMedia?) {
        // These are saved before dismissing, so they remain on the activity after the dialog
        // closes.
        activity.replyTarget = bean
        activity.draftText = text
        activity.draftMedia = media

        dialog.dismiss()

        activity.showLoadingDialog()
        if (media == null) {
            activity.sendComment(text, null, bean)
        } else {
            OssUploader.getInstance().upload(
                media.cutPath
                , UploadCallback(text)
            )
        }
    }

    inner class UploadCallback(private val text: String) : com.quavotia.guigui.upload.UploadCallback {
        override fun onStart() {
        }

        override fun onSuccess(urls: Array<String>) {
            activity.sendComment(
                text, urls[0]
                , bean
            )

        }

        override fun onError2(msg: String?) {
            activity.onCommentFailed(
                bean,
                msg
            )
        }
    }

}
