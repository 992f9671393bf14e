// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_publish: each looks its view up by R.id.
@file:JvmName("ActivityPublishKt")

package kotlinx.android.synthetic.main.activity_publish

import android.app.Activity
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.EditTextWithScrollView

/**
 * Each read repeats findViewById, whereas the plugin keeps found views in a per-activity cache.
 */
val Activity.layoutContentRoot: LinearLayout get() = findViewById(R.id.layoutContentRoot)
val Activity.titleBar: QMUITopBarLayout get() = findViewById(R.id.titleBar)
val Activity.btnBack: ImageView get() = findViewById(R.id.btnBack)
val Activity.btnPublish: TextView get() = findViewById(R.id.btnPublish)
val Activity.scrollView: NestedScrollView get() = findViewById(R.id.scrollView)
val Activity.layoutCenter: LinearLayout get() = findViewById(R.id.layoutCenter)
val Activity.recyclerPhoto: RecyclerView get() = findViewById(R.id.recyclerPhoto)
val Activity.labelLayout: FlexboxLayout get() = findViewById(R.id.labelLayout)
val Activity.btnLocation: TextView get() = findViewById(R.id.btnLocation)
val Activity.layoutEnableComment: LinearLayout get() = findViewById(R.id.layoutEnableComment)
val Activity.enableComment: CheckBox get() = findViewById(R.id.enableComment)
val Activity.tvDelete: TextView get() = findViewById(R.id.tvDelete)
val Activity.etContent: EditTextWithScrollView get() = findViewById(R.id.etContent)
