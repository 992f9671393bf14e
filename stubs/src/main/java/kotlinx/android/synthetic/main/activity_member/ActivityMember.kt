// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_member: each looks its view up by R.id.
@file:JvmName("ActivityMemberKt")

package kotlinx.android.synthetic.main.activity_member

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView

/**
 * Looks the view up again on every read, whereas the plugin's accessors cache each view they find
 * per activity.
 */
val Activity.titleBar: QMUITopBarLayout get() = findViewById(R.id.titleBar)
val Activity.tvNick: TextView get() = findViewById(R.id.tvNick)
val Activity.tvInfo: TextView get() = findViewById(R.id.tvInfo)
val Activity.tvVipDes: TextView get() = findViewById(R.id.tvVipDes)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.btnBuy: QMUIRoundButton get() = findViewById(R.id.btnBuy)
val Activity.ivAvatar: HiGuiGuiImageView get() = findViewById(R.id.ivAvatar)
