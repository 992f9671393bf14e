package com.quavotia.guigui.model.entity.setting

/**
 * The campaign window from the remote settings' "activity" entry, in server milliseconds.
 * fastjson builds a Kotlin class only through its sole constructor when it has one no-arg
 * constructor (a data class has three), so the value equality StartUpConfig relies on is written out.
 */
class ActivityConfig {
    var startTime: Long = 0
    var endTime: Long = 0
    var disableTime: Long = 0

    override fun equals(other: Any?): Boolean = other is ActivityConfig &&
            startTime == other.startTime && endTime == other.endTime && disableTime == other.disableTime

    override fun hashCode(): Int = java.util.Objects.hash(startTime, endTime, disableTime)
}
