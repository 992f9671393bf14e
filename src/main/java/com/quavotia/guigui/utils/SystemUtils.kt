/*
 * Collects top-level helpers for low-level system work: throwable messages and logging, access to
 * raw file descriptors, numeric IP parsing, port validation, and broadcast receivers built from
 * lambdas. Both hidden-API methods are looked up lazily through reflection, so the lookup cost and
 * any failure come only with the first call that needs them. listenForPackageChanges registers its
 * receiver at once and returns it, so the caller can unregister it later.
 */
package com.quavotia.guigui.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import com.quavotia.guigui.logging.Logger
import java.io.FileDescriptor
import java.lang.reflect.Method
import java.net.InetAddress

fun Throwable.readableMessage(): String {
    // Falls back to the class name when there is no message, so the result is never null.
    return localizedMessage ?: javaClass.name
}

// Hidden accessor returning the raw descriptor number, looked up on first use (the JVM under
// Robolectric has no such method, and the file's other helpers must still load)
private val fileDescriptorGetInt: Method by lazy { FileDescriptor::class.java.getDeclaredMethod("getInt$") }

fun FileDescriptor.getFileDescriptorInt(): Int {
    // The first call resolves the reflected method, and if that method is absent the call throws
    // instead of returning a number.
    return fileDescriptorGetInt.invoke(this) as Int
}

fun FileDescriptor.closeQuietly() {
    try {
        // ErrnoException from close is ignored, so an invalid or already closed descriptor raises
        // nothing.
        Os.close(this)
    } catch (e: ErrnoException) {
    }
}

fun logThrowable(t: Throwable) {
    Logger.error(t)
}

// Hidden InetAddress.parseNumericAddress, needed below API 29
private val parseNumericAddressMethod: Method by lazy {
    InetAddress::class.java.getDeclaredMethod(
        "parseNumericAddress",
        String::class.java
    ).also {
        it.isAccessible = true
    }
}

fun parseNumericAddress(address: String?): InetAddress? {
    // inet_pton returns null for text that is not a literal of the given family, so IPv4 is tried
    // first and IPv6 only when IPv4 fails; hostnames are never resolved and give null.
    return Os.inet_pton(OsConstants.AF_INET, address) ?: Os.inet_pton(OsConstants.AF_INET6, address)?.let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            it
        } else {
            parseNumericAddressMethod.invoke(null, address) as InetAddress
        }
    }
}

fun parsePort(portTxt: String?, def: Int, min: Int = 1025): Int {
    val port = portTxt?.toIntOrNull() ?: def
    // Null or non-numeric text falls back to def, and so does a number outside min..65535; with
    // the default min, "80" gives def while "8080" stays 8080.
    return if (port in min..65535) port else def
}

fun createBroadcastReceiver(callback: (Context, Intent) -> Unit): BroadcastReceiver {
    return object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            callback(context, intent)
        }
    }
}

fun Context.listenForPackageChanges(
    onetime: Boolean = true,
    callback: (Boolean, String?) -> Unit
): BroadcastReceiver {
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The first argument is true for an install and false for a removal, and the package
            // name comes from the package: data URI with its scheme prefix removed.
            callback(
                intent.action == Intent.ACTION_PACKAGE_ADDED,
                intent.dataString?.removePrefix("package:")
            )
            // A one-time listener unregisters itself after the first add or remove event, so the
            // caller must not unregister the returned receiver again.
            if (onetime) {
                context.unregisterReceiver(this)
            }
        }
    }
    val intentFilter = IntentFilter().apply {
        addAction(Intent.ACTION_PACKAGE_ADDED)
        addAction(Intent.ACTION_PACKAGE_REMOVED)
        addDataScheme("package")
    }
    registerReceiver(receiver, intentFilter)
    return receiver
}
