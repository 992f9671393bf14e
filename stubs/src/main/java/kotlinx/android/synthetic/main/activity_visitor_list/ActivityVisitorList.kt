// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_visitor_list: each looks its view up by R.id.
@file:JvmName("ActivityVisitorListKt")

package kotlinx.android.synthetic.main.activity_visitor_list

import android.app.Activity
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quavotia.guigui.R

/**
 * Each read looks the view up again, unlike the plugin's cached accessors.
 */
val Activity.titleBar: QMUITopBarLayout get() = findViewById(R.id.titleBar)
val Activity.layoutAd: FrameLayout get() = findViewById(R.id.layoutAd)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
