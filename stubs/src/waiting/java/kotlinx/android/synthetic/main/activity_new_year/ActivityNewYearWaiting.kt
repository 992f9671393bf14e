// Waits until these view classes compile; then move to stubs/src/main/java beside ActivityNewYear.kt.
// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_new_year: each looks its view up by R.id.
@file:JvmName("ActivityNewYearWaitingKt")

package kotlinx.android.synthetic.main.activity_new_year

import android.app.Activity
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView

val Activity.imageDetail: HiGuiGuiImageView get() = findViewById(R.id.imageDetail)
