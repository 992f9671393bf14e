// Waits until these view classes compile; then move to stubs/src/main/java beside ActivityPublish.kt.
// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_publish: each looks its view up by R.id.
@file:JvmName("ActivityPublishWaitingKt")

package kotlinx.android.synthetic.main.activity_publish

import android.app.Activity
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.EditTextWithScrollView

val Activity.etContent: EditTextWithScrollView get() = findViewById(R.id.etContent)
