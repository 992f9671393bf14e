/*
 * Sends a web page or a local image to WeChat through the OpenSDK. Each call builds a fresh API
 * object and wraps the content in a WXMediaMessage. It then sends a SendMessageToWX request with
 * the current time as its transaction. If WeChat is not installed, the call shows an error toast
 * and returns false. It also returns false when checkArgs rejects the request; otherwise it
 * returns what sendReq returns. The scene picks the target, and for web pages it defaults to a
 * chat session.
 */
package com.quavotia.guigui.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.quavotia.guigui.R
import com.quavotia.guigui.logging.Logger
import com.quavotia.guigui.toast.Toaster
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatShare {
    fun shareWebPage(activity: Activity, title: String, description:String, url: String, bitmap: Bitmap?=null, scene: Int = SendMessageToWX.Req.WXSceneSession) : Boolean {
        val mWXAPI = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false)
        if (!mWXAPI.isWXAppInstalled) {
            Toaster.showError("您还未安装微信客户端！")
            return false
        }
        Logger.info("%s,%s", title, url)
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage()
        msg.title = title
        msg.mediaObject = webpage
        msg.description = "$description"
        // With no bitmap given, the thumbnail is decoded from the ic_share_cover drawable.
        if (bitmap != null) {
            msg.setThumbImage(bitmap)
        } else {
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            val thumb = BitmapFactory.decodeResource(activity.resources, R.drawable.ic_share_cover)
            msg.setThumbImage(thumb)
        }
        val req = SendMessageToWX.Req()
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        req.scene = scene
        if (!req.checkArgs()) return false
        return mWXAPI.sendReq(req)
    }

    fun shareImage(activity: Activity, imageFile: String, scene: Int) : Boolean {
        val mWXAPI = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false)
        if (!mWXAPI.isWXAppInstalled) {
            Toaster.showError("您还未安装微信客户端！")
            return false
        }
        val image = WXImageObject()
        // Only the file path goes into the message; the file is not read here.
        image.setImagePath(imageFile)

        val msg = WXMediaMessage()
        msg.mediaObject = image

        val req = SendMessageToWX.Req()
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        req.scene = scene
        if (!req.checkArgs()) return false
        return mWXAPI.sendReq(req)
    }
}
