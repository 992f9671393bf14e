// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_startup: each looks its view up by R.id.
@file:JvmName("ActivityStartupKt")

package kotlinx.android.synthetic.main.activity_startup

import android.app.Activity
import android.widget.LinearLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView

/**
 * Finds the view anew on each read, unlike the plugin, which caches views per activity.
 */
val Activity.btnLoginByWx: QMUIRoundButton get() = findViewById(R.id.btnLoginByWx)
val Activity.btnLogin: QMUIRoundButton get() = findViewById(R.id.btnLogin)
val Activity.layoutLogin: LinearLayout get() = findViewById(R.id.layoutLogin)
val Activity.bgView: HiGuiGuiImageView get() = findViewById(R.id.bgView)
