// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout fragment_mine: each looks its view up by R.id.
@file:JvmName("FragmentMineKt")

package kotlinx.android.synthetic.main.fragment_mine

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.NumberTextView
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.component.widget.setting.item.SettingInfoItem

/**
 * Goes through requireView(), so a read before onCreateView or after onDestroyView throws
 * IllegalStateException, whereas the plugin's fragment accessors return null when getView() is
 * null; the plugin also caches found views per fragment, and this stub does not.
 */
val Fragment.titleBar: QMUITopBarLayout get() = requireView().findViewById(R.id.titleBar)
val Fragment.scrollView: NestedScrollView get() = requireView().findViewById(R.id.scrollView)
val Fragment.layoutLogin: LinearLayout get() = requireView().findViewById(R.id.layoutLogin)
val Fragment.tvNick: QMUISpanTouchFixTextView get() = requireView().findViewById(R.id.tvNick)
val Fragment.tvAccount: TextView get() = requireView().findViewById(R.id.tvAccount)
val Fragment.icSign: ImageView get() = requireView().findViewById(R.id.icSign)
val Fragment.tvSign: TextView get() = requireView().findViewById(R.id.tvSign)
val Fragment.btnVisitor: LinearLayout get() = requireView().findViewById(R.id.btnVisitor)
val Fragment.tvVisitorNumber: TextView get() = requireView().findViewById(R.id.tvVisitorNumber)
val Fragment.layoutUnLogin: LinearLayout get() = requireView().findViewById(R.id.layoutUnLogin)
val Fragment.btnLogin: QMUIRoundButton get() = requireView().findViewById(R.id.btnLogin)
val Fragment.btnActivity: FrameLayout get() = requireView().findViewById(R.id.btnActivity)
val Fragment.bgActivity: ImageView get() = requireView().findViewById(R.id.bgActivity)
val Fragment.layoutActivityCountDown: LinearLayout get() = requireView().findViewById(R.id.layoutActivityCountDown)
val Fragment.tvActivityCountDown: TextView get() = requireView().findViewById(R.id.tvActivityCountDown)
val Fragment.btnSpeed: TextView get() = requireView().findViewById(R.id.btnSpeed)
val Fragment.btnShareApp: TextView get() = requireView().findViewById(R.id.btnShareApp)
val Fragment.tvVisitor: NumberTextView get() = requireView().findViewById(R.id.tvVisitor)
val Fragment.btnMyPost: SettingInfoItem get() = requireView().findViewById(R.id.btnMyPost)
val Fragment.btnCollection: SettingInfoItem get() = requireView().findViewById(R.id.btnCollection)
val Fragment.btnMeFollow: SettingInfoItem get() = requireView().findViewById(R.id.btnMeFollow)
val Fragment.btnFollowMe: SettingInfoItem get() = requireView().findViewById(R.id.btnFollowMe)
val Fragment.btnMessageBoard: SettingInfoItem get() = requireView().findViewById(R.id.btnMessageBoard)
val Fragment.ivPortrait: HiGuiGuiImageView get() = requireView().findViewById(R.id.ivPortrait)
