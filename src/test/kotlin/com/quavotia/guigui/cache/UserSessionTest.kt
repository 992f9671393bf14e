package com.quavotia.guigui.cache

import com.quavotia.guigui.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The session the screens read under their several names answers alike, signed in and out. */
@RunWith(RobolectricTestRunner::class)
class UserSessionTest {

    @Test
    fun everyNameAnswersTheSameSession() {
        val user = StandIn.signIn()
        assertTrue(UserSession.isLoggedIn())
        assertEquals(user.uid, UserSession.getLoginUser()!!.uid)
        assertEquals(user.uid, UserSession.getUid2())
        assertEquals(user.uid, UserSession.getLoginUid())
        UserSession.logout(false)
        assertFalse(UserSession.isLoggedIn())
        assertNull(UserSession.getLoginUser())
    }
}
