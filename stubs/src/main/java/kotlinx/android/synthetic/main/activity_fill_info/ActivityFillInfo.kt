// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_fill_info: each looks its view up by R.id.
@file:JvmName("ActivityFillInfoKt")

package kotlinx.android.synthetic.main.activity_fill_info

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.EditText
import com.quavotia.guigui.component.widget.QMUIWindowInsetLayout3
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView

/**
 * Each access calls findViewById again, while the plugin caches views per Activity. Only Activity
 * receivers exist, not Fragment ones.
 */
val Activity.rootView: QMUIWindowInsetLayout3 get() = findViewById(R.id.rootView)
val Activity.titleBar: QMUITopBarLayout get() = findViewById(R.id.titleBar)
val Activity.btnAvatar: LinearLayout get() = findViewById(R.id.btnAvatar)
val Activity.tvAccount: TextView get() = findViewById(R.id.tvAccount)
val Activity.titleSex: LinearLayout get() = findViewById(R.id.titleSex)
val Activity.tvSex: TextView get() = findViewById(R.id.tvSex)
val Activity.etNick: EditText get() = findViewById(R.id.etNick)
val Activity.etSign: EditText get() = findViewById(R.id.etSign)
val Activity.ivAvatar: HiGuiGuiImageView get() = findViewById(R.id.ivAvatar)
