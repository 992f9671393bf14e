/*
 * Two checks on UserSession. After StandIn.signIn, every uid getter returns the signed-in uid, and
 * logout(false) ends the session. setUser and setCategory store JSON that their getters parse
 * back.
 */
package com.quavotia.guigui.cache

import com.quavotia.guigui.StandIn
import com.quavotia.guigui.model.entity.PostCategory
import com.quavotia.guigui.model.entity.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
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
        // getLoginUser is expected to be non-null while signed in, and the !! fails the test with
        // an exception otherwise.
        assertEquals(user.uid, UserSession.getLoginUser()!!.uid)
        assertEquals(user.uid, UserSession.getUid2())
        assertEquals(user.uid, UserSession.getLoginUid())
        UserSession.logout(false)
        assertFalse(UserSession.isLoggedIn())
        assertNull(UserSession.getLoginUser())
    }

    @Test
    fun userAndCategoryAreKeptAsJsonAndReadBack() {
        UserSession.setCategory(PostCategory().setId(3).setTitle("cat"))
        assertEquals("cat", UserSession.getCategory()!!.title)
        // The fourth entry read back expects the parsed user to carry an imgMedia, and imgUrl is
        // the only picture field given here.
        val user = User().setUid("u1").setNick("nick").setMemberState(42L).setImgUrl("a.png")
        UserSession.setUser(user)
        // the session keeps what it parsed back from the stored JSON, not the instance it was given
        val back = UserSession.getUser()!!
        assertNotSame(user, back)
        assertEquals(listOf<Any?>("u1", "nick", 42L, true), listOf(back.uid, back.nick, back.memberState, back.imgMedia != null))
        assertEquals("u1", UserSession.getUid())
        // Order matters: setUser comes after setCategory and is expected to leave no category, so
        // swapping the two blocks changes what this asserts.
        assertNull(UserSession.getCategory())
    }
}
