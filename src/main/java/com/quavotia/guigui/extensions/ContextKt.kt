/*
 * Finds the BaseActivity behind a Context through AppInfo, or null.
 */
package com.quavotia.guigui.extensions

import android.content.Context
import com.quavotia.guigui.base.BaseActivity
import com.quavotia.guigui.utils.AppInfo

fun Context.getActivity(): BaseActivity? = AppInfo.getBaseActivity(this)
