// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_guide: each looks its view up by R.id.
@file:JvmName("ActivityGuideKt")

package kotlinx.android.synthetic.main.activity_guide

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.quavotia.guigui.R

/**
 * Looks up anew each access, with no per-Activity cache.
 */
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
