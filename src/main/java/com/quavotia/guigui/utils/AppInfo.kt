/*
 * Gathers app-wide helpers in one companion object: conversion between dp, sp and px, a persisted
 * random device id, cached version name and code, URL opening, lookup from a context to an
 * activity, an app-op check, small collection and stream helpers, and hashing of signing
 * certificates. Several methods that take a nullable Context fall back to App.appContext(), so
 * they work without a caller context. Version name, version code and signature hashes are kept in
 * companion fields once a usable value is read, and later calls return that value without asking
 * PackageManager again. Java callers reach the companion through the @JvmStatic members and the
 * companion and Dp aliases.
 */
package com.quavotia.guigui.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.text.TextUtils
import android.view.View
import com.google.android.gms.common.util.h
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.quavotia.guigui.App
import com.quavotia.guigui.R
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.component.utils.StringUtils
import com.quavotia.guigui.logging.Logger
import com.quavotia.guigui.session.AppManager
import java.io.Closeable
import java.io.IOException
import java.util.UUID

class AppInfo {
    companion object {
        /**
         * Built once when the companion loads, from the brand and model the OS reports, joined by
         * pipes after a fixed Android prefix; it is a var, so callers may replace it.
         */
        var deviceDescriptor: String = "Android|${Build.BRAND}|${Build.MODEL}"

        // Other names the callers use for this companion and for dpToPx.
        @JvmField val companion: Companion = this
        val Dp: Companion get() = this
        @JvmStatic fun dp2px(dp: Float) = dpToPx(dp)
        /**
         * Stays empty until loadSignatureHashes stores a non-empty result, and an empty list makes
         * the next call read the certificates again.
         */
        private var signatureHashes: List<String> = listOf()

        // The decor view tag holds the current light status bar state; only switch when it differs
        fun setLightStatusBar(activity: Activity?, toLight: Boolean, initialized: Boolean) {
            // Nothing happens until the caller reports that setup has finished, and nothing
            // happens for a null activity.
            if (!initialized || activity == null) return
            val decorView = activity.window.decorView
            if (decorView.getTag(R.id.light_status_bar) as Boolean == toLight) return
            if (toLight) {
                QMUIStatusBarHelper.setStatusBarLightMode(activity)
            } else {
                QMUIStatusBarHelper.setStatusBarDarkMode(activity)
            }
        }

    /**
     * dp和pxでの相互変換
     */
        @JvmStatic
        fun dpToPx(dp: Float): Int {
            // Uses the display metrics of the application context rather than those of any
            // particular activity.
            return dpToPx(App.appContext(), dp)
        }

        @JvmStatic
        fun dpToPx(context: Context, dp: Float): Int {
            val scale = context.resources.displayMetrics
        // applyDimension multiplies by density and toInt truncates, so 10dp at density 2.75 gives
        // 27.5 and then 27, not 28.
        return android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, dp, scale).toInt()
        }

        @JvmStatic
        fun pxToDp(px: Float): Int {
            return pxToDp(App.appContext(), px)
        }

        @JvmStatic
        fun pxToDp(context: Context, px: Float): Int {
            val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds to the nearest value: 30px at density 2.75 gives
        // 10.9, plus 0.5 is 11.4, so 11.
        return (px / scale + 0.5f).toInt()
        }

        @JvmStatic
        fun spToPx(sp: Float): Float {
            return spToPx(App.appContext(), sp)
        }

        @JvmStatic
        fun spToPx(context: Context, sp: Float): Float {
            val scale = context.resources.displayMetrics
        // Unlike the dp helpers this returns the unrounded Float, and SP scaling also applies the
        // user's font scale from the same display metrics.
        return android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, sp, scale)
        }

        /**
         * The id is generated once and kept in the private AlchemyDevice preferences, so later
         * calls and restarts return the same value until app data is cleared; an empty stored
         * string counts as missing and is replaced.
         */
        fun getDeviceId(context: Context?): String {
            val c = context ?: App.appContext()
            val pref = c.getSharedPreferences("AlchemyDevice", Context.MODE_PRIVATE)
            var deviceId = pref.getString("deviceId", null)
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "android_" + UUID.randomUUID().toString()
                deviceId = StringUtils.transformString(deviceId)
                val editor = pref.edit()
                editor.putString("deviceId", deviceId)
                // apply writes to disk asynchronously, and the new id is returned from memory, so
                // the caller does not wait for the write.
                editor.apply()
            }
            return deviceId!!
        }

        private var cachedVersionName: String? = null

        /**
         * The first call caches the name for the whole process, and after that any context
         * argument is ignored; if the package lookup throws, the fixed fallback name is cached
         * instead.
         */
        @JvmStatic
        fun getAppVersionName(context: Context?): String {
            val cached = cachedVersionName
            if (cached != null) return cached
            val c = context ?: App.appContext()
            val pm = c.packageManager
            val name: String = try {
                pm.getPackageInfo(c.packageName, 0).versionName
            } catch (e: Exception) {
                "1.0.6"
            }
            cachedVersionName = name
            return name
        }

        private var cachedVersionCode = -1

        @JvmStatic
        fun getAppVersionCode(context: Context?): Int {
            // Only a positive code is cached, so the initial -1, or a zero derived from the name,
            // leads to a fresh read on the next call.
            if (cachedVersionCode > 0) return cachedVersionCode
            val c = context ?: App.appContext()
            val pm = c.packageManager
            val code = try {
                // The number comes from versionName with its dots removed, so 1.2.10 becomes 1210;
                // a name with any non-digit character fails toInt and the fallback 100 is used.
                pm.getPackageInfo(c.packageName, 0).versionName.replace(".", "").toInt()
            } catch (e: Exception) {
                100
            }
            cachedVersionCode = code
            return code
        }

        @JvmStatic
        fun openUrl(context: Context?, url: String): Boolean {
            val c = context ?: App.appContext()
            if (TextUtils.isEmpty(url)) return false
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // NEW_TASK lets the view intent start from a context that is not an Activity, such as
            // the application context used when context is null.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.data = Uri.parse(url)
            try {
                c.startActivity(intent)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                // The second attempt names the stock Android browser component and keeps the same
                // data and flags; if it also fails, the method returns false.
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity")
                try {
                    c.startActivity(intent)
                    return true
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }

            }
            return false
        }

        /**
         * Null maps to the application context, an Activity maps to its application context, and
         * any other context is returned unchanged, so a ContextWrapper around an Activity is not
         * unwrapped.
         */
        @JvmStatic
        fun getSafeContext(context: Context?): Context {
            if (context == null) return App.appContext()
            if (context is Activity) return context.applicationContext
            return context
        }

        @JvmStatic
        fun unwrapActivity(context: Context?): Activity? {
            // Follows the ContextWrapper chain through baseContext until it finds an Activity; a
            // chain that ends in a context that is neither a wrapper nor an Activity yields null.
            return when (context) {
                null -> null
                is Activity -> context
                is ContextWrapper -> unwrapActivity(context.baseContext)
                else -> null
            }
        }

        /**
         * When the context does not lead to a BaseActivity, the top marked activity from
         * AppManager is used instead, so the result can be a different screen from the caller's;
         * it is null when neither is available.
         */
        @JvmStatic
        fun getBaseActivity(context: Context?): BaseActivity? {
            return unwrapActivity(context) as? BaseActivity
                ?: AppManager.getInstance().topMarkedActivity
        }

        /**
         * Same lookup as getBaseActivity, starting from the view's own context.
         */
        @JvmStatic
        fun getActivityOf(view: View): BaseActivity? {
            return unwrapActivity(view.context) as? BaseActivity
                ?: AppManager.getInstance().topMarkedActivity
        }

        // The name some callers use for getBaseActivity and getActivityOf.
        @JvmStatic fun getAppCompatActivity(context: Context?) = getBaseActivity(context)
        @JvmStatic fun getAppCompatActivity(view: View) = getActivityOf(view)

        // AppOpsManager.checkOp(int, int, String) is hidden, so it is called via reflection
        fun checkAppOp(context: Context, op: Int): Boolean {
            // Below API 19, and whenever the reflective call throws, the op is reported as
            // allowed.
            if (Build.VERSION.SDK_INT >= 19) {
                val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                try {
                    val method = AppOpsManager::class.java.getDeclaredMethod(
                        "checkOp", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
                    )
                    // Outside an incoming binder call, getCallingUid returns this process's own
                    // uid, so the check normally concerns the app itself; only MODE_ALLOWED counts
                    // as granted, so ignored, errored and default modes all return false.
                    val result =
                        method.invoke(appOps, op, Binder.getCallingUid(), context.packageName) as Int
                    return result == AppOpsManager.MODE_ALLOWED
                } catch (th: Exception) {
                    Logger.error(th)
                }

            }
            return true
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun <T> copyList(list: List<T>): ArrayList<T> {
            val copy = ArrayList<T>(list.size)
            for (item in list) {
                copy.add(item)
            }
            return copy
        }

        @JvmStatic
        @androidx.annotation.Nullable
        fun <T> wrapInList(item: T?): ArrayList<T>? {
            if (item == null) return null
            val list = ArrayList<T>(1)
        list.add(item)
        return list
        }

        // SHA-1 hashes of the app's signing certificates, cached after the first successful read
        @SuppressLint("PackageManagerGetSignatures")
        fun loadSignatureHashes(): List<String> {
            if (signatureHashes.isNotEmpty())
                return signatureHashes
            try {
                val packageName = App.appContext().getPackageName()
                val packageInfo: PackageInfo
                val info = App.appContext().getPackageManager()

                // From API 28 the code reads SigningInfo: with several signers each current signer
                // is hashed, otherwise the whole signing certificate history, which holds earlier
                // rotated certificates too, so one app can yield several hashes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo = info.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    val signingInfo = packageInfo.signingInfo
                    val result = ArrayList<String>()
                    if (signingInfo.hasMultipleSigners()) {
                        val list = signingInfo.apkContentsSigners
                        for (element in list) {
                            // Each certificate's encoded bytes go through a fresh MessageDigest,
                            // and the value h.a returns for the digest is what gets stored.
                            val md = java.security.MessageDigest.getInstance("SHA")
                            md.update(element.toByteArray())
                            result.add(h.a(md.digest()))
                        }
                    } else {
                        val list = signingInfo.signingCertificateHistory
                        for (element in list) {
                            val md = java.security.MessageDigest.getInstance("SHA")
                            md.update(element.toByteArray())
                            result.add(h.a(md.digest()))
                        }
                    }
                    signatureHashes = result
                } else {
                    // Before API 28 the legacy signatures array is hashed in the order
                    // PackageManager returns it.
                    packageInfo = info.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                    val list: Array<out Signature> = packageInfo.signatures
                    val result = ArrayList<String>()
                    for (element in list) {
                        val md = java.security.MessageDigest.getInstance("SHA")
                        md.update(element.toByteArray())
                        result.add(h.a(md.digest()))
                    }
                    signatureHashes = result
                }

            } catch (exception: Exception) {
            }

            return signatureHashes
        }
    }
}
