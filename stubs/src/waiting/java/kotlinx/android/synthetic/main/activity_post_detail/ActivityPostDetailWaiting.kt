// Waits until these view classes compile; then move to stubs/src/main/java beside ActivityPostDetail.kt.
// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_post_detail: each looks its view up by R.id.
@file:JvmName("ActivityPostDetailWaitingKt")

package kotlinx.android.synthetic.main.activity_post_detail

import android.app.Activity
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.component.widget.ninegridimageview.NineGridView

val Activity.stateView: CommonStatusView get() = findViewById(R.id.stateView)
val Activity.ivAvatar: HiGuiGuiImageView get() = findViewById(R.id.ivAvatar)
val Activity.tvNick: EmojiconTextView get() = findViewById(R.id.tvNick)
val Activity.tvContent: EmojiconTextView get() = findViewById(R.id.tvContent)
val Activity.photoView: NineGridView get() = findViewById(R.id.photoView)
val Activity.ivUser1: HiGuiGuiImageView get() = findViewById(R.id.ivUser1)
val Activity.ivUser2: HiGuiGuiImageView get() = findViewById(R.id.ivUser2)
val Activity.ivUser3: HiGuiGuiImageView get() = findViewById(R.id.ivUser3)
