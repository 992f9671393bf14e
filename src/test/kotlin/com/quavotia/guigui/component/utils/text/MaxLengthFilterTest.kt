/*
 * Gives an EditText MaxLengthFilter(11) as its only input filter and checks both setText and
 * append against the limit.
 */
package com.quavotia.guigui.component.utils.text

import android.app.Application
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The profile screen's nick rule: at most 11 units, an emoji counting as one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MaxLengthFilterTest {

    private fun nickField() = EditText(RuntimeEnvironment.getApplication()).apply {
        filters = arrayOf(MaxLengthFilter(11))
    }

    @Test
    fun cutsTextPastTheLimit() {
        val field = nickField()
        field.setText("abcdefghijklmnop")
        // Sixteen letters are cut to their first eleven.
        assertEquals("abcdefghijk", field.text.toString())
    }

    @Test
    fun countsAnEmojiAsOneUnitAndRefusesInputWhenFull() {
        val field = nickField()
        // The emoji is two UTF-16 chars, so this text is 12 chars but 11 units, and it is expected
        // to be kept whole.
        field.setText("\uD83D\uDE00abcdefghij")
        assertEquals("\uD83D\uDE00abcdefghij", field.text.toString())
        // Append goes through the filter too, and since the text is already at 11 units the x is
        // refused.
        field.text.append("x")
        assertEquals("\uD83D\uDE00abcdefghij", field.text.toString())
    }
}
