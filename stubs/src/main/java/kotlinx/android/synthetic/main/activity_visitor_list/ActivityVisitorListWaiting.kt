// Stands in for the kotlinx.android.synthetic view accessors (Kotlin Android Extensions plugin)
// of layout activity_visitor_list: each looks its view up by R.id.
@file:JvmName("ActivityVisitorListWaitingKt")

package kotlinx.android.synthetic.main.activity_visitor_list

import android.app.Activity
import com.quavotia.guigui.R
import com.quavotia.guigui.component.recyclerview.sticky.StickyHeadHolder

/**
 * Looks the view up on every read, unlike the plugin, which caches it.
 */
val Activity.layoutStickyHead: StickyHeadHolder get() = findViewById(R.id.layoutStickyHead)
