/*
 * Orders URLs by host, then port, file and protocol, with each key compared only when the keys
 * before it are equal.
 */
package com.quavotia.guigui.utils

import java.net.URL
import kotlin.comparisons.compareBy

object UrlComparator : DiffCallback<URL>() {
    private val comparator = compareBy<URL>(
        UrlHostKey,
        UrlPortKey,
        UrlFileKey,
        UrlProtocolKey
    )

    override fun compareItems(left: URL, right: URL): Int {
        return comparator.compare(left, right)
    }

    private object UrlHostKey : (URL) -> String {
        override fun invoke(p1: URL): String {
            return p1.host
        }
    }

    private object UrlPortKey : (URL) -> Int {
        override fun invoke(p1: URL): Int {
            // Returns -1 when no port is written in the URL, so a URL without a port and the same
            // URL with port 80 compare as unequal.
            return p1.port
        }
    }

    private object UrlFileKey : (URL) -> String {
        override fun invoke(p1: URL): String {
            return p1.file
        }
    }

    private object UrlProtocolKey : (URL) -> String {
        override fun invoke(p1: URL): String {
            return p1.protocol
        }
    }
}
