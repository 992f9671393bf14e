// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_category: each looks its view up by R.id.
@file:JvmName("ActivityCategoryKt")

package kotlinx.android.synthetic.main.activity_category

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.quavotia.guigui.R

/**
 * Each access calls findViewById again. The plugin caches views per Activity.
 */
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.btnNext: QMUIRoundButton get() = findViewById(R.id.btnNext)
