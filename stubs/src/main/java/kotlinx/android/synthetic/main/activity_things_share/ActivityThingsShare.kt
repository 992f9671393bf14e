// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_things_share: each looks its view up by R.id.
@file:JvmName("ActivityThingsShareKt")

package kotlinx.android.synthetic.main.activity_things_share

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView

/**
 * Repeats findViewById on every read, where the plugin caches found views per activity.
 */
val Activity.rootView: LinearLayout get() = findViewById(R.id.rootView)
val Activity.layoutShare: LinearLayout get() = findViewById(R.id.layoutShare)
val Activity.tvNick: TextView get() = findViewById(R.id.tvNick)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.btnShare: QMUIRoundButton get() = findViewById(R.id.btnShare)
val Activity.ivAvatar: HiGuiGuiImageView get() = findViewById(R.id.ivAvatar)
