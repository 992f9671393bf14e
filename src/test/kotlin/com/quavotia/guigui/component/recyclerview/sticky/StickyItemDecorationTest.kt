/*
 * Lays out a 40-row list whose every fifth row is a header of view type 1. It attaches a
 * StickyItemDecoration for that type with a StickyHeadHolder as its bar, scrolls, draws once, and
 * checks what the bar's first child shows.
 */
package com.quavotia.guigui.component.recyclerview.sticky

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Scrolled past a section header, the sticky bar shows that section's header. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StickyItemDecorationTest {

    class Holder(view: TextView) : RecyclerView.ViewHolder(view)

    // every fifth row is a section header (view type 1)
    private val rows = object : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = 40
        override fun getItemViewType(position: Int) = if (position % 5 == 0) 1 else 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(TextView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, 20) })
        override fun onBindViewHolder(holder: Holder, position: Int) {
            (holder.itemView as TextView).text = "row $position"
        }
    }

    @Test
    fun showsTheHeaderOfTheFirstVisibleSection() {
        val context = RuntimeEnvironment.getApplication()
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); adapter = rows }
        val bar = StickyHeadHolder(context)
        // The 1 must equal the header view type the adapter returns.
        StickyItemDecoration<Holder>(bar, 1).attachTo(list)
        val size = { v: View, w: Int, h: Int -> v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)); v.layout(0, 0, w, h) }
        size(list, 100, 200)
        list.scrollBy(0, 165) // first visible row: 8
        size(bar, 100, 20)
        // Drawing onto a bitmap canvas is what runs the decoration's drawing pass, so the bar is
        // read only afterwards.
        list.draw(Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)))
        // Rows are 20 px high, so scrolling 165 px leaves row 8 (160 to 180 px) first. Headers sit
        // at 0, 5 and 10, and the last one at or before 8 is row 5.
        assertEquals("row 5", ((bar.getChildAt(0)) as TextView).text.toString())
    }
}
