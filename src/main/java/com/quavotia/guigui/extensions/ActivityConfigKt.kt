/*
 * Checks TimeManager's current time against an ActivityConfig; the started and rank checks share
 * the half-open window from startTime up to but not including disableTime.
 */
package com.quavotia.guigui.extensions

import com.quavotia.guigui.model.entity.setting.ActivityConfig
import com.quavotia.guigui.time.TimeManager

fun ActivityConfig.isActivityStarted() =
    TimeManager.shared().getCurrentTime().let { it >= startTime && it < disableTime }

fun ActivityConfig.isEnd() = TimeManager.shared().getCurrentTime() > endTime
/**
 * Visibility starts at time 0 rather than startTime, so any non-negative time before disableTime
 * shows the activity.
 */
fun ActivityConfig.isShowActivity() =
    TimeManager.shared().getCurrentTime().let { it >= 0 && it < disableTime }

fun ActivityConfig.isShowRank() =
    TimeManager.shared().getCurrentTime().let { it >= startTime && it < disableTime }
