package com.quavotia.guigui.component.adapter

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavotia.guigui.R
import com.quavotia.guigui.StandIn
import com.quavotia.guigui.api2.ApiRequests
import com.quavotia.guigui.api2.ForumRepository
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.business.mine.VisitorListActivity
import com.quavotia.guigui.business.mine.item.VisitItem
import com.quavotia.guigui.business.mine.item.VisitTitleItemFactory
import com.quavotia.guigui.cache.UserSession
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A member's visitor list: date rows and visit rows, each drawn by its own item factory, then the footer's end. */
@RunWith(RobolectricTestRunner::class)
class RecyclerAdapterTest {

    private fun <T> call(single: Single<T>): T {
        var result: T? = null
        single.subscribe({ result = it }, { throw it })
        StandIn.waitFor { result != null }
        return result!!
    }

    private fun until(done: () -> Boolean) = StandIn.waitFor { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    @Test
    fun eachItemGetsItsFactorysViewAndTheFooterShowsTheEnd() {
        val host = "host" + System.nanoTime() + "@test.example"
        StandIn.signIn(host)
        val posts = (1..8).map { call(ForumRepository.publishPost("post $it", null, null, null, null, 0)) }
        StandIn.signIn()
        posts.forEach { call(ForumRepository.getPostById(it.id)) }
        StandIn.signIn(host)
        StandIn.server.markOrderPaid(call(ApiRequests.getWxOrder(call(ApiRequests.vipProducts).first().id)).orderNo)
        UserSession.setUser(call(GuiguiApi.getCurrentUser()))
        val visitors = Robolectric.buildActivity(VisitorListActivity::class.java).setup().windowFocusChanged(true).get()
        val list = visitors.findViewById<RecyclerView>(R.id.recyclerView)
        until { list.findViewHolderForAdapterPosition(1) != null }
        assertTrue(list.findViewHolderForAdapterPosition(0) is VisitTitleItemFactory.VisitTitleRecyclerItem)
        val visit = list.findViewHolderForAdapterPosition(1) as VisitItem.VisitRecyclerItem
        assertEquals("查看动态\"post 8\"", visit.itemView.findViewById<TextView>(R.id.tv_info).text.toString())
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        until { list.findViewById<View>(R.id.tv_load_end)?.isShown == true }
        assertEquals(10, list.adapter!!.itemCount)
    }
}
