/*
 * Joins arguments with single spaces and puts a backslash before each space, quote or backslash,
 * so ["a b", "c"] gives a\ b c; null input gives an empty string.
 */
package com.quavotia.guigui.utils

object ShellEscaper {
    fun escape(input: Iterable<String>?) : String {
        if (input == null) return ""
        val sb = StringBuilder()
        input.forEach { arg ->
            if (sb.isNotEmpty()) {
                sb.append(' ')
            }
            arg.forEach { c ->
                when (c) {
                    ' ', '\"', '\'', '\\' -> sb.append('\\').append(c)
                    else -> sb.append(c)
                }
            }
        }
        return sb.toString()
    }
}
