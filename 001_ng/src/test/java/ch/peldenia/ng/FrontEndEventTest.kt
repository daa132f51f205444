/*
 * Checks that FrontEndEvent.from turns each front-end line into its typed event with its value,
 * and throws IllegalArgumentException on an unknown line.
 */
package ch.peldenia.ng

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class FrontEndEventTest {
    @Test
    fun `each front-end line gives its event with its value`() {
        assertTrue(FrontEndEvent.from("F-PREVIEW-READY") is FrontEndReady)
        // After the P$$ separator, pa, ca and ha followed by a number all give a ParagraphId; for
        // pa12 the id is 12 and its anchor is a12.
        val paragraph = FrontEndEvent.from("F-URLE@P\$\$pa12") as ParagraphSelectedEvent
        assertEquals(ParagraphId(12), paragraph.paragraphId)
        assertEquals("a12", paragraph.paragraphId.asHtmlAnchor())
        assertEquals(ParagraphId(7), (FrontEndEvent.from("F-URLE@P\$\$ca7") as ParagraphSelectedEvent).paragraphId)
        assertEquals(ParagraphId(8), (FrontEndEvent.from("F-URLE@P\$\$ha8") as ParagraphSelectedEvent).paragraphId)
        assertEquals(3, (FrontEndEvent.from("F-URLT@P\$\$pt3") as PageTitleSelectedEvent).pageId)
        // For F-URL everything after the separator is kept as the page URL.
        assertEquals("file:/tmp/a.html", (FrontEndEvent.from("F-URL@P\$\$file:/tmp/a.html") as GeneratePageEvent).pageUrl)
    }

    @Test
    fun `an unknown line throws`() {
        assertThrows<IllegalArgumentException> { FrontEndEvent.from("F-NOTHING") }
    }
}
