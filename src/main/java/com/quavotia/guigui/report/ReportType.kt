/*
 * Maps each report target to a numeric code and its report menu array resource.
 */
package com.quavotia.guigui.report

import androidx.annotation.ArrayRes
import com.quavotia.guigui.R

enum class ReportType(val code: Int, @ArrayRes val menuRes: Int) {
    POST(1, R.array.menu_post_report),
    COMMENT(2, R.array.menu_comment_report),
    USER(3, R.array.menu_user_report)
}
