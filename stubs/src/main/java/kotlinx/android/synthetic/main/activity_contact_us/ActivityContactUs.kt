// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_contact_us: each looks its view up by R.id.
@file:JvmName("ActivityContactUsKt")

package kotlinx.android.synthetic.main.activity_contact_us

import android.app.Activity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quavotia.guigui.R

/**
 * Looks up anew each access, with no per-Activity cache.
 */
val Activity.titleBar: QMUITopBarLayout get() = findViewById(R.id.titleBar)
