package com.quavotia.guigui.model.entity.setting

/**
 * The campaign window from the remote settings' "activity" entry, in server milliseconds.
 */
data class ActivityConfig(
    var startTime: Long = 0,
    var endTime: Long = 0,
    var disableTime: Long = 0
)
