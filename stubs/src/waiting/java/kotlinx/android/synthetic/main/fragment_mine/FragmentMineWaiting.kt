// Waits until these view classes compile; then move to stubs/src/main/java beside FragmentMine.kt.
// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout fragment_mine: each looks its view up by R.id.
@file:JvmName("FragmentMineWaitingKt")

package kotlinx.android.synthetic.main.fragment_mine

import androidx.fragment.app.Fragment
import com.quavotia.guigui.R
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView

val Fragment.ivPortrait: HiGuiGuiImageView get() = requireView().findViewById(R.id.ivPortrait)
