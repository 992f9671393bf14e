/*
 * Goes from the Me tab to SpeedActivity, picks a server line, connects through the VPN consent
 * step and runs TunnelVpnService from the intent it was started with. It then taps connect again
 * to stop. Activities and the service are built by Robolectric from the intents the previous step
 * recorded, since Robolectric does not start them itself.
 */
package com.quavotia.guigui.tools.speed

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.quavotia.guigui.AppRuntime
import com.quavotia.guigui.R
import com.quavotia.guigui.StandIn
import com.quavotia.guigui.business.main.MainActivity
import com.quavotia.guigui.core.TunnelVpnService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The accelerator, opened from the Me tab: a stand-in server connects, then disconnects. */
@RunWith(RobolectricTestRunner::class)
class SpeedActivityTest {

    @Test
    fun connectsToAServerAndStops() {
        StandIn.point()
        StandIn.signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tabMe).performClick()
        // The button is waited for because it appears only after the Me tab's content is in place.
        StandIn.waitFor { main.findViewById<View>(R.id.btnSpeed) != null }
        main.findViewById<View>(R.id.btnSpeed).performClick()
        val speed = Robolectric.buildActivity(SpeedActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = speed.findViewById<ListView>(R.id.speedServerList)
        StandIn.waitFor { list.adapter != null && list.adapter.count > 0 }
        // the user picks the second line
        list.performItemClick(list.getChildAt(1), 1, 1)
        // Cleared so that the next started service read below is the one this connect starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices()
        speed.findViewById<Button>(R.id.speedConnect).performClick()
        // VpnService.prepare asks for the user's consent first: the user allows it
        shadowOf(speed).receiveResult(shadowOf(speed).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        val start = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(TunnelVpnService::class.java.name, start.component!!.className)
        // startCommand(0, 1) passes flags 0 and start id 1.
        val service = Robolectric.buildService(TunnelVpnService::class.java, start).create().startCommand(0, 1).get()
        val state = speed.findViewById<TextView>(R.id.speedState)
        StandIn.waitFor { state.text == "Connected" }
        // 8389 is the port of the second line chosen above.
        assertEquals(8389, AppRuntime.settings.currentProfile()!!.first.port)
        speed.findViewById<Button>(R.id.speedConnect).performClick()
        StandIn.waitFor { state.text == "Stopped" }
        assertEquals("Stopped", service.serviceData().state().name)
    }
}
