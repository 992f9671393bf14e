/*
 * Holds a campaign's start, end and disable times, each 0 when the settings leave it out. equals
 * and hashCode use all three fields, so two parsed copies of the same window compare equal.
 */
package com.quavotia.guigui.model.entity.setting

/**
 * The campaign window from the remote settings' "activity" entry, in server milliseconds.
 * fastjson finds no default constructor for this Kotlin class unless the no-arg constructor is
 * marked as its creator (a data class has three), so the value equality StartUpConfig relies on is written out.
 */
class ActivityConfig @com.alibaba.fastjson.annotation.JSONCreator constructor() {
    var startTime: Long = 0
    var endTime: Long = 0
    var disableTime: Long = 0

    override fun equals(other: Any?): Boolean = other is ActivityConfig &&
            startTime == other.startTime && endTime == other.endTime && disableTime == other.disableTime

    override fun hashCode(): Int = java.util.Objects.hash(startTime, endTime, disableTime)
}
