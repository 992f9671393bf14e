package com.quavotia.guigui.user

import com.quavotia.guigui.time.TimeManager

/**
 * 会员是否会员
 */
fun SampleUser.isVip(): Boolean = memberState > 0 && memberState > TimeManager.shared().currentTime


/**
 * 免费体验会员
 */
fun SampleUser.isFreeVip(): Boolean =
    freeMemberState > 0 && freeMemberState > TimeManager.shared().currentTime
