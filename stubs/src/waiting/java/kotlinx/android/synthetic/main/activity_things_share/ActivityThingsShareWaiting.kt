// Waits until these view classes compile; then move to stubs/src/main/java beside ActivityThingsShare.kt.
// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_things_share: each looks its view up by R.id.
@file:JvmName("ActivityThingsShareWaitingKt")

package kotlinx.android.synthetic.main.activity_things_share

import android.app.Activity
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView

val Activity.ivAvatar: HiGuiGuiImageView get() = findViewById(R.id.ivAvatar)
