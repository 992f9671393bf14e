// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_new_year: each looks its view up by R.id.
@file:JvmName("ActivityNewYearKt")

package kotlinx.android.synthetic.main.activity_new_year

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView

/**
 * Each read calls findViewById again, whereas the plugin keeps found views in a per-activity
 * cache.
 */
val Activity.titleBar: QMUITopBarLayout get() = findViewById(R.id.titleBar)
val Activity.btnStart: ImageView get() = findViewById(R.id.btnStart)
val Activity.layoutReceiverCount: LinearLayout get() = findViewById(R.id.layoutReceiverCount)
val Activity.tvReceiverCount: TextView get() = findViewById(R.id.tvReceiverCount)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val Activity.tvProgressBar: TextView get() = findViewById(R.id.tvProgressBar)
val Activity.imageDetail: HiGuiGuiImageView get() = findViewById(R.id.imageDetail)
