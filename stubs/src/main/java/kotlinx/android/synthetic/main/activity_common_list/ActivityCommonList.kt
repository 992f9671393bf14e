// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_common_list: each looks its view up by R.id.
@file:JvmName("ActivityCommonListKt")

package kotlinx.android.synthetic.main.activity_common_list

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quavotia.guigui.R

/**
 * Each access calls findViewById again, while the plugin's accessors cache views per Activity.
 */
val Activity.titleBar: QMUITopBarLayout get() = findViewById(R.id.titleBar)
val Activity.line: View get() = findViewById(R.id.line)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
