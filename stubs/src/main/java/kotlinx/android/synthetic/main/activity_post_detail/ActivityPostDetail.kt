// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_post_detail: each looks its view up by R.id.
@file:JvmName("ActivityPostDetailKt")

package kotlinx.android.synthetic.main.activity_post_detail

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.CommonStatusView
import com.quavotia.guigui.component.widget.emojicon.EmojiconTextView
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.component.widget.ninegridimageview.NineGridView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Every read repeats findViewById, whereas the plugin's accessors cache each view per activity
 * after the first lookup.
 */
val Activity.titleBar: QMUITopBarLayout get() = findViewById(R.id.titleBar)
val Activity.titleBarShadow: ImageView get() = findViewById(R.id.titleBarShadow)
val Activity.swipeRefresh: SmartRefreshLayout get() = findViewById(R.id.swipeRefresh)
val Activity.layoutScrollView: NestedScrollView get() = findViewById(R.id.layoutScrollView)
val Activity.layoutScrollViewContent: LinearLayout get() = findViewById(R.id.layoutScrollViewContent)
val Activity.layoutAppbar: AppBarLayout get() = findViewById(R.id.layoutAppbar)
val Activity.layoutPostDetail: LinearLayout get() = findViewById(R.id.layoutPostDetail)
val Activity.tvInfo: TextView get() = findViewById(R.id.tvInfo)
val Activity.icHot: ImageView get() = findViewById(R.id.icHot)
val Activity.btnFollow: QMUIRoundButton get() = findViewById(R.id.btnFollow)
val Activity.layoutLocation: LinearLayout get() = findViewById(R.id.layoutLocation)
val Activity.tvLocation: TextView get() = findViewById(R.id.tvLocation)
val Activity.layoutUp: LinearLayout get() = findViewById(R.id.layoutUp)
val Activity.btnUp: ImageView get() = findViewById(R.id.btnUp)
val Activity.tvUpInfo: TextView get() = findViewById(R.id.tvUpInfo)
val Activity.tvCommentTitle: TextView get() = findViewById(R.id.tvCommentTitle)
val Activity.tvCommentSort: TextView get() = findViewById(R.id.tvCommentSort)
val Activity.bottomLine: View get() = findViewById(R.id.bottomLine)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.commentShadow: View get() = findViewById(R.id.commentShadow)
val Activity.btnAddComment: QMUIRoundFrameLayout get() = findViewById(R.id.btnAddComment)
val Activity.btnAddCommentTitle: TextView get() = findViewById(R.id.btnAddCommentTitle)
val Activity.layoutCollection: CheckBox get() = findViewById(R.id.layoutCollection)
val Activity.btnShare: TextView get() = findViewById(R.id.btnShare)
val Activity.stateView: CommonStatusView get() = findViewById(R.id.stateView)
val Activity.ivAvatar: HiGuiGuiImageView get() = findViewById(R.id.ivAvatar)
val Activity.tvNick: EmojiconTextView get() = findViewById(R.id.tvNick)
val Activity.tvContent: EmojiconTextView get() = findViewById(R.id.tvContent)
val Activity.photoView: NineGridView get() = findViewById(R.id.photoView)
val Activity.ivUser1: HiGuiGuiImageView get() = findViewById(R.id.ivUser1)
val Activity.ivUser2: HiGuiGuiImageView get() = findViewById(R.id.ivUser2)
val Activity.ivUser3: HiGuiGuiImageView get() = findViewById(R.id.ivUser3)
