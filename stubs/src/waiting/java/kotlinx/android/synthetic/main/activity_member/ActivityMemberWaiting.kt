// Waits until these view classes compile; then move to stubs/src/main/java beside ActivityMember.kt.
// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_member: each looks its view up by R.id.
@file:JvmName("ActivityMemberWaitingKt")

package kotlinx.android.synthetic.main.activity_member

import android.app.Activity
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView

val Activity.ivAvatar: HiGuiGuiImageView get() = findViewById(R.id.ivAvatar)
