// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_message_board_detail: each looks its view up by R.id.
@file:JvmName("ActivityMessageBoardDetailKt")

package kotlinx.android.synthetic.main.activity_message_board_detail

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quavotia.guigui.R

/**
 * Finds the view anew on each read, unlike the plugin, which caches found views per activity.
 */
val Activity.titleBar: QMUITopBarLayout get() = findViewById(R.id.titleBar)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.btnReplyMessage: TextView get() = findViewById(R.id.btnReplyMessage)
