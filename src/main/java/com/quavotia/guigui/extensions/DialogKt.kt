/*
 * Adds menu items to an e_2 from string arrays or single strings, returning the receiver so calls
 * chain.
 */
package com.quavotia.guigui.extensions

import com.qmuiteam.qmui.widget.dialog.b.e_2
import com.qmuiteam.qmui.widget.dialog.f_2
import com.quavotia.guigui.R

/**
 * 添加灰色显示的菜单项
 */
fun e_2.addGrayItems(arrays: Array<String>) = apply {
    arrays.forEach { addGrayItem(it) }
}

fun e_2.addItems(arrays: Array<String>) = apply {
    arrays.forEach { a(it) }
}

/**
 * 添加灰色显示的菜单项
 */
fun e_2.addGrayItem(text: String) = apply {
    // The text serves as both constructor arguments, and two skin color attributes are passed to
    // the item before it is added.
    val item = f_2(text, text)
    item.b(R.attr.qmui_skin_support_dialog_message_text_color)
    item.a(R.attr.qmui_skin_support_dialog_message_text_color)
    a(item)
}

/**
 * 添加负面的菜单项
 */
fun e_2.addNegativeItem(text: String) = apply {
    // The negative and positive action color attributes go to separate calls on the item.
    val item = f_2(text, text)
    item.b(R.attr.qmui_skin_support_dialog_negative_action_text_color)
    item.a(R.attr.qmui_skin_support_dialog_positive_action_text_color)
    a(item)
}
