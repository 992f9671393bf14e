// Waits until these view classes compile; then move to stubs/src/main/java beside ActivityFillInfo.kt.
// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_fill_info: each looks its view up by R.id.
@file:JvmName("ActivityFillInfoWaitingKt")

package kotlinx.android.synthetic.main.activity_fill_info

import android.app.Activity
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView

val Activity.ivAvatar: HiGuiGuiImageView get() = findViewById(R.id.ivAvatar)
