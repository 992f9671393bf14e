/*
 * Ends a signed-in user's membership and free trial on the server, then starts a profile and
 * TunnelVpnService. It runs AccelerateManager's private VpnCheckTask by reflection instead of
 * waiting for its timer.
 */
package com.quavotia.guigui.user

import com.quavotia.guigui.AppRuntime
import com.quavotia.guigui.StandIn
import com.quavotia.guigui.core.ConnectionState
import com.quavotia.guigui.core.TunnelVpnService
import com.quavotia.guigui.model.entity.VpnConfig
import com.quavotia.guigui.session.toProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.TimerTask

/** The accelerator's periodic check stops the tunnel once the membership and free trial have ended. */
@RunWith(RobolectricTestRunner::class)
class AccelerateManagerTest {

    @Test
    fun stopsWhenMembershipAndTrialEnded() {
        val user = StandIn.signIn()
        // One minute in the past, used for both the membership end and the trial end.
        val ended = System.currentTimeMillis() - 60_000
        StandIn.server.setMembership(user.uid, ended, ended)
        AppRuntime.startProfile(VpnConfig("127.0.0.1", 8388, "secret", "AES256CFB").toProfile())
        val service = Robolectric.buildService(TunnelVpnService::class.java).create().startCommand(0, 1).get()
        // the task the 2-minute timer runs: 1 checks the stored ends (none yet), 2 asks the server, 3 checks again
        val check = Class.forName(AccelerateManager::class.java.name + "\$VpnCheckTask").getDeclaredConstructor()
                .apply { isAccessible = true }.newInstance() as TimerTask
        // getLong(null) reads memberEnd as a static field. The test polls it to know that the
        // server's answer has landed.
        val memberEnd = AccelerateManager::class.java.getDeclaredField("memberEnd").apply { isAccessible = true }
        check.run()
        check.run()
        StandIn.waitFor { memberEnd.getLong(null) == ended }
        // Two runs leave the tunnel up; only the third run, with the ends known, stops it.
        assertEquals(ConnectionState.Connected, service.serviceData().state())
        check.run()
        StandIn.waitFor { service.serviceData().state() == ConnectionState.Stopped }
        assertNull(AccelerateManager.connection)
    }
}
