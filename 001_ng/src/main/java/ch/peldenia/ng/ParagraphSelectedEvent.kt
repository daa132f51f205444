/*
 * Front-end event naming the selected paragraph, parsed from the URLE payload, so 'pa3' gives
 * paragraph 3.
 */
package ch.peldenia.ng

class ParagraphSelectedEvent(payload: String) : FrontEndEvent() {
    val paragraphId: ParagraphId

    init {
        paragraphId = ParagraphId.from(extractPayload(TOKEN, payload));
    }

    companion object {
        val TOKEN = "URLE"
    }
}
