/*
 * Assigns OtherStore.vipOrder, then reads the vipOrder key under the GuiOtherStore id directly, so
 * the test sees what was stored and not a field in memory.
 */
package com.quavotia.guigui.cache

import android.app.Application
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The pending VIP order is kept in MMKV, so a store opened afresh reads it back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OtherStoreTest {

    @Test
    fun keepsOrderForANewStoreAndDropsBlank() {
        // MMKV has to be initialised before the store is first touched.
        MMKV.initialize(RuntimeEnvironment.getApplication())
        OtherStore.vipOrder = "order-42"
        assertEquals("order-42", MMKV.a("GuiOtherStore", 1).getString("vipOrder", null))
        // A single space counts as blank, so the read below expects null and not an empty or space
        // string.
        OtherStore.vipOrder = " "
        assertNull(MMKV.a("GuiOtherStore", 1).getString("vipOrder", null))
    }
}
