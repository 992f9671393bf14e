// Waits until these view classes compile; then move to stubs/src/main/java beside ActivityStartup.kt.
// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_startup: each looks its view up by R.id.
@file:JvmName("ActivityStartupWaitingKt")

package kotlinx.android.synthetic.main.activity_startup

import android.app.Activity
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView

val Activity.bgView: HiGuiGuiImageView get() = findViewById(R.id.bgView)
