// Waits until these view classes compile; then move to stubs/src/main/java beside FragmentMine.kt.
// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout fragment_mine: each looks its view up by R.id.
@file:JvmName("FragmentMineWaitingKt")

package kotlinx.android.synthetic.main.fragment_mine

import androidx.fragment.app.Fragment
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.NumberTextView
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView
import com.quavotia.guigui.component.widget.setting.item.SettingInfoItem

val Fragment.ivPortrait: HiGuiGuiImageView get() = requireView().findViewById(R.id.ivPortrait)
val Fragment.tvVisitor: NumberTextView get() = requireView().findViewById(R.id.tvVisitor)
val Fragment.btnMyPost: SettingInfoItem get() = requireView().findViewById(R.id.btnMyPost)
val Fragment.btnCollection: SettingInfoItem get() = requireView().findViewById(R.id.btnCollection)
val Fragment.btnMeFollow: SettingInfoItem get() = requireView().findViewById(R.id.btnMeFollow)
val Fragment.btnFollowMe: SettingInfoItem get() = requireView().findViewById(R.id.btnFollowMe)
val Fragment.btnMessageBoard: SettingInfoItem get() = requireView().findViewById(R.id.btnMessageBoard)
