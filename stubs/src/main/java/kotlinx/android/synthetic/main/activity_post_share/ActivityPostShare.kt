// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_post_share: each looks its view up by R.id.
@file:JvmName("ActivityPostShareKt")

package kotlinx.android.synthetic.main.activity_post_share

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.component.widget.ninegridimageview.NineGridView

/**
 * Looks the view up on every read, where the plugin caches found views per activity.
 */
val Activity.layoutShare: LinearLayout get() = findViewById(R.id.layoutShare)
val Activity.layoutPost: LinearLayout get() = findViewById(R.id.layoutPost)
val Activity.tvNick: TextView get() = findViewById(R.id.tvNick)
val Activity.icHot: ImageView get() = findViewById(R.id.icHot)
val Activity.tvInfo: TextView get() = findViewById(R.id.tvInfo)
val Activity.layoutLocation: LinearLayout get() = findViewById(R.id.layoutLocation)
val Activity.tvLocation: TextView get() = findViewById(R.id.tvLocation)
val Activity.layoutUp: LinearLayout get() = findViewById(R.id.layoutUp)
val Activity.btnUp: ImageView get() = findViewById(R.id.btnUp)
val Activity.tvUpInfo: TextView get() = findViewById(R.id.tvUpInfo)
val Activity.btnSave: QMUIRoundButton get() = findViewById(R.id.btnSave)
val Activity.btnShare: QMUIRoundButton get() = findViewById(R.id.btnShare)
val Activity.ivAvatar: HiGuiGuiImageView get() = findViewById(R.id.ivAvatar)
val Activity.tvContent: EmojiconTextView get() = findViewById(R.id.tvContent)
val Activity.photoView: NineGridView get() = findViewById(R.id.photoView)
val Activity.ivUser1: HiGuiGuiImageView get() = findViewById(R.id.ivUser1)
val Activity.ivUser2: HiGuiGuiImageView get() = findViewById(R.id.ivUser2)
val Activity.ivUser3: HiGuiGuiImageView get() = findViewById(R.id.ivUser3)
